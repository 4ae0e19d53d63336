/*
 * Supplies the rows of the news list widget to the home screen. onGetViewFactory hands the host a
 * NewsRowsFactory bound to the application context. The factory fills its rows in
 * onDataSetChanged, which onCreate also runs, so the list is ready before the first getCount. The
 * host then asks getCount for the size and builds each row through getViewAt.
 */
package io.velbetia.gamechanger.app_widgets.news;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.models.news.News;
import io.velbetia.gamechanger.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the news list widget: each story's title and time since, with a fill-in intent that
 * gives the widget's article template its NEWS_ITEM.
 */
public class NewsRemoteViewService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new NewsRowsFactory(getApplicationContext());
    }

    static class NewsRowsFactory implements RemoteViewsFactory {
        private final Context context;
        private List<News> rows = new ArrayList<>();

        NewsRowsFactory(Context context) {
            this.context = context;
        }

        @Override
        public void onCreate() {
            onDataSetChanged();
        }

        /** The widget's list, or the saved one when the widget's process has restarted. */
        @Override
        public void onDataSetChanged() {
            List<News> list = NewsListAppWidget.listItemList;
            // A copy is kept, so later changes to the widget's list don't shift rows between
            // getCount and getViewAt. A null or empty list falls back to the saved one, and if
            // that is also null the check below leaves an empty list, so getCount returns 0.
            rows = list != null && !list.isEmpty() ? new ArrayList<>(list) : NewsWidgetUtil.getSavedNewsList(context);
            if (rows == null) {
                rows = new ArrayList<>();
            }
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            News news = rows.get(position);
            RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.app_widget_news_row);
            row.setTextViewText(R.id.title, news.getPostTitle());
            row.setTextViewText(R.id.date, DateUtil.timeSince(news.getPublishedDateTime()));
            row.setOnClickFillInIntent(R.id.row, new Intent().putExtra("NEWS_ITEM", news));
            return row;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host show its own default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are the row positions and are not marked stable, so the host rebinds every row
            // after a data change.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}
