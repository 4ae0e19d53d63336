package io.velbetia.gamechanger.app_widgets.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.velbetia.gamechanger.app_widgets.fixture.FixtureWidgetUtil;
import io.velbetia.gamechanger.models.news.News;

import java.util.ArrayList;

/*
 * Widget Util methods of the news widgets
 */
public class NewsWidgetUtil {

    /**
     * The home-screen cells a widget of this size (dp) spans: n cells take 70 * n - 30 dp.
     */
    public static int getCellsForSize(int size) {
        int n = 2;
        while (70 * n - 30 < size) {
            ++n;
        }
        return n - 1;
    }

    public static void setCustomBackgroundImage(Context c, RemoteViews view) {
        FixtureWidgetUtil.setCustomBackgroundImage(c, view);
    }

    /**
     * Serialises the whole list to JSON under one key, replacing any earlier list.
     */
    public static void saveNewsList(Context appContext, ArrayList<News> newsList) {
        SharedPreferences settings = appContext.getApplicationContext().getSharedPreferences("WIDGET_NEWS_LIST", Context.MODE_PRIVATE);
        settings.edit().putString("WIDGET_NEWS_LIST", new Gson().toJson(newsList)).apply();
    }

    /**
     * The saved list; null when nothing has been saved yet.
     */
    public static ArrayList<News> getSavedNewsList(Context appContext) {
        SharedPreferences settings = appContext.getApplicationContext().getSharedPreferences("WIDGET_NEWS_LIST", Context.MODE_PRIVATE);
        return new Gson().fromJson(settings.getString("WIDGET_NEWS_LIST", ""), new TypeToken<ArrayList<News>>() {
        }.getType());
    }
}
