/*
 * Binds one news card in a carousel with its title, formatted date and thumbnail. Tapping the card
 * opens NativeNewsActivity with the News item attached as a serializable extra. The launch first
 * passes the intent through the identity-transfer handler from InternalApiProvider. If no handler
 * exists or anything throws, the original intent is started instead.
 */
package io.velbetia.gamechanger.news_article.news_widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.medallia.mxo.internal.InternalApiProvider;
import com.medallia.mxo.internal.aspects.AspectDeclarations;
import com.medallia.mxo.internal.identity.transfer.IdentityTransferContextStartActivityAspect;
import com.medallia.mxo.internal.identity.transfer.IdentityTransferIntentCallHandler;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.models.news.News;
import io.velbetia.gamechanger.news_article.NativeNewsActivity;
import io.velbetia.gamechanger.utils.DateUtil;

import org.aspectj.runtime.internal.AroundClosure;

public class CarouselItemViewHolder extends RecyclerView.ViewHolder {
    TextView title, date;
    ImageView imageView;
    LinearLayout layout;
    Activity activity;
    private static final String TAG = "CarouselItemViewHolder";

    public CarouselItemViewHolder(Activity act, View view) {
        super(view);
        title = view.findViewById(R.id.title);
        date = view.findViewById(R.id.date);
        imageView = view.findViewById(R.id.image);
        layout = view.findViewById(R.id.root_layout);
        activity = act;
    }

    public void bind(News mNews) {
        title.setText(mNews.getPostTitle());
        date.setText(DateUtil.formatNewsDate(mNews.getPublishedDateTime()));
        // Logs the whole news item as JSON on every bind.
        Log.d(TAG, new Gson().toJson(mNews));

        // The image loads only when both the image data and its key exist; otherwise the image
        // view stays empty. Clearing first drops a recycled holder's earlier picture and load.
        Glide.with(activity).clear(imageView);
        if (mNews.getImageData() != null) {
            if (mNews.getImageData().getKey() != null) {
                // The thumbnail URL is the image_handler_url string followed directly by the image
                // key. For example, key "k1" becomes image_handler_url + "k1".
                String thumbnailImage = activity.getString(R.string.image_handler_url) + mNews.getImageData().getKey();
                Glide.with(activity)
                        .load(thumbnailImage)
                        .fitCenter()
                        .into(imageView);
            }
        }

        // The listener captures this bind's News object, so rebinding replaces it with the new
        // item.
        layout.setOnClickListener(v -> {
            showArticle(mNews);
        });
    }

    public void showArticle(News mNews) {
        Intent i = new Intent(activity, NativeNewsActivity.class);
        Bundle b = new Bundle();
        // The article travels under the key "NEWS_ITEM" as a serialized News object.
        b.putSerializable("NEWS_ITEM", mNews);
        i.putExtras(b);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The activity goes in as the context, so the helper's cast to Activity holds.
        startActivityWithIdentityTransfer(this, activity, i, IdentityTransferContextStartActivityAspect.aspectOf(), activity, i, null);
        // This runs after startActivity returns and sets the slide-in transition for the new
        // screen.
        activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    // Starts the activity through the identity transfer handler, falling back to the original intent on failure
    private static final void startActivityWithIdentityTransfer(CarouselItemViewHolder viewHolder, Activity activity, Intent intent, IdentityTransferContextStartActivityAspect aspect, Context context, Intent targetIntent, AroundClosure closure) {

        String originalUri;
        String newUri = null;

        // There are three outcomes. With no handler, the untouched intent starts. With a handler,
        // its returned intent starts. If the handler call or that start throws any Throwable, the
        // original intent is started in the catch.
        try {
            IdentityTransferIntentCallHandler transferHandler = InternalApiProvider.getIdentityTransferIntentCallHandler();
            if (transferHandler == null) {
                AspectDeclarations.logDebug("Attempting to transfer identity but Transfer Intent service was null.");
                startActivityInternal(viewHolder, (Activity) context, targetIntent);
                return;
            }

            Uri uriOriginal = targetIntent == null ? null : targetIntent.getData();
            // The URI strings are used only for the debug log, and "null" stands in when an intent
            // or its data is absent.
            originalUri = uriOriginal == null ? "null" : uriOriginal.toString();

            Intent transferredIntent = transferHandler.handleIntentCall(targetIntent);
            Uri uriTransferred = transferredIntent == null ? null : transferredIntent.getData();
            newUri = uriTransferred == null ? "null" : uriTransferred.toString();


            AspectDeclarations.logDebug("Attempting to transfer identity. \nOriginal URI: " + originalUri + "\nNew URI: " + newUri);
            startActivityInternal(viewHolder, (Activity) context, transferredIntent);
        } catch (Throwable e) {
            AspectDeclarations.logError(e, "Error transferring identity on Context#startActivity(Intent)");
            startActivityInternal(viewHolder, (Activity) context, targetIntent);
        }
    }
    /**
     * Every launch path in this class ends here.
     */
    private static final void startActivityInternal(CarouselItemViewHolder viewHolder, Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
