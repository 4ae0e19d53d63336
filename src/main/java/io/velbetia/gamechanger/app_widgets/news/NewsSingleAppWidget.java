/*
 * Drives a single-story widget that shows the first saved news item: its title, a relative publish
 * time and, on wide widgets, an image. onUpdate runs fetchData, which requests the five newest
 * featured items, saves them through NewsWidgetUtil and calls populateWidget. On failure,
 * loadSavedValues reuses the saved list instead. A tap sends a NEWS_ITEM broadcast back to this
 * provider, and onReceive opens NativeNewsActivity with the first saved item. The static
 * displayedNews and the appWidgetTarget field are overwritten on each build.
 */
package io.velbetia.gamechanger.app_widgets.news;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.helpers.AnalyticsManager;
import io.velbetia.gamechanger.helpers.VolleyRequest;
import io.velbetia.gamechanger.models.news.News;
import io.velbetia.gamechanger.news_article.NativeNewsActivity;
import io.velbetia.gamechanger.utils.DateUtil;
import io.velbetia.gamechanger.viewmodels.NewsViewModel;

import java.util.ArrayList;

/**
 * Implementation of App Widget functionality.
 */
public class NewsSingleAppWidget extends AppWidgetProvider {

    private static final String TAG = "NewsSingleAppWidget";
    /**
     * Replaced on each successful fetch or fallback load, and may become null if nothing is saved.
     */
    public static ArrayList<News> listItemList;
    /**
     * Item being shown or opened. It is reloaded from the saved list on every view build and every
     * tap, rather than kept across calls.
     */
    private static News displayedNews;
    /**
     * Holds only the latest image target, since each build for a widget id replaces it.
     */
    private AppWidgetTarget appWidgetTarget;


    static {
        listItemList = new ArrayList<>();
    }


    @Override
    public void onEnabled(Context context) {
        AnalyticsManager.getInstance(context).sendEvent("Widget_News_Single_Enabled", null);
        super.onEnabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){
        Log.d(TAG, "onUpdate");
        // The widgets are drawn later from the request callbacks, not before this method returns.
        fetchData(context, appWidgetManager, appWidgetIds);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // Only the custom tap action is handled here. Update and other system actions are
        // dispatched by super.
        if (intent.getAction().equals("NEWS_ITEM")) {
            openNews(context);
        }
    }

    private void openNews(Context context) {
        displayedNews = getWidgetNews(context);
        if(null != displayedNews){
            // The activity starts from a receiver context, so FLAG_ACTIVITY_NEW_TASK is required,
            // and CLEAR_TASK also drops any task already holding it. Passing News as an extra
            // compiles only because News is Serializable or Parcelable. Nothing happens when the
            // saved list is empty.
            Intent intent = new Intent(context, NativeNewsActivity.class)
                    .putExtra("NEWS_ITEM", displayedNews)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        AnalyticsManager.getInstance(context).sendEvent("Widget_News_Single_Deleted", null);
        super.onDeleted(context, appWidgetIds);
    }

    protected PendingIntent getBroadcastPendingSelfIntent(Context context, String action) {
        // The fixed action and request code 0 mean every instance shares one PendingIntent. The
        // broadcast carries no widget id, so openNews reads the saved list again at tap time.
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        // From Android S a PendingIntent must declare mutability. Below S it stays valid for every
        // tap until a later rebuild updates it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE) :
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private RemoteViews updateWidgetView(final Context context, int appWidgetId, int newWidth, int newHeight, final int[] appWidgetIds) {

        Log.d(TAG, "updateWidgetView: " + DateUtil.getDateNow(context, null));

        int rowsToShow = NewsWidgetUtil.getCellsForSize(newHeight);
        // Only the column count changes the layout, through the image threshold below. For
        // example, a widget 3 cells wide hides the image, while one 4 cells wide shows it.
        int columnsToShow = NewsWidgetUtil.getCellsForSize(newWidth);

        Log.d(TAG, "updateWidgetView: rows: " + rowsToShow);
        Log.d(TAG, "updateWidgetView: columns: " + columnsToShow);

        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.app_widget_news_single);

        // Read again from the saved list. When the list is empty, the bare layout is returned with
        // no text, image or tap action.
        displayedNews = getWidgetNews(context);

        if(null != displayedNews) {


            NewsWidgetUtil.setCustomBackgroundImage(context, view);

            view.setTextViewText(R.id.title, displayedNews.getPostTitle());

            // The relative text is fixed when the view is built, so it only advances when the
            // widget is rebuilt.
            String relativeDate = DateUtil.timeSince(displayedNews.getPublishedDateTime());

            view.setTextViewText(R.id.date, relativeDate);


            // An exception while starting the load, for instance when the item has no image data,
            // is printed. The rest of the view is still built and returned.
            try {

                // The target pushes the loaded bitmap into this view for appWidgetId alone, as each
                // widget has its own size and layout. The load completes asynchronously after
                // this method returns.
                appWidgetTarget = new AppWidgetTarget(context, R.id.imageView, view, appWidgetId) {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                    }
                };
                // The URL is the image_handler_url string followed by the item's image key, and
                // the bitmap is center-cropped to 300 by 300 pixels. The application context ties
                // the load to the app rather than to this short-lived receiver.
                Glide
                        .with(context.getApplicationContext())
                        .asBitmap()
                        .load(context.getString(R.string.image_handler_url) + displayedNews.getImageData().getKey())
                        .transform(new CenterCrop())
                        .override(300, 300)
                        .into(appWidgetTarget);

            } catch (Exception e) {
                e.printStackTrace();

            }


            // Hide the image when the widget is narrow
            if (columnsToShow <= 3) {
                // show less content
                view.setViewVisibility(R.id.imageView, View.GONE);
            } else {
                //show all content
                view.setViewVisibility(R.id.imageView, View.VISIBLE);
            }

            // Tapping anywhere on the container sends the NEWS_ITEM broadcast, so the item to open
            // is looked up in openNews at tap time.
            view.setOnClickPendingIntent(R.id.widget_container,
                    getBroadcastPendingSelfIntent(context, "NEWS_ITEM"));
        }

        return view;
    }

