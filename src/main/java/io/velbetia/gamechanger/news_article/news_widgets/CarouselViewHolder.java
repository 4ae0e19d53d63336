/*
 * Fills a horizontal news carousel for one widget. bind reads the widget's "category" and passes
 * it to loadAggregatedFeed. That method requests the first page of ten posts in that category
 * through the shared Volley queue. On success it builds a new CarouselWidgetAdapter, fills it with
 * the parsed items and installs it on the inner RecyclerView.
 */
package io.velbetia.gamechanger.news_article.news_widgets;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.helpers.VolleyRequest;
import io.velbetia.gamechanger.models.news.News;
import io.velbetia.gamechanger.models.news.NewsContent;
import io.velbetia.gamechanger.versions.gamechanger.adapters.CarouselWidgetAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarouselViewHolder extends RecyclerView.ViewHolder {
    RecyclerView recyclerView;
    Activity activity;
    private static final String TAG = "CarouselViewHolder";
    public CarouselViewHolder(Activity act, View view) {
        super(view);
        activity = act;
        recyclerView = view.findViewById(R.id.recycler);
    }

    public void bind(NewsContent mContent) {
        String postCategory;
        try {
            JSONObject data = mContent.getRowData().getWidgetDataObject();
            // A missing key makes getString throw, and the catch ignores it, so no request is sent
            // and the carousel keeps its previous adapter.
            postCategory = data.getString("category");
            loadAggregatedFeed(postCategory);
        } catch (Exception ignored) {
        }

    }
    private void loadAggregatedFeed(String postCategory) {
        Gson gson = new Gson();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(activity.getString(R.string.base_api_url) + activity.getString(R.string.news_list_url));
        // Only page 1 with ten items is requested, so the carousel shows at most ten posts.
        builder.appendQueryParameter("pageNumber", String.valueOf(1));
        builder.appendQueryParameter("pageSize", String.valueOf(10));


        // Filter by the category when one is specified
        if (postCategory != null) {
            builder.appendQueryParameter("postCategory", postCategory);
        }

        String newsUrl = builder.build().toString();
        Log.d(TAG, newsUrl);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                newsUrl,
                null,  response -> {

                    try {
                        ArrayList<News> newsList = gson.fromJson(response.getString("body"),
                                new TypeToken<List<News>>() {
                                }.getType());
                        // Each response installs its own adapter. If binds overlap, the last
                        // response to arrive decides which items show.
                        CarouselWidgetAdapter adapter = new CarouselWidgetAdapter(activity);
                        recyclerView.setAdapter(adapter);
                        for (News newsItem : newsList) {
                            adapter.addNews(newsItem);
                        }
                        Log.d(TAG, newsList.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },  error -> {

        });
        // The timeout is five seconds, with Volley's default retries and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleyRequest.getInstance(activity).addToRequestQueue(request);
    }
}
