/*
 * Shows a shop screen whose categories come from a JSON endpoint named in a string resource. Once
 * the view exists, a Volley GET fetches the endpoint, Gson parses the response's "body" field into
 * ShopCategory objects, and addDataToAdapter puts them in a grid where hero categories span a
 * whole row. Tapping a category logs an analytics event and opens its link in a Chrome tab, with
 * the UTM string from resources added. The columns field (2 in portrait, 3 in landscape) is read
 * by the span lookup at layout time, so onConfigurationChanged changes span widths by updating it.
 */
package io.velbetia.gamechanger.versions.shared.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.velbetia.gamechanger.MainActivity;
import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.databinding.FragmentShopBinding;
import io.velbetia.gamechanger.helpers.AnalyticsManager;
import io.velbetia.gamechanger.helpers.ChromeTabLauncher;
import io.velbetia.gamechanger.helpers.VolleyRequest;
import io.velbetia.gamechanger.models.ShopCategory;
import io.velbetia.gamechanger.versions.gamechanger.fragments.BaseFragment;
import io.velbetia.gamechanger.versions.shared.adapters.ShopMenuAdapter;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ShopFragment extends BaseFragment implements ShopMenuAdapter.OnClickListener {

    private static final String TAG = "ShopFragmentV2";
    /**
     * Set in onCreateView; every setup method called from onViewCreated reads views through it, so
     * they cannot run earlier.
     */
    private FragmentShopBinding binding;
    /**
     * Set to the application context in onAttach only when still null, then replaced with
     * getContext() in onViewCreated.
     */
    private Context mContext;
    private RecyclerView mRecyclerView;
    private ShopMenuAdapter mAdapter;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Read from resources in addDataToAdapter; onConfigurationChanged rebuilds the grid only while
     * this is true.
     */
    private boolean isTablet = false;
    private int orientation = -1;
    /**
     * Read by the span lookup each time a row is laid out, not copied when the lookup is built.
     */
    private int columns = 2; //Default for Phone in Portrait
    /**
     * Holds the last list parsed from the network, or null before any response.
     */
    private List<ShopCategory> shopCategories;
    private boolean showBackButton = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = FragmentShopBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        mRecyclerView = view.findViewById(R.id.shop_recycler);
        // The request is asynchronous, so the grid is filled later on the main thread, after the
        // rest of this method has run.
        getShopCategories();
        setCustomBackgroundImage();
        setupAccountButton();
        //Check bundle to see if we need to show the Back Button
        Bundle bundle = getArguments();
        if(bundle!=null) {
            // Defaults to false when the arguments lack the key; without arguments it keeps its
            // false initial value.
            showBackButton = bundle.getBoolean("showBackButton", false);

        }
        setupBackButton(showBackButton);
    }

    private void setupAccountButton() {

        ImageView accountBtn = binding.accountBtn;
        // Skips the click handler when the binding has no account button, as for a layout variant
        // without that view.
        if (accountBtn == null) return;

        accountBtn.setOnClickListener(view -> {
            ((MainActivity) requireActivity()).goToAccountTab();
        });
    }

    private void setupBackButton(Boolean showButton) {
        Log.d(TAG, "setupBackButton: " + showButton);
        if (showButton) {
            binding.toolbarBack.setVisibility(View.VISIBLE);
            binding.toolbarBack.setOnClickListener(view -> onBackPressed());

        } else {
            binding.toolbarBack.setVisibility(View.GONE);
            // The cast requires the title's parent to be a RelativeLayout; with the back button
            // gone, the title is centred in that parent.
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) binding.toolbarTitle.getLayoutParams();

            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            binding.toolbarTitle.setLayoutParams(titleParams);

        }
    }

    private void setCustomBackgroundImage() {
        int res_id;
        boolean useMenuBackground = mContext.getResources().getBoolean(R.bool.use_menu_background);
        if (useMenuBackground) {
            // getIdentifier returns 0 when no mipmap of that name exists, which the check below
            // uses to keep the default background.
            res_id = mContext.getResources().getIdentifier("notifications_background_image", "mipmap", mContext.getPackageName());
        } else {
            res_id = mContext.getResources().getIdentifier("store_background_image", "mipmap", mContext.getPackageName());
        }
        if (res_id > 0) {
            binding.shopFragmentContainer.setBackgroundResource(res_id);

        }
    }

    private void showShopLogo() {
        // The logo is shown only when a "store_logo" mipmap exists; otherwise it is removed from
        // the layout.
        int res_id = mContext.getResources().getIdentifier("store_logo", "mipmap", mContext.getPackageName());
        if (res_id > 0) {
            binding.shopLogo.setImageResource(res_id);
            binding.shopLogo.setVisibility(View.VISIBLE);
        } else {
            binding.shopLogo.setVisibility(View.GONE);
        }
    }

    //region "Network Functions"
    private void getShopCategories() {
        Uri.Builder builder = new Uri.Builder();
        // The whole resource string becomes an already encoded path, so the URL is used without
        // re-encoding.
        builder.encodedPath(mContext.getString(R.string.ecommerce_links));
        String stringUri = builder.build().toString();
        Log.d(TAG, stringUri);
        //load and parse the JSON into the shop categories
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, stringUri, null,
                response -> {
                    Log.d(TAG, response.toString());
                    Gson gson = new Gson();
                    try {
                        // getString turns the "body" value into a string, which must hold a JSON
                        // array of categories; a missing "body" throws JSONException, which is
                        // only printed, and the grid stays empty.
                        this.shopCategories = gson.fromJson(response.getString("body"),
                                new TypeToken<List<ShopCategory>>() {
                                }.getType());
                        addDataToAdapter(this.shopCategories);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    // Network errors are only logged; no items or logo appear.
                    Log.d(TAG, error.toString());
                });

        // Volley's policy with a 5000 ms first timeout and the library's default retry count and
        // backoff multiplier.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Access the RequestQueue through your singleton class.
        VolleyRequest.getInstance(mContext).addToRequestQueue(getRequest);
    }


    /**
     * Each call builds a new adapter, so items are never added twice to one adapter.
     */
    private void addDataToAdapter(List<ShopCategory> categories) {

        //Set up RecyclerView
        mAdapter = new ShopMenuAdapter(mContext, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        //Set Columns based on Device/Orientation
        isTablet = mContext.getResources().getBoolean(R.bool.is_tablet);
        orientation = mContext.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Example: in landscape, columns is 3, so a hero spans all 3 cells and other
            // categories sit three to a row.
            columns = 3;
        } else {
            columns = 2;
        }

        mGridLayoutManager = new GridLayoutManager(mContext, columns);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // View type 0 is the hero item, which spans the full row
                return (mAdapter.getItemViewType(position) == 0) ? columns : 1;
            }

        });

        // The grid replaces the linear manager set above and is what lays out the items.
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        boolean hasHero = false;
        //Add Items
        for (ShopCategory category : categories) {
            if (category.getHero()) {
                mAdapter.addHero(category);
                hasHero = true;
            } else {
                mAdapter.addItem(category);
            }
        }
        // The shop logo is used only when no category is a hero.
        if (!hasHero) {
            showShopLogo();
        }

    }
    //endregion

    @Override
    public void onCategorySelected(ShopCategory category) {
        // A category without a link does nothing and sends no analytics.
        if (category.getLink() != null) {
            //Analytics
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("Shop_Category", category.getCategory());
            eventParams.put("Shop_Url", category.getLink());
            AnalyticsManager.getInstance(mContext).sendEvent("Shop_Category_Selected", eventParams);
            String url = category.getLink();
            String utmCode = mContext.getString(R.string.ecommerce_utm_link);
            // An empty UTM resource leaves the link untouched; otherwise the UTM string is joined
            // to the link with "?", or with "&" when the link already has a query.
            if (utmCode != null && utmCode.length() > 0) {
                // Example: UTM "u=1" turns "shop/p" into "shop/p?u=1" and "shop/p?a=2" into
                // "shop/p?a=2&u=1".
                url += (url.contains("?") ? "&" : "?") + utmCode;
            }
            Uri adjustedLink = Uri.parse(url);
            ChromeTabLauncher.getInstance(getActivity()).launchChromeTab(adjustedLink);
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");
        // columns changes on every configuration change, but a new grid with that span count is
        // built only on tablets.
        orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columns = 3;
        } else {
            columns = 2;
        }
        if (isTablet) {
            // Re-reads the tablet flag from resources for the new configuration, and reads the
            // orientation from resources again.
            isTablet = getResources().getBoolean(R.bool.is_tablet);
            orientation = getResources().getConfiguration().orientation;

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                columns = 3;
            } else {
                columns = 2;
            }

            mGridLayoutManager = new GridLayoutManager(mContext, columns);
            mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    // In this lookup only position 0 spans the full row, whatever its view type.
                    return (position == 0) ? columns : 1;

                }

            });
            mRecyclerView.setLayoutManager(mGridLayoutManager);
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
        //Analytics
        AnalyticsManager.getInstance(mContext).sendEvent("Shop_Screen_Views", null);
    }
}
