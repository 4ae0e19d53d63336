/*
 * Shows a list of social links, one per row, taken from the globals kept by StorageUtil rather
 * than from the network. Tapping a link logs an analytics event and opens the link in a Chrome
 * tab, adding the UTM string from resources. The back button is shown only when the fragment
 * arguments ask for it.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.helpers.AnalyticsManager;
import io.velbetia.gamechanger.helpers.ChromeTabLauncher;
import io.velbetia.gamechanger.models.Globals;
import io.velbetia.gamechanger.models.SocialLink;
import io.velbetia.gamechanger.utils.StorageUtil;
import io.velbetia.gamechanger.versions.gamechanger.fragments.BaseFragment;
import io.velbetia.gamechanger.versions.shared.adapters.SocialLinksAdapter;

import java.util.HashMap;
import java.util.List;

public class SocialLinksFragment extends BaseFragment implements SocialLinksAdapter.OnClickListener {

    private static final String TAG = "SocialMenuFragment";

    /**
     * Set to the application context in onAttach only when still null; onViewCreated then replaces
     * it with getContext().
     */
    private Context mContext;
    private RecyclerView mRecyclerView;
    private SocialLinksAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    private boolean isTablet = false;
    private int orientation = -1;
    private int columns = 1;
    //Store fragment view
    private View view;
    private boolean showBackButton = false;

    /**
     * Assigned in onViewCreated before setCustomBackgroundImage, which needs it.
     */
    private RelativeLayout container;


    //Set up Fragment when it is created
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        view = inflater.inflate(R.layout.fragment_social_menu, container, false);
        return view;
    }

    //Now that the view has been created with id's set in onCreateView
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContext = getContext();
        Bundle bundle = getArguments();
        if(bundle!=null) {
            showBackButton = bundle.getBoolean("showBackButton", false);
        }

        container = view.findViewById(R.id.social_fragment_container);
        mRecyclerView = view.findViewById(R.id.social_menu_recycler);
        setCustomBackgroundImage();

        //Show the stored social links, if there are any
        Globals globals = StorageUtil.getInstance(mContext).getGlobalVariables();
        if (globals != null && globals.getSocialLinks() != null) {
            addDataToAdapter(globals.getSocialLinks());
        }
        // Reads showBackButton, so it runs after the arguments are read above.
        setupBackButton();
    }

    private void setupBackButton() {
        // Looks the button up through the stored view field.
        AppCompatImageButton backButton = view.findViewById(R.id.toolbar_back);
        if (showBackButton) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(view -> onBackPressed());

        } else {
            Log.d(TAG, "Hide back button");

            backButton.setVisibility(View.GONE);
        }
    }

    private void addDataToAdapter(List<SocialLink> data) {
        // A new adapter per call; links are added in stored order.
        mAdapter = new SocialLinksAdapter(mContext, this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        linearLayoutManager = new LinearLayoutManager(mContext);
        // One item per row; this manager replaces the one set just above.
        mRecyclerView.setLayoutManager(linearLayoutManager);

        //Add Items
        for (SocialLink link : data) {
            mAdapter.addItem(link);

        }
    }

    private void setCustomBackgroundImage() {

        // Always uses the notifications background, with no flag check; 0 from getIdentifier keeps
        // the default background.
        int res_id = mContext.getResources().getIdentifier("notifications_background_image", "mipmap", mContext.getPackageName());
        if (res_id > 0) {
            container.setBackgroundResource(res_id);
        }
    }

    //   Event Handlers

    @Override
    public void onItemSelected(SocialLink link) {
        // A link without a URL is ignored and sends no analytics.
        if (link.getLink() != null) {
            //Analytics
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("Social_Link", link.getCategory());
            eventParams.put("Social_Url", link.getLink());
            AnalyticsManager.getInstance(mContext).sendEvent("Social_Link_Selected", eventParams);
            String url = link.getLink();
            String utmCode = mContext.getString(R.string.ecommerce_utm_link);
            // An empty UTM resource leaves the link unchanged; otherwise the UTM string is added
            // after "?", or after "&" when the link already has a query.
            if (utmCode != null && utmCode.length() > 0) {
                // Example: UTM "u=1" turns "p" into "p?u=1" and "p?x=2" into "p?x=2&u=1".
                url += (url.contains("?") ? "&" : "?") + utmCode;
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
        //Analytics
        AnalyticsManager.getInstance(mContext).sendEvent("Shop_Screen_Views", null);
    }

}
