/*
 * Shows a ticketing screen with a two-column grid of tiles loaded from a JSON endpoint named in a
 * string resource. When a resource flag requires it, a ticketing token is first requested for the
 * logged-in user. The "sub" claim of the validated JWT goes into the path, and the JWT itself goes
 * into the Authorization header. Tile links load after that call answers either way. The parsed
 * token is kept in tokenResponse. When a tile is tapped, a return url from it wraps the tile link;
 * otherwise the tile link opens directly in a Chrome tab.
 */
package io.velbetia.gamechanger.versions.shared.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.auth0.android.jwt.JWT;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.auth.LoginManager;
import io.velbetia.gamechanger.helpers.AnalyticsManager;
import io.velbetia.gamechanger.helpers.ChromeTabLauncher;
import io.velbetia.gamechanger.helpers.VolleyRequest;
import io.velbetia.gamechanger.models.TicketingLink;
import io.velbetia.gamechanger.ticketing.TicketingTokenResponse;
import io.velbetia.gamechanger.versions.gamechanger.fragments.BaseFragment;
import io.velbetia.gamechanger.versions.shared.adapters.TicketingMenuAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class TicketsFragment extends BaseFragment implements TicketingMenuAdapter.OnClickListener {
    private static final String TAG = "TicketsFragment";
    //Member Variables
    private Context mContext;
    private RecyclerView mRecyclerView;
    private TicketingMenuAdapter mAdapter;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Holds the last list parsed from the network, or null before any response.
     */
    private List<TicketingLink> ticketingLinks;
    /**
     * Null until a token request succeeds, and stays null when no token is required or the call
     * fails; onCategorySelected reads it.
     */
    private TicketingTokenResponse tokenResponse;
    //Store fragment view
    private View view;
    /**
     * Overwritten from a bool resource in setupBackButton; fragment arguments are not read.
     */
    private boolean showBackButton = false;

    //Set up Fragment when it is created
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tickets, container, false);
        return view;
    }

    //Now that the view has been created with id's set in onCreateView
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        setCustomBackgroundImage();
        // The logo depends only on a mipmap being present, not on the loaded data.
        showTicketingLogo();
        // When a token is required, links load once the token call has answered, or at once when
        // no token can be requested.
        boolean tokenRequired = mContext.getResources().getBoolean(R.bool.ticketing_token_required);
        if (tokenRequired) {
            getTicketingToken();
        } else {
            getTicketingLinks();
        }
        // Runs at once, before any network answer arrives.
        setupBackButton();
    }

    private void setupBackButton() {
        AppCompatImageButton backButton = view.findViewById(R.id.toolbar_back);
        showBackButton = mContext.getResources().getBoolean(R.bool.show_back_on_ticketing);

        if (showBackButton) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(view -> onBackPressed());

        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    private void setCustomBackgroundImage() {
        int res_id;
        boolean useMenuBackground = mContext.getResources().getBoolean(R.bool.use_menu_background);
        if (useMenuBackground) {
            res_id = mContext.getResources().getIdentifier("notifications_background_image", "mipmap", mContext.getPackageName());
        } else {
            res_id = mContext.getResources().getIdentifier("store_background_image", "mipmap", mContext.getPackageName());
        }
        if (res_id > 0) {
            //Set the background image
            RelativeLayout container = view.findViewById(R.id.ticket_fragment_container);
            container.setBackgroundResource(res_id);
        }
    }

    private void showTicketingLogo() {
        AppCompatImageView ticketingLogo = view.findViewById(R.id.ticket_logo);

        // getIdentifier returns 0 when no "ticketing_logo" mipmap exists, and the logo is then
        // removed from the layout.
        int res_id = mContext.getResources().getIdentifier("ticketing_logo", "mipmap", mContext.getPackageName());
        if (res_id > 0) {
            ticketingLogo.setImageResource(res_id);
            ticketingLogo.setVisibility(View.VISIBLE);
        } else {
            ticketingLogo.setVisibility(View.GONE);
        }
    }

    //region "Network Functions"

    private void getTicketingToken() {
        Log.d(TAG, "getTicketingToken");
        // A null token, or an empty endpoint string, leads to the else branch, which loads the
        // links without a token.
        JWT validatedToken = LoginManager.getInstance(mContext).getAuthMethod().getValidatedToken();
        String path = mContext.getString(R.string.ticketing_token_endpoint);
        if (!path.isEmpty() && validatedToken != null) {
            Log.d(TAG, "getTicketingToken");
            Uri.Builder builder = new Uri.Builder();
            builder.encodedPath(path);
            // The JWT's "sub" claim is added as an already encoded path segment after the endpoint
            // path.
            builder.appendEncodedPath(validatedToken.getClaim("sub").asString());
            String stringUri = builder.build().toString();
            Log.d(TAG, stringUri);
            //load and parse the JSON into the token response
            JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, stringUri, null,
                    response -> {
                        Log.d(TAG, "Ticketing token received");
                        Gson gson = new Gson();

                        // The whole response object, not a "body" field, is parsed into the token
                        // response.
                        this.tokenResponse = gson.fromJson(response.toString(), TicketingTokenResponse.class);
                        // Links load only after the token is stored, so taps on the tiles can
                        // already use it.
                        getTicketingLinks();
                    },
                    error -> {
                        // Without a token the tiles still load, and open their own links directly.
                        Log.d(TAG, "onErrorResponse");
                        getTicketingLinks();
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/json");
                    // The header carries the JWT's string form as is, with no scheme prefix.
                    params.put("Authorization", validatedToken.toString());
                    return params;
                }
            };

            // Volley's policy with a 5000 ms first timeout and the library's default retry count
            // and backoff multiplier.
            getRequest.setRetryPolicy(new DefaultRetryPolicy(
                    5000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Access the RequestQueue through your singleton class.
            VolleyRequest.getInstance(mContext).addToRequestQueue(getRequest);
        } else {
            getTicketingLinks();
        }
    }

    private void getTicketingLinks() {
        Uri.Builder builder = new Uri.Builder();
        // The resource string becomes an already encoded path and is used without re-encoding.
        builder.encodedPath(mContext.getString(R.string.ticketing_links));
        String stringUri = builder.build().toString();
        Log.d(TAG, stringUri);
        //load and parse the JSON into the ticketing links
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, stringUri, null,
                response -> {
                    Log.d(TAG, response.toString());
                    Gson gson = new Gson();
                    try {
                        //Parse the response to Ticketing Variables
                        this.ticketingLinks = gson.fromJson(response.getString("body"),
                                new TypeToken<List<TicketingLink>>() {
                                }.getType());
                        addDataToAdapter(this.ticketingLinks);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    // Errors are only logged, so the screen shows no tiles.
                    Log.d(TAG, error.toString());
                });

        getRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Access the RequestQueue through your singleton class.
        VolleyRequest.getInstance(mContext).addToRequestQueue(getRequest);
    }

    private void addDataToAdapter(List<TicketingLink> links) {
        // The recycler is looked up here rather than in onViewCreated, so it is set only once data
        // arrives.
        mRecyclerView = view.findViewById(R.id.ticket_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        //Set up RecyclerView
        mAdapter = new TicketingMenuAdapter(mContext, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        // Always two columns, whatever the orientation; each tile takes one cell.
        mGridLayoutManager = new GridLayoutManager(mContext, 2);

        mRecyclerView.setLayoutManager(mGridLayoutManager);

        //Add Items
        for (TicketingLink link : links) {
                // Tiles are added in response order.
                mAdapter.addItem(link);
        }

    }
    //endregion

    @Override
    public void onCategorySelected(TicketingLink link) {
        Log.d(TAG, "onCategorySelected");
        // A tile without a link is ignored and sends no analytics.
        if (link.getLink() != null) {
            //Analytics
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("Ticketing_Tile", link.getCategory());
            eventParams.put("Ticketing_Url", link.getLink());
            AnalyticsManager.getInstance(mContext).sendEvent("Ticketing_Tile_Selected", eventParams);
            String url = link.getLink();
            // With a token return url, the user goes there and the tile link is appended, encoded,
            // as the returnurl parameter. Example: return url "R?t=1" and tile link "L?a=1&b=2"
            // give "R?t=1&returnurl=L%3Fa%3D1%26b%3D2". The "&" only joins correctly when the
            // return url already has a query.
            if (tokenResponse != null && tokenResponse.getReturnurl() != null) {
                // The return url replaces the tile link as the page to open.
                url = tokenResponse.getReturnurl();
                if (tokenResponse != null) {
                    // Uri.encode keeps ":" and "/" literal and escapes other reserved characters,
                    // so the tile link's own query cannot be read as part of the outer query.
                    url += "&returnurl=" + Uri.encode(link.getLink(), ":/");
                }
            }

            Uri adjustedLink = Uri.parse(url);
            ChromeTabLauncher.getInstance(getActivity()).launchChromeTab(adjustedLink);
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (mContext == null) {
            // Keeps the application context only until onViewCreated sets the fragment context.
            mContext = context.getApplicationContext();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, including on returning from a Chrome tab.
        AnalyticsManager.getInstance(mContext).sendEvent("Tickets_Screen_Views", null);
    }
}
