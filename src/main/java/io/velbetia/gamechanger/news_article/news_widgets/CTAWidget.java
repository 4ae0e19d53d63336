/*
 * Binds a call-to-action card with a title, a description and up to two buttons, each filled from
 * the widget data. A view is shown only when its value isn't the text "null", which is what
 * org.json returns for a JSON null. Button taps go to openLink, which opens the chosen link in a
 * Chrome custom tab.
 */
package io.velbetia.gamechanger.news_article.news_widgets;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.helpers.ChromeTabLauncher;
import io.velbetia.gamechanger.models.news.NewsContent;

import org.json.JSONObject;

public class CTAWidget extends RecyclerView.ViewHolder {
    Context context;
    TextView title, description;
    Button mainButton, optionalButton;
    String mainLink, optionalLink;

    public CTAWidget(Context  cxt, View view) {
        super(view);
        title = view.findViewById(R.id.title);
        description = view.findViewById(R.id.subtitle);
        mainButton = view.findViewById(R.id.main_button);
        optionalButton = view.findViewById(R.id.subtitle_button);
        context = cxt;
    }

    public void bind(NewsContent mContent) {
        String titleString, descriptionString, mainButtonString, secondButtonTitle;
        try {
            // Any exception here, including a missing key, is swallowed by the catch below. The
            // views and links then keep whatever an earlier bind of this recycled holder set.
            JSONObject data = mContent.getRowData().getWidgetDataObject();

            if (data != null) {

                titleString = data.getString("title");
                descriptionString = data.getString("description");
                mainButtonString = data.getString("ctaText");
                secondButtonTitle = data.getString("cta2Text");

                mainLink = data.getString("ctaLink");
                optionalLink = data.getString("cta2Link");

                // IF THE VALUE EXISTS, SHOW IT, ELSE REMOVE THE VIEW
                if (!titleString.equals("null")) { title.setText(titleString); title.setVisibility(View.VISIBLE); } else { title.setVisibility(View.GONE); }
                // Each view's visibility is set on both branches. Without that, a recycled holder
                // could keep a view hidden or visible from an earlier item.
                if (!descriptionString.equals("null")) { description.setText(descriptionString); description.setVisibility(View.VISIBLE); } else { description.setVisibility(View.GONE);}
                if (!mainButtonString.equals("null")) { mainButton.setText(mainButtonString); mainButton.setVisibility(View.VISIBLE); } else { mainButton.setVisibility(View.GONE);}
                if (!secondButtonTitle.equals("null")) { optionalButton.setText(secondButtonTitle); optionalButton.setVisibility(View.VISIBLE); } else { optionalButton.setVisibility(View.GONE);}

                // SET THE LINK FOR EACH BUTTON. USE 'TAG' TO DETERMINE WHICH EXTERNAL LINK WILL BE OPENED
                mainButton.setOnClickListener(this::openLink);
                // Both buttons share one handler, and openLink tells them apart by their view tag.
                optionalButton.setOnClickListener(this::openLink);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A tag of "main_link" picks mainLink, and any other tag picks optionalLink. A null link opens
     * nothing.
     */
    public void openLink(View v) {
        String link;
        if (v.getTag().equals("main_link")) {
            link = mainLink;
        } else {
            link = optionalLink;
        }
        if (link != null) {
            ChromeTabLauncher.getInstance(context).launchChromeTab(Uri.parse(link));
        }

    }
}
