/*
 * Builds one subscribe button per product from its arguments and runs a purchase on a tap. A tap
 * with no USER_ID asks the parent to sign in. Otherwise the store purchase runs, and the token it
 * returns is posted with the user and product to INFORM_USER_URL through the shared Volley queue.
 * The parent must implement BillingFragmentListener; it hears linkingPurchaseToUser before the
 * post and onSubscribeComplete or onSubscribeFailed after it.
 */
package io.velbetia.gamechanger.billing;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import io.velbetia.gamechanger.databinding.BillingSubscribeFragmentBinding;
import io.velbetia.gamechanger.helpers.VolleyRequest;

/**
 * A button per subscription (SUBSCRIPTION_LIST). A tap buys it through the app store, then the
 * purchase is linked to the user (USER_ID) at INFORM_USER_URL. The parent fragment hears each step.
 */
public class BillingSubscribeFragment extends Fragment {
    private static final String TAG = "BillingSubscribe";

    public interface BillingFragmentListener {
        void onSubscribeComplete();

        void onSubscribeFailed();

        void linkingPurchaseToUser();

        void requestLogin();
    }

    private Typeface primaryFont;

    /**
     * Call before onCreateView, because the buttons take primaryFont at the moment they are built.
     */
    public void setCustomFonts(Typeface primaryFont, Typeface secondaryFont) {
        this.primaryFont = primaryFont;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BillingSubscribeFragmentBinding binding = BillingSubscribeFragmentBinding.inflate(inflater, container, false);
        for (String productId : requireArguments().getStringArray("SUBSCRIPTION_LIST")) {
            Button button = new Button(requireContext());
            button.setText(productId);
            button.setTypeface(primaryFont);
            button.setOnClickListener(v -> subscribe(productId));
            binding.products.addView(button);
        }
        return binding.getRoot();
    }

    private void subscribe(String productId) {
        // The parent fragment must implement the listener, or this cast throws ClassCastException.
        BillingFragmentListener listener = (BillingFragmentListener) getParentFragment();
        String userID = requireArguments().getString("USER_ID");
        if (userID == null) {
            listener.requestLogin();
            return;
        }
        StandInStoreBilling.launchPurchase(requireActivity(), productId, token -> {
            // A null token means nothing was paid. A detached fragment also stops here, since
            // requireContext and requireArguments below would throw.
            if (token == null || !isAdded()) {
                Log.d(TAG, "subscribe: not paid " + productId);
                return;
            }
            listener.linkingPurchaseToUser();
            JSONObject body = new JSONObject();
            try {
                body.put("userID", userID).put("productID", productId).put("purchaseToken", token);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            // The body holds userID, productID and purchaseToken. A successful reply calls
            // onSubscribeComplete and any Volley error calls onSubscribeFailed, so the parent
            // hears exactly one of them.
            VolleyRequest.getInstance(requireContext()).addToRequestQueue(new JsonObjectRequest(Request.Method.POST,
                    requireArguments().getString("INFORM_USER_URL"), body,
                    response -> listener.onSubscribeComplete(),
                    error -> listener.onSubscribeFailed()));
        });
    }
}
