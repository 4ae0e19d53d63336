/*
 * Shows a prompt dialog that asks the user to sign in or register, listing the free membership
 * benefits. onCreateView inflates the binding, and onViewCreated then wires the close, login and
 * register buttons and observes a memberships view model. That view model fills the adapter with
 * the freemium Android benefits and sets the description text. The login and register buttons hand
 * off to the LoginManager auth method with request code 1099 and leave the dialog open. onClick
 * maps three other button ids to dismiss, registration or login, dismissing after each.
 */
package io.velbetia.gamechanger.versions.lfc.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.auth.LoginManager;
import io.velbetia.gamechanger.databinding.LfcRegisterPromptBinding;
import io.velbetia.gamechanger.versions.shared.fragments.BasePromptDialogFragment;
import io.velbetia.gamechanger.videos2.ui.adapters.Videos2MembershipAdapter;
import io.velbetia.gamechanger.viewmodels.Videos2MembershipsViewModel;

/**
 * Prompt the user to register for Videos access. At this level it's free form of Videos
 * so we'd like to get them in the system.
 */
public class LFC_RegisterPromptBottomSheet extends BasePromptDialogFragment
        implements View.OnClickListener {

    private static final String TAG = "RegisterPrompt";

    private Context mContext;
    private View view;
    private LfcRegisterPromptBinding binding;
    private Videos2MembershipAdapter adapter;

    /**
     * Builds the dialog with an empty argument bundle, so getArguments() returns non-null rather
     * than null.
     */
    public static LFC_RegisterPromptBottomSheet newInstance(){
        LFC_RegisterPromptBottomSheet dialogFragment = new LFC_RegisterPromptBottomSheet();
        Bundle bundle = new Bundle();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    public LFC_RegisterPromptBottomSheet(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the fragment's own inflater and no parent, and stores the binding that
        // onViewCreated relies on.
        binding = LfcRegisterPromptBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The captured context is reused by the click lambdas, the adapter and onClick.
        mContext = getContext();

        // Set the different button click listeners
        binding.closeButton.setOnClickListener(v -> {
            dismiss();
        });

        binding.loginButton.setOnClickListener(v -> {
            LoginManager.getInstance(mContext).getAuthMethod().
                    showLoginUI(getActivity(),
                            1099);
        });
        binding.registerButton.setOnClickListener(v -> {
            LoginManager.getInstance(mContext).getAuthMethod().
                    showRegistrationUI(getActivity(),
                            1099);
        });

        // Setup the recycler view to display the funky list of membership options
        adapter = new Videos2MembershipAdapter(mContext, true);
        binding.recycler.setAdapter(adapter);
        // Created with new, so each view creation builds a fresh view model, and observing with
        // getViewLifecycleOwner stops updates once the view is destroyed.
        Videos2MembershipsViewModel viewModel = new Videos2MembershipsViewModel(requireActivity().getApplication());
        viewModel.getMembershipsResponse().observe(getViewLifecycleOwner(), response -> {
            // The response, its data and its freemium section must be non-null here, since only
            // the description is checked.
            adapter.submitList(response.getData().getFreemium().getAndroidBenefits());
            if (response.getData().getFreemium().getDescription() != null) {
                // toString on the parsed HTML keeps only the plain text, so markup styling such as
                // bold is dropped.
                String description = HtmlCompat.fromHtml(response.getData().getFreemium().getDescription(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
                binding.description.setText(description);
            }
        });
    }

    /**
     * Button clicked on this dialog
     * @param v View
     */
    @Override
    public void onClick(View v){
        // Ids not matched by any case are ignored.
        switch(v.getId()){
            case R.id.register_prompt_skip_button:
                dismiss();
                break;
            // Registration here passes request code 1089, unlike the 1099 used for sign-in and by
            // the buttons wired in onViewCreated.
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
}
