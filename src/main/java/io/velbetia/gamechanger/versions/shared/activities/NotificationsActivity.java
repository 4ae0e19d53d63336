/*
 * Lists notification topic categories, fills the header and background from stored settings, and
 * routes category actions to the match events screen or to the CRM provider. A hidden gesture on
 * the toolbar copies the Firebase Messaging token to the clipboard. The first toolbar click
 * creates a ClickHandler and runs it on a new thread, and each later click adds to its count. The
 * thread waits until 500 ms pass with no click, then checks the count on the UI thread, copies the
 * token when there were ten or more clicks, and clears the shared handler field so the next click
 * starts a fresh sequence.
 */
package io.velbetia.gamechanger.versions.shared.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.messaging.FirebaseMessaging;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.crm.CrmManager;
import io.velbetia.gamechanger.databinding.ActivityCustomNotificationsBinding;
import io.velbetia.gamechanger.helpers.CustomNotificationsManager;
import io.velbetia.gamechanger.models.AppSettings;
import io.velbetia.gamechanger.models.notifications.NotificationTopicCategory;
import io.velbetia.gamechanger.utils.StorageUtil;
import io.velbetia.gamechanger.versions.gamechanger.general.BaseActivity;
import io.velbetia.gamechanger.versions.gamechanger.adapters.TopicCategoryAdapter;

import java.util.List;

public class NotificationsActivity extends BaseActivity implements TopicCategoryAdapter.TopicCategoryListener  {

    private static final String TAG = "CustomNotifications";

    private ActivityCustomNotificationsBinding binding;
    private Context             mContext;
    private Activity            mActivity;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Null while no click sequence is running; set by the toolbar listener and cleared on the UI
     * thread when the sequence ends.
     */
    private ClickHandler        handler;
    private TopicCategoryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityCustomNotificationsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The application context, not the activity, backs the resources, layout manager, adapter,
        // clipboard and toasts.
        mContext = getApplicationContext();
        setTranslucentStatus(mContext.getResources().getBoolean(R.bool.translucent_status_bar));

        mActivity = this;

        boolean is_tablet = getResources().getBoolean(R.bool.is_tablet);
        boolean landscape_allowed = getResources().getBoolean(R.bool.landscape_allowed);

        // Portrait is forced unless the device is a tablet and landscape is allowed; a tablet with
        // landscape_allowed false is still locked.
        if(!is_tablet || !landscape_allowed) {
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // back press
        binding.toolbarBack.setOnClickListener(v -> { onBackPressed(); });

        setHeaderText();
        setCustomBackgroundImage();

        mLinearLayoutManager = new LinearLayoutManager(mContext);
        binding.notificationTopicCategoriesRecycler.setLayoutManager(mLinearLayoutManager);

        List<NotificationTopicCategory> notificationTopicCategories = CustomNotificationsManager.getInstance(mContext).getNotificationTopicCategories();

        // With no categories no adapter is attached, so the list stays empty.
        if (notificationTopicCategories != null) {
            mAdapter = new TopicCategoryAdapter(mContext, notificationTopicCategories, this, 1);
            binding.notificationTopicCategoriesRecycler.setAdapter(mAdapter);
        }

        // Clicks are counted on the UI thread, and the handler is cleared on the UI thread, so
        // each click either joins the running sequence or starts a new one.
        binding.toolbar.setOnClickListener(v -> {
            ClickHandler currentHandler = handler;
            if (currentHandler == null) {
                handler = new ClickHandler();
                new Thread(handler).start();
            } else {
                currentHandler.recordNewClick();
            }
        });
    }

