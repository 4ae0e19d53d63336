/*
 * Keeps a home-screen list widget showing the five newest featured news items. A refresh starts
 * from onUpdate or from an ACTION_APPWIDGET_UPDATE broadcast, such as the one the refresh button
 * sends. Either way it runs fetchData, which queues a Volley GET, turns the JSON into News
 * objects, saves them through NewsWidgetUtil and calls populateWidget. populateWidget builds one
 * RemoteViews per widget id with updateWidgetListView, whose list rows come from
 * NewsRemoteViewService. If the request fails, the last saved list is shown instead, and nothing
 * is pushed when none is saved.
 */
package io.velbetia.gamechanger.app_widgets.news;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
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
public class NewsListAppWidget extends AppWidgetProvider {

    public static final String TAG = "NewsListAppWidget";
    /**
     * Extra keys under which the row and column counts travel on the adapter intent built in
     * updateWidgetListView.
     */
    public static final String WIDGET_ROWS = "WIDGET_ROWS";
    public static final String WIDGET_COLUMNS = "WIDGET_COLUMNS";
    public static final int WIDGET_ROWS_DEFAULT = 2;
    public static final int WIDGET_COLUMNS_DEFAULT = 2;

    /**
     * Replaced on every successful fetch or fallback load, and can become null if nothing is
     * saved. It is static, so it outlives any one provider instance, since Android creates a new
     * receiver object for each broadcast.
     */
    public static ArrayList<News> listItemList;

    static{
        listItemList = new ArrayList<>();
    }