    private News getWidgetNews(Context context){
        // Index 0 is the newest item, since the request sorts by publish time descending. A null
        // or empty list gives null.
        ArrayList<News> currentList = NewsWidgetUtil.getSavedNewsList(context);
        if(null != currentList && !currentList.isEmpty()){
            return currentList.get(0);
        }
        return null;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context
                                                  context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {

        Log.d(TAG, "Changed dimensions");

        Bundle options = appWidgetManager
                .getAppWidgetOptions(appWidgetId);

        ComponentName cn = new ComponentName(context, NewsSingleAppWidget.class);
        // All ids are passed on; the image target updates only this instance.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(cn);
        // Only this instance is rebuilt, from its new minimum size, and no request is made.
        int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

        // Rebuild the widget with new options
        appWidgetManager.updateAppWidget(
                appWidgetId, updateWidgetView(context, appWidgetId, minWidth, minHeight, appWidgetIds));
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    protected void fetchData(final Context context, AppWidgetManager mgr, int[] appWidgetIds){
        String url;
        Uri.Builder uriBuilder = new Uri.Builder();

        // Same request as the list widget: page 1, five items, featured:1, newest first.
        uriBuilder.encodedPath(context.getString(R.string.news_api) + "search");
        uriBuilder.appendQueryParameter("page.size", String.valueOf(5));
        uriBuilder.appendQueryParameter("page.number", String.valueOf(1));
        uriBuilder.appendQueryParameter("sort", "publishedDateTime:desc");
        uriBuilder.appendQueryParameter("q", "(featured:1)");


        url = uriBuilder.build().toString();
        Log.d(TAG, url);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            Log.d(TAG, response.toString());
            Gson gson = new Gson();
            NewsViewModel.NewsListResponse responseObj = gson.fromJson(response.toString(), NewsViewModel.NewsListResponse.class);

            listItemList = new ArrayList<>();

            // Each item's attributes are copied into a new News in server order, so index 0 stays
            // the newest.
            for(NewsViewModel.NewsListResponseItem item : responseObj.getData()){
                News news = new News();
                news.setPostTitle(item.getAttributes().getPostTitle());
                news.setPublishedDateTime(item.getAttributes().getPublishedDateTime());
                news.setPostSlug(item.getAttributes().getPostSlug());
                news.setImageData(item.getAttributes().getImageData());
                news.setNewsCategory(item.getAttributes().getNewsCategory());
                news.setNewsCategoryID(item.getAttributes().getNewsCategoryID());
                listItemList.add(news);
            }
            // Must be saved before populateWidget, because updateWidgetView reads the item to
            // display from the saved list, not from listItemList.
            NewsWidgetUtil.saveNewsList(context, listItemList);
            populateWidget(context, mgr, appWidgetIds);
        }, error -> {
            // Fall back to the last saved list
            loadSavedValues(context, mgr, appWidgetIds);
        });


        // Each attempt may take 10000 ms, then Volley's default retry count and backoff multiplier
        // apply.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Access the RequestQueue
        VolleyRequest.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    private boolean loadSavedValues(Context context, AppWidgetManager mgr, int[] appWidgetIds){
        listItemList = NewsWidgetUtil.getSavedNewsList(context);
        Log.d(TAG, "loadSavedValues: " + (listItemList != null ? listItemList.size() : 0));

        // With no saved items, nothing is pushed, so each widget keeps its previous content.
        if(listItemList!=null && !listItemList.isEmpty()){
            populateWidget(context, mgr, appWidgetIds);
            return true;
        }else{
            return  false;
        }
    }

    private void populateWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Each pass also starts an image load that targets that widget alone.
        for (int appWidgetId : appWidgetIds) {
            Log.d(TAG, "populateWidget:" + appWidgetId);

            Bundle options = appWidgetManager
                    .getAppWidgetOptions(appWidgetId);
            // A size key that is absent reads as 0.
            int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
            int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

            // Build the widget update

            RemoteViews updateViews = updateWidgetView(context, appWidgetId, minWidth, minHeight, appWidgetIds);
            // Push update for this widget to the home screen
            appWidgetManager.updateAppWidget(appWidgetId, updateViews);
        }
    }
}