    private void setHeaderText() {
        AppSettings appSettings = StorageUtil.getInstance(mContext).getAppSettings();

        if (appSettings != null) {
            // The title and description are shown only when non-null and non-empty; otherwise the
            // views keep the visibility set in the layout.
            if (appSettings.getNotificationsTitle() != null && appSettings.getNotificationsTitle().length() > 0) {
                binding.notificationsTitle.setText(appSettings.getNotificationsTitle());
                binding.notificationsTitle.setVisibility(View.VISIBLE);
            }
            if (appSettings.getNotificationsDescription() != null && appSettings.getNotificationsDescription().length() > 0) {
                binding.notificationsDescription.setText(appSettings.getNotificationsDescription());
                binding.notificationsDescription.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setCustomBackgroundImage() {
        // getIdentifier returns 0 when no mipmap with this name is packaged, and the layout
        // background is then left as is.
        int resID = getApplicationContext().getResources().getIdentifier("notifications_background_image", "mipmap", getApplicationContext().getPackageName());

        if (resID > 0) {
            binding.notificationActivityContainer.setBackgroundResource(resID);
        }
    }

    @Override
    public void onMatchEventsClicked(NotificationTopicCategory notificationTopicCategory) {
        Intent intent = new Intent(this, MatchEventNotificationsActivity.class);
        // The chosen category travels to the next screen as an extra under this key.
        intent.putExtra("NOTIFICATION_CATEGORY", notificationTopicCategory);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    @Override
    public void onVendorAction(NotificationTopicCategory category, boolean enabled) {
        Log.d(TAG, "onVendorAction");

        // Only the "emarsys" vendor reaches the CRM provider; for any other vendor the toggle is
        // only logged.
        if (category.getVendor().equals("emarsys")) {
            Log.d(TAG, "ACTION_EMARSYS");
            CrmManager.getInstance(mContext).getCrmProvider().enableNotifications(getApplication(), enabled);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // The slide runs opposite to the one used when a category screen is opened.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that views inflated for this activity pass
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    // the following is to allow the user to obtain an FCM token

    // click 10 times on the toolbar to copy the current FCM token to be used
    private void copyFcmToClipboard() {
        // The token arrives asynchronously; on failure the error is logged and nothing is copied.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                return;
            }

            copyToClipboard("FCM Token", task.getResult());
        });
    }

    /**
     * Puts text on the clipboard as a plain-text clip with the given label.
     */
    private void copyToClipboard(String label, String text) {
        Log.d(TAG, "copyToClipboard: ");
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(mContext, "Copied To Clipboard", Toast.LENGTH_SHORT).show();
    }

    /**
     * Used to count clicks of user.
     */
    class ClickHandler implements Runnable {
        /**
         * Length of the quiet period, in milliseconds, that ends a click sequence.
         */
        private static final long WAIT_DELAY = 500L;
        /**
         * Starts at 1 because the click that created the handler is the first in the sequence.
         */
        private int count          = 1;
        private int targetCount    = 10;
        /**
         * Volatile because the UI thread writes it while the worker thread's loop reads it.
         */
        private volatile long lastSubmitTime = System.currentTimeMillis();

        @Override
        public void run() {
            // Busy-waits until no click has arrived for 500 ms; for clicks at 0, 300 and 600 ms,
            // the loop exits at about 1100 ms with count 3.
            while (System.currentTimeMillis() - lastSubmitTime <= WAIT_DELAY) {
                //keep waiting
                Thread.yield();
            }

            // The count check, the copy and the reset run on the UI thread, where clicks are
            // recorded, so no click lands on a handler after its count was read.
            mActivity.runOnUiThread(() -> {
                Log.d(TAG, "Count: " + count);

                // Ten clicks, each less than 500 ms after the previous one, reach 10 and copy the
                // token; nine clicks end the sequence without copying.
                if(count >= targetCount){
                    copyFcmToClipboard();
                }

                // allow a new handler to be created
                handler = null;
            });
        }

        /**
         * Records a new click.
         */
        public void recordNewClick() {
            // Runs on the UI thread from the toolbar listener; refreshing the time keeps the
            // worker waiting for another 500 ms.
            count++;
            lastSubmitTime = System.currentTimeMillis();
        }
    }
    // to here

}