    @Override
    public void onEnabled(Context context) {
        // Runs when the first instance of this widget is added. onDeleted below runs on each
        // removal.
        AnalyticsManager.getInstance(context).sendEvent("Widget_News_List_Install", null);
        super.onEnabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        AnalyticsManager.getInstance(context).sendEvent("Widget_News_List_Deleted", null);
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d(TAG, "onUpdate");
        // The fetch is asynchronous, so the widgets are redrawn later from the Volley callbacks,
        // not before this method returns.
        fetchData(context, appWidgetManager, appWidgetIds);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    private RemoteViews updateWidgetListView(Context context, int appWidgetId, int newWidth, int newHeight) {

        Log.d(TAG, "updateWidgetListView: " + DateUtil.getDateNow(context, null));

        // Width and height are the dp minimums read from the widget options. NewsWidgetUtil maps
        // height to a row count and width to a column count.
        int rowsToShow = NewsWidgetUtil.getCellsForSize(newHeight);
        int columnsToShow = NewsWidgetUtil.getCellsForSize(newWidth);
        Log.d(TAG, "updateWidgetListView: rows: " + rowsToShow);
        Log.d(TAG, "updateWidgetListView: columns: " + columnsToShow);

        RemoteViews updateView = new RemoteViews(context.getPackageName(), R.layout.app_widget_news_list);

        // The refresh button broadcasts back to this provider, and onReceive turns that into a new
        // fetchData for every instance.
        updateView.setOnClickPendingIntent(R.id.app_widget_refresh,
                getPendingSelfIntent(context, AppWidgetManager.ACTION_APPWIDGET_UPDATE));

        NewsWidgetUtil.setCustomBackgroundImage(context, updateView);

        Intent remoteViewServiceIntent = new Intent(context, NewsRemoteViewService.class);
        remoteViewServiceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        remoteViewServiceIntent.putExtra(WIDGET_ROWS, rowsToShow);
        remoteViewServiceIntent.putExtra(WIDGET_COLUMNS, columnsToShow);
        // The time extra, together with the data URI built from the intent's own extras, makes
        // each adapter intent distinct. Intent equality ignores extras, so without the URI,
        // widgets with different ids or sizes could share one adapter, and a refresh could reuse
        // old rows.
        remoteViewServiceIntent.putExtra("random", System.currentTimeMillis());
        remoteViewServiceIntent
                .setData(Uri.parse(remoteViewServiceIntent.toUri(Intent.URI_INTENT_SCHEME)));

        updateView.setRemoteAdapter(R.id.listViewWidget, remoteViewServiceIntent);

        // Template for row taps: fill-in intents set on the rows are merged into it, which needs
        // FLAG_MUTABLE. With request code 0 and FLAG_UPDATE_CURRENT, every widget shares this one
        // PendingIntent.
        Intent clickDetailIntent = new Intent(context, NativeNewsActivity.class);

        // Instead of normal activity, set Pending Intent
        PendingIntent clickDetailPendingIntent = PendingIntent.getActivity(context,
                0, clickDetailIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        updateView.setPendingIntentTemplate(R.id.listViewWidget, clickDetailPendingIntent);

        return updateView;
    }

    protected PendingIntent getPendingSelfIntent(Context context, String action) {
        Log.d(TAG, "getPendingSelfIntent");
        // Explicit broadcast to this provider with the update action. Request code 0 means
        // repeated calls return the same PendingIntent, updated in place.
        Intent intent = new Intent(context, getClass());
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The refresh button's broadcast carries no EXTRA_APPWIDGET_IDS, so super does not call
        // onUpdate for it. The block below therefore looks up every id registered for this
        // provider itself.
        super.onReceive(context, intent);

        if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {

            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            ComponentName cn = new ComponentName(context, NewsListAppWidget.class);
            int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(cn);

            fetchData(context, mgr, appWidgetIds);
        }

    }

    protected void fetchData(final Context context, AppWidgetManager mgr, int[] appWidgetIds){
        String url;
        Uri.Builder uriBuilder = new Uri.Builder();

        // The news_api string is the whole URL prefix, with search appended directly. The query
        // asks for page 1 with 5 items matching featured:1, newest publishedDateTime first.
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
            // Gson maps the body into NewsListResponse. Each item's attributes are then copied
            // into a fresh News, keeping the server order.
            NewsViewModel.NewsListResponse responseObj = gson.fromJson(response.toString(), NewsViewModel.NewsListResponse.class);

            // A new list is assigned rather than the old one cleared, so any holder of the
            // previous list keeps it unchanged.
            listItemList = new ArrayList<>();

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
            // Saving comes before populateWidget, so the stored copy matches what is about to be
            // shown and is there for the error fallback on a later failure.
            NewsWidgetUtil.saveNewsList(context, listItemList);
            populateWidget(context, mgr, appWidgetIds);
        }, error -> {
            // Fall back to the last saved list
            loadSavedValues(context, mgr, appWidgetIds);
        });


        // Each attempt may take 10000 ms, followed by Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Access the RequestQueue
        VolleyRequest.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    private void populateWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Each id gets its own RemoteViews, sized from its own options. A missing size key reads
        // as 0.
        for (int appWidgetId : appWidgetIds) {
            Log.d(TAG, "populateWidget:" + appWidgetId);

            Bundle options = appWidgetManager
                    .getAppWidgetOptions(appWidgetId);
            int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
            int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

            // Build the widget update

            RemoteViews updateViews = updateWidgetListView(context, appWidgetId, minWidth, minHeight);
            // Push update for this widget to the home screen
            appWidgetManager.updateAppWidget(appWidgetId, updateViews);
        }
    }

    private boolean loadSavedValues(Context context, AppWidgetManager mgr, int[] appWidgetIds){
        listItemList = NewsWidgetUtil.getSavedNewsList(context);
        Log.d(TAG, "loadSavedValues: " + (listItemList != null ? listItemList.size() : 0));

        // If the saved list is null or empty, no update is pushed and each widget keeps what it
        // last showed.
        if(listItemList!=null && !listItemList.isEmpty()){
            populateWidget(context, mgr, appWidgetIds);
            return true;
        }else{
            return  false;
        }
    }


    @Override
    public void onAppWidgetOptionsChanged(Context
                                                  context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {

        Log.d(TAG, "Changed dimensions");

        // Only this instance is rebuilt and no request is made. The adapter intent gets the new
        // row and column counts, and its new time extra makes it a fresh adapter.
        Bundle options = appWidgetManager
                .getAppWidgetOptions(appWidgetId);
        int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

        // Rebuild the widget with new options
        appWidgetManager.updateAppWidget(
                appWidgetId, updateWidgetListView(context, appWidgetId, minWidth, minHeight));
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }


}
