/*
 * Shows a team's fixtures inside a news article. bind reads a JSON string under "fixtures" from
 * the widget data and turns it into a MatchSummary with Gson. It then installs a new, empty
 * FixturesAdapter and calls getFixtures, which sends a Volley GET built from the summary's season
 * and squad. The response's "body" array becomes a list of Fixture objects, and
 * addFixturesToAdapter sorts them into upcoming rows and result rows, then hides the progress bar.
 * The holder is also the adapter's click listener, and only match-centre taps reach the news
 * content callback.
 */
package io.velbetia.gamechanger.news_article.news_widgets;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.helpers.VolleyRequest;
import io.velbetia.gamechanger.models.match_centre.Fixture;
import io.velbetia.gamechanger.models.news.MatchSummary;
import io.velbetia.gamechanger.models.news.NewsContent;
import io.velbetia.gamechanger.news_article.NewsContentAdapter;
import io.velbetia.gamechanger.versions.gamechanger.adapters.FixturesAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllFixturesViewHolder extends RecyclerView.ViewHolder implements FixturesAdapter.OnClickListener{
    View view;
    Context mContext;
    RecyclerView recyclerView;
    NewsContentAdapter.ClickListener mCallback;
    private static final String TAG = "AllFixtures";
    ProgressBar progress;

    FixturesAdapter adapter;

    List<Fixture> fixtureList;

    public AllFixturesViewHolder(Context cxt, View view, NewsContentAdapter.ClickListener clickListener) {
        super(view);
        this.view = view;
        mContext = cxt;
        mCallback = clickListener;
        recyclerView = view.findViewById(R.id.fixtures_recycler);
        progress = view.findViewById(R.id.progress);
    }

    public void bind(NewsContent mContent) {
        Log.d(TAG, "bind: ");
        try {
            JSONObject data = mContent.getRowData().getWidgetDataObject();
            // getString throws JSONException when the key is missing. The catch below handles
            // that, so no adapter is installed and no request is sent.
            String fixtures = data.getString("fixtures");
            Log.d(TAG, fixtures);

            if (fixtures != null) {
                Gson gson = new Gson();
                MatchSummary summary = gson.fromJson(fixtures, MatchSummary.class);

                if(summary != null) {
                    // A new adapter is made on every bind. Because it starts empty, the item-count
                    // check in addFixturesToAdapter lets this bind's response fill it.
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    adapter = new FixturesAdapter(mContext, this);
                    recyclerView.setAdapter(adapter);

                    fixtureList = new ArrayList<>();
                    getFixtures(summary);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getFixtures(MatchSummary matchSummary) {
        Log.d(TAG, "getFixtures: ");
        Uri.Builder builder = new Uri.Builder();
        // The base URL and the list path are joined as one encoded path, and the parameters follow
        // as an encoded query. The result looks like
        // base+path?clientMatches=true&seasonID=<season>&teamID=<squad>&pageSize=100.
        builder.encodedPath(mContext.getString(R.string.base_api_url) + mContext.getString(R.string.fixtures_list_url));
        builder.appendQueryParameter("clientMatches", "true");
        builder.appendQueryParameter("seasonID", matchSummary.getSeason());
        builder.appendQueryParameter("teamID", matchSummary.getSquad());
        builder.appendQueryParameter("pageSize", "100");

        String fixturesUrl = builder.build().toString();
        Log.d(TAG, fixturesUrl);
        // The adapter of this bind. A response that lands after the holder was bound again
        // belongs to the earlier content and is dropped.
        FixturesAdapter boundAdapter = adapter;


        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, fixturesUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        // This guard relies on the adapter field being replaced on each bind. A
                        // response for an earlier bind sees a different adapter and returns here,
                        // before any parsing.
                        if (boundAdapter != adapter) return;
                        Gson gson = new Gson();
                        try {
                            fixtureList = gson.fromJson(response.getString("body"),
                                    new TypeToken<List<Fixture>>() {
                                    }.getType());

                            addFixturesToAdapter(fixtureList);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is only logged, so the progress bar stays visible and the list stays
                // empty.
                Log.d(TAG, error.toString());
            }
        });

        // The timeout is 60 seconds, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleyRequest.getInstance(mContext).addToRequestQueue(request);
    }


    private void addFixturesToAdapter(List<Fixture> fixtureList) {
        Log.d(TAG, "addFixturesToAdapter: ");
        // Rows are added only while the adapter is empty, so a second delivery for the same
        // adapter can't duplicate them.
        if (adapter.getItemCount() == 0) {
            Log.d(TAG, "addFixturesToAdapter: ADD");
            if (fixtureList != null) {
                for (Fixture fixture : fixtureList) {

                    if (fixture.getPeriod() != null) {

                        // PreMatch, Postponed and Abandoned fixtures go to the upcoming section.
                        // Any other non-null period counts as a result, and fixtures with a null
                        // period are skipped.
                        if (fixture.getPeriod().equals("PreMatch") || fixture.getPeriod().equals("Postponed") || fixture.getPeriod().equals("Abandoned")) {
                            //UPCOMING
                            adapter.addFixture(fixture);

                        } else {
                            // RESULTS
                            adapter.addResult(fixture);
                        }
                    }
                }
            }
        }
        // The bar is hidden even when the list is null or nothing was added.
        progress.setVisibility(View.GONE);
    }

    /**
     * A tap opens the match centre only when the fixture isn't flagged hidden and its period is
     * neither Postponed nor Abandoned. For example, a tap on a Postponed fixture does nothing.
     */
    @Override
    public void MatchCentre(Fixture fixture) {

        //Check if page should be hidden
        if (!fixture.getHideAppMatchCentre() && !fixture.getPeriod().equals("Postponed") && !fixture.getPeriod().equals("Abandoned")) {

            mCallback.onFixtureClicked(fixture);
        }
    }

    /**
     * This and the remaining adapter callbacks have empty bodies, so those actions do nothing in
     * this widget.
     */
    @Override
    public void MatchStarted(Fixture fixture) {

    }

    @Override
    public void Watch(Fixture fixture) {

    }

    @Override
    public void Listen(Fixture fixture) {

    }

    @Override
    public void Buy(String buyURL) {

    }

    @Override
    public void Packages(String packageUrl) {

    }

    @Override
    public void SponsorClicked(String sponsorURL) {

    }

    @Override
    public void EcalOpen(String how) {

    }

    @Override
    public void Login() {

    }
}
