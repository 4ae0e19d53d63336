package io.velbetia.gamechanger.versions.lfc.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.auth.LoginManager;
import io.velbetia.gamechanger.billing.BillingManager;
import io.velbetia.gamechanger.billing.BillingPromptCallback;
import io.velbetia.gamechanger.billing.BillingSubscribeFragment;
import io.velbetia.gamechanger.databinding.LfcSubscribePromptBinding;
import io.velbetia.gamechanger.versions.shared.fragments.BasePromptDialogFragment;
import io.velbetia.gamechanger.videos2.Videos2Manager;
import io.velbetia.gamechanger.videos2.models.Videos2Config;
import io.velbetia.gamechanger.videos2.ui.adapters.Videos2MembershipAdapter;
import io.velbetia.gamechanger.viewmodels.Videos2MembershipsViewModel;

/**
 * Prompt the user to subscribe to Videos access. In this class we will add in the billing fragment
 * to handle all the purchase work that needs to happen here
 */
public class LFC_SubscribePromptBottomSheet extends BasePromptDialogFragment
        implements View.OnClickListener, BillingSubscribeFragment.BillingFragmentListener {

    private static final String TAG = "SubscribePrompt";
    private static final String BILLING_TAG = "Billing";

    private Context mContext;
    private View view;
    private LfcSubscribePromptBinding binding;
    private BillingPromptCallback subscribePromptCallback;
    private Videos2MembershipAdapter adapter;
    private boolean hideTitle;

    /**
     * This receiver only acts on "login-successful". Even then it checks that the user really is
     * logged in before hiding sign-in and re-adding billing.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: " + intent.getAction());
            // getAction() is never null here, because the IntentFilter only admits the
            // "login-successful" action.
            switch(intent.getAction()){
                case "login-successful":
                    if(LoginManager.getInstance(mContext).getAuthMethod().isUserLoggedIn()){
                        // Hide the sign in button since we are all good
                        binding.registerPromptSignInButton.setVisibility(View.GONE);
                        // Now add the billing fragment so we can make a purchase/subscribe
                        addBillingFragment();
                    }
                    break;
            }
        }
    };

    public static LFC_SubscribePromptBottomSheet newInstance(){
        LFC_SubscribePromptBottomSheet dialogFragment = new LFC_SubscribePromptBottomSheet();
        Bundle bundle = new Bundle();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = LfcSubscribePromptBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        // Back presses and taps outside do not close the sheet. It closes only through the close
        // button, onClick or a completed subscription.
        setCancelable(false);

        // Register for login success messages
        registerForBroadcasts();

        // Load the logo
        Videos2Config videosConfig = Videos2Manager.getInstance(mContext).getVideosProvider().getConfig();
        if(videosConfig != null && videosConfig.getLogoLightKey() != null) {
            // The logo URL is the image_handler_url string with the logo key appended.
            Glide.with(mContext).load(mContext.getString(R.string.image_handler_url) + videosConfig.getLogoLightKey()).
                    fitCenter().into(binding.videosLogo);
        }

        // If we are already logged in then hide the login button
        if(LoginManager.getInstance(mContext).getAuthMethod().isUserLoggedIn()){
            binding.registerPromptSignInButton.setVisibility(View.GONE);
        }

        // Set the different button click listeners
        binding.registerPromptSignInButton.setOnClickListener(this);
        binding.closeButton.setOnClickListener(v -> {
            dismiss();
        });

        // hideTitle is read only at this point, so it must be set before the view is created.
        // INVISIBLE keeps the title's space in the layout.
        if(hideTitle){
            binding.title.setVisibility(View.INVISIBLE);
        }

        // Setup the recycler view to display the funky list of membership options
        adapter = new Videos2MembershipAdapter(mContext, false);
        binding.recycler.setAdapter(adapter);
        Videos2MembershipsViewModel viewModel = new Videos2MembershipsViewModel(requireActivity().getApplication());
        viewModel.getMembershipsResponse().observe(getViewLifecycleOwner(), response -> {
            adapter.submitList(response.getData().getSubscriber().getAndroidBenefits());
            // Both null and empty descriptions leave the layout's default text.
            if (response.getData().getSubscriber().getDescription() != null && !response.getData().getSubscriber().getDescription().isEmpty()) {
                String description = HtmlCompat.fromHtml(response.getData().getSubscriber().getDescription(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
                binding.description.setText(description);
            }
        });

        // Add the billing fragment to our layout. This will start the billing fragment process
        addBillingFragment();
    }

    /**
     * Register for broadcast messages
     */
    private void registerForBroadcasts(){
        // Register for login success messages
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver,
                new IntentFilter("login-successful"));
    }

    /**
     * Add the billing fragment. This will initiate subscribing
     */
    private void addBillingFragment(){
        // Only add the billing fragment when billing is enabled, otherwise do nothing
        if(getActivity() != null && BillingManager.getInstance(getActivity()).billingEnabled()) {
            BillingSubscribeFragment billingFragment = new BillingSubscribeFragment();
            final Bundle arguments = new Bundle();
            // Re-adding after login gives the billing fragment the logged-in user's ID.
            arguments.putString("USER_ID", LoginManager.getInstance(mContext).getAuthMethod().getUserID());
            arguments.putString("INFORM_USER_URL", mContext.getString(R.string.billing_inform_user_url));
            arguments.putStringArray("SUBSCRIPTION_LIST", mContext.getResources().getStringArray(R.array.billing_subscriptions));
            billingFragment.setArguments(arguments);
            // Fonts are loaded from assets by the names in primary_font and secondary_font.
            // createFromAsset throws if either asset is missing.
            billingFragment.setCustomFonts(Typeface.createFromAsset(getActivity().getAssets(), mContext.getString(R.string.primary_font)),
                    Typeface.createFromAsset(getActivity().getAssets(), mContext.getString(R.string.secondary_font)));
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.billing_frame, billingFragment);
            ft.commit();
        }
    }

    /**
     * Button clicked on this dialog
     * @param v View
     */
    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.register_prompt_skip_button:
                dismiss();
                break;
            case R.id.register_prompt_register_button:
                LoginManager.getInstance(mContext).getAuthMethod().
                        showRegistrationUI(getActivity(),
                                1089);
                dismiss();
                break;
            case R.id.register_prompt_sign_in_button:
                LoginManager.getInstance(mContext).getAuthMethod().
                        showLoginUI(getActivity(),
                                1099);
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroyView(){
        Log.d(TAG, "onDestroyView: ");
        // Stop listening for login messages once the view is gone
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    /**
     * Subscribe has succeeded. Notify the callback and close
     */
    @Override
    public void onSubscribeComplete(){
        Log.d(TAG, "onSubscribeComplete: ");
        binding.progressContainer.setVisibility(View.GONE);
        // setSubscribePromptCallback must have been called before billing finishes, otherwise this
        // call fails on null.
        subscribePromptCallback.onSubscribeComplete();
        dismiss();

    }

    /**
     * Subscribe failed
     */
    @Override
    public void onSubscribeFailed(){
        Log.d(TAG, "onSubscribeFailed: ");
        binding.progressContainer.setVisibility(View.GONE);
        subscribePromptCallback.onSubscribeFailed();
        // The sheet stays open after a failure, so the user can try again.
        Toast.makeText(mContext, "Failed to link purchase to user account",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * The purchase is being linked to a user so show progress
     */
    @Override
    public void linkingPurchaseToUser(){
        // The progress view stays visible until onSubscribeComplete or onSubscribeFailed hides it.
        binding.progressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The user needs to be logged in/registered
     */
    @Override
    public void requestLogin(){
        // The sheet stays open. A successful login comes back as the "login-successful" broadcast,
        // which re-adds billing.
        LoginManager.getInstance(mContext).getAuthMethod().
                showLoginUI(getActivity(), 1099);
    }

    /**
     * This takes effect only if called before the view is created.
     */
    public void hideTitle(boolean hideTitle){
        this.hideTitle = hideTitle;
    }

    public void setSubscribePromptCallback(BillingPromptCallback billingPromptCallback){
        this.subscribePromptCallback = billingPromptCallback;
    }
}
