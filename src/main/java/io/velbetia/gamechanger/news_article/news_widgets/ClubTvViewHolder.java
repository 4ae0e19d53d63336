/*
 * Shows a club TV video tile with an optional title and a thumbnail. The thumbnail URL is built
 * from the partner id string resource and the widget's videoID. Tapping the tile passes the
 * videoID to the news content click callback.
 */
package io.velbetia.gamechanger.news_article.news_widgets;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.models.news.NewsContent;
import io.velbetia.gamechanger.news_article.NewsContentAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubTvViewHolder extends RecyclerView.ViewHolder {

    View view;
    Context mContext;
    AppCompatImageView image , icon;
    AppCompatTextView title;
    NewsContentAdapter.ClickListener mCallback;

    private static final String TAG = "ClubTvViewHolder";

    public ClubTvViewHolder(Context cxt, View view, NewsContentAdapter.ClickListener clickListener) {
        super(view);
        this.view = view;
        mContext = cxt;
        mCallback = clickListener;
        image = view.findViewById(R.id.video_item_image);
        icon = view.findViewById(R.id.video_item_icon);
        title = view.findViewById(R.id.video_item_title);
    }

    public void bind(NewsContent mContent) {
        try {
            JSONObject data = mContent.getRowData().getWidgetDataObject();
            String titleData = data.getString("title");

            // org.json returns the text "null" for a JSON null, so that value hides the title just
            // like a missing one.
            if (titleData != null && !titleData.equals("null")) {
                title.setText(titleData);
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);

            }

            // A missing videoID throws into the catch below. The title is already set by then, but
            // the image and click listener keep whatever an earlier bind set.
            String videoID = data.getString("videoID");
            String partnerID = mContext.getString(R.string.stream_amg_partner_id);
            if (videoID != null && partnerID != null) {
                // The partner id appears twice, the second time followed by "00". The requested
                // size is fixed at 592 by 351 pixels.
                String imgUrl = "https://open.http.mp.streamamg.com/p/" + partnerID +
                        "/sp/" + partnerID + "00/thumbnail/entry_id/" + videoID + "/version/100002/acv/202/width/592/height/351";

                Glide.with(mContext)
                        .load(imgUrl)
                        .into(image);

                // The listener captures this bind's videoID, so a rebind with a new id replaces
                // the target.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCallback.onVideoClicked(videoID);
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
