/*
 * Shows news search results for one player as a list that loads more pages as the user scrolls.
 * When the view is created, the Player from the "PLAYER" argument drives a request for page 0. A
 * scroll listener on the enclosing NestedScrollView asks for the next page once the bottom is
 * reached. Each response maps search hits into News items and hands them to addDataToAdapter,
 * which fills the adapter and clears the loading flag. That flag and pageIndex are shared by the
 * scroll listener, both request callbacks and onRefresh, so at most one page request is triggered
 * per trip to the bottom. Item clicks open NativeNewsActivity, and sponsor clicks open a Chrome
 * tab.
 */
package io.velbetia.gamechanger.versions.gamechanger.fragments.squads;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.helpers.ChromeTabLauncher;
import io.velbetia.gamechanger.helpers.VolleyRequest;
import io.velbetia.gamechanger.models.Player;
import io.velbetia.gamechanger.models.news.News;
import io.velbetia.gamechanger.models.search.Hit;
import io.velbetia.gamechanger.models.search.NewsSearch;
import io.velbetia.gamechanger.news_article.NativeNewsActivity;
import io.velbetia.gamechanger.versions.gamechanger.news_tv.NewsAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlayerArticlesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, NewsAdapter.NewsTabListener {
    private static final String TAG = "PlayerArticlesFragment";
    private Context mContext;
    private View view;
    private List<News> news;
    private NewsAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private GridLayoutManager mGridLayoutManager;

    private RecyclerView mRecyclerView;
    private NestedScrollView nestedScrollView;
    private RelativeLayout progressContainer;
    /**
     * Starts true so scroll events before the first page arrives cannot trigger a second request.
     * It is cleared only after a response delivers a non-null list, or after a request fails.
     */
    private boolean loading = true;
    private int pastVisibleItems;
    private int visibleItemCount;
    private int scrollLocation;
    private int totalItemCount;
    /**
     * Zero-based page number, turned into a result offset of pageIndex * pageSize; page 2 starts
     * at result 24.
     */
    private int pageIndex;
    private int pageSize = 12;
    private Player player;

    private boolean isTablet = false;
    private int orientation = -1;
    private int columns = 2;



    public PlayerArticlesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_player_articles, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        pageIndex = 0;
        nestedScrollView = view.findViewById(R.id.players_articles_nested_scroll);
        mRecyclerView = view.findViewById(R.id.players_articles_recycler);
        isTablet = getResources().getBoolean(R.bool.is_tablet);
        orientation = getResources().getConfiguration().orientation;
        // Landscape uses three columns and every other orientation uses two;
        // onConfigurationChanged repeats this rule when the device rotates.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE){
            columns = 3;
        }else{
            columns = 2;
        }


        // The scroll listener below reads its child count and first visible position from this
        // manager, so it must be the one attached to the RecyclerView.
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        progressContainer = view.findViewById(R.id.progress_container);
        Bundle bundle = this.getArguments();
        if(bundle != null){
            player = (Player) bundle.getSerializable("PLAYER");
            // Returning here also skips registering the scroll listener. When the arguments bundle
            // itself is missing, the listener is registered, but loading stays true, so it never
            // calls loadPlayerNews with a null player.
            if(player == null){
                return;
            }
            loadPlayerNews(player,pageIndex, true);
        }

        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            Log.d(TAG, "Check for scroll down...");
            // The listener fires only at the exact bottom of the scroll range. For example, with
            // content 3000 px tall and a viewport of 1800 px, it fires only at scrollY 1200.
            if((scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())){
                visibleItemCount = mLinearLayoutManager.getChildCount();
                totalItemCount = mLinearLayoutManager.getItemCount();
                pastVisibleItems = mLinearLayoutManager.findFirstVisibleItemPosition();
                scrollLocation = visibleItemCount + pastVisibleItems;
                Log.d(TAG, "Scrolling...");
                if(!loading ){

                    Log.d(TAG, "ok...");
                    // For example, with 12 items loaded, the first visible at position 4 and 8
                    // children laid out, 4 + 8 >= 12, so the next page is requested.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        // Set before the request goes out, so further scroll events at the bottom
                        // cannot queue the same page twice.
                        loading = true;
                        pageIndex++;
                        Log.d(TAG, "load more...");
                        loadPlayerNews(player, pageIndex, false);
                    }
                }
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");
        orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE){
            columns = 3;
        }else{
            columns = 2;
        }
    }

    /**
     * A reset swaps in a fresh adapter; this is used for the first page and for a refresh.
     * Otherwise the items are appended to the current adapter. An empty page adds the empty
     * section only when the adapter holds nothing, so a short final page never puts a placeholder
     * under earlier results.
     */
    private void addDataToAdapter(List<News> news, boolean resetAdapter){
        if (resetAdapter){
            mAdapter = new NewsAdapter(mContext, this);
            mRecyclerView.setAdapter(mAdapter);
        }

        if (news != null){
            if(news.size() > 0){
                for (News news_item: news) {
                    mAdapter.addItem(news_item);
                }
            }
            else{
                if(mAdapter.getItemCount() == 0){
                    mAdapter.addEmptySection();
                }
            }

            // Cleared even after an empty page, so scrolling to the bottom again asks for the
            // following page.
            loading = false;
        }
    }

    private void loadPlayerNews(Player player, int pageIndex, boolean resetAdapter){
        progressContainer.setVisibility(View.VISIBLE);
        String query;
        // The known name is preferred. Otherwise the search text is the first and last name joined
        // by a space.
        if (player.getKnownName() != null) {
            query = player.getKnownName();
        }else{
            query = player.getFirstName() + " " + player.getLastName();
        }
        Uri.Builder builder = new Uri.Builder();
        // The base and news URLs are joined into the path as they are. The query parameters added
        // below are encoded by Uri.Builder.
        builder.encodedPath(mContext.getString(R.string.base_api_url) + mContext.getString(R.string.news_list_url) + "search/");
        // Page 1 produces start=12 and size=12, so results 12 to 23 are requested, newest first.
        builder.appendQueryParameter("start", String.valueOf(pageIndex * pageSize));
        builder.appendQueryParameter("size", String.valueOf(pageSize));
        builder.appendQueryParameter("query", query);
        builder.appendQueryParameter("sort", "published_date desc");

        String uri = builder.build().toString();
        Log.d(TAG, uri);

        JsonObjectRequest searchRequest = new JsonObjectRequest(Request.Method.GET, uri, null,
                response -> {
                    Log.d(TAG, response.toString());
                    Gson gson = new Gson();
                    NewsSearch newsSearch = gson.fromJson(response.toString(), NewsSearch.class);
                    List<News> newsSearchItems = new ArrayList<>();
                    // With no hits, an empty list is passed on; on the first page this makes the
                    // adapter show its empty section.
                    if (newsSearch.getHits() != null) {
                        for (Hit hit : newsSearch.getHits().getHit()) {
                            News item = new News();
                            // Each search field arrives as a list, and only its first element is
                            // used.
                            item.setPostTitle(hit.getFields().getTitle().get(0));
                            item.setPublishedDateTime(hit.getFields().getPublishedDate().get(0));
                            item.setPostSlug(hit.getFields().getSlug().get(0));
                            item.setImageData(hit.getImageData());
                            item.setNewsCategory(hit.getNewsCategoryName());
                            item.setNewsCategoryID(hit.getNewsCategoryID());
                            newsSearchItems.add(item);
                            Log.d(TAG, "Adding news search item - " + item.getPostTitle());
                        }
                    }
                    // The resetAdapter value passed to this call is carried through, so only the
                    // first page or a refresh replaces the adapter.
                    addDataToAdapter(newsSearchItems, resetAdapter);
                    progressContainer.setVisibility(View.GONE);

                },
                error -> {
                    Log.d(TAG, error.toString());
                    // The page is asked for again on the next scroll to the bottom.
                    this.pageIndex = pageIndex - 1;
                    loading = false;
                    progressContainer.setVisibility(View.GONE);
                }

        );

        // Each attempt waits up to 5000 ms, and Volley's default retry count and backoff
        // multiplier apply.
        searchRequest.setRetryPolicy(new DefaultRetryPolicy(5000,  DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyRequest.getInstance(mContext).addToRequestQueue(searchRequest);
    }

    @Override
    public void onNewsItemClicked(View v, News news) {
        Log.d(TAG, "News item was clicked");
        Intent newsIntent = new Intent(getActivity(), NativeNewsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("NEWS_ITEM", news);
        newsIntent.putExtras(bundle);
        startActivity(newsIntent);
        // The slide animation is set right after startActivity so that it applies to this
        // transition.
        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    @Override
    public void SponsorClicked(String url) {
        ChromeTabLauncher.getInstance(getActivity()).launchChromeTab(Uri.parse(url));
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        if (player != null) {
            loadPlayerNews(player, 0, true);
        }
    }
}
