/*
 * Sets up a notifications screen from fixed layout views: one switch per topic that TopicEnum maps
 * to a view, topic descriptions taken from app settings, an optional CRM switch, and a row that
 * opens the match events screen. During setup, setDefaultTopics matches each topic switch to its
 * stored preference, and for a new default topic it stores the preference and subscribes. Once
 * setup is done, a topic switch toggled by the user is turned into a topic name through TopicEnum
 * and then subscribed or unsubscribed through the app's NotificationManager helper. The same
 * method handles every switch, and the same click handler serves both the back button and the
 * match events row.
 */
package io.velbetia.gamechanger.versions.shared.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.constants.TopicEnum;
import io.velbetia.gamechanger.helpers.NotificationManager;
import io.velbetia.gamechanger.models.AppSettings;
import io.velbetia.gamechanger.utils.StorageUtil;
import io.velbetia.gamechanger.versions.gamechanger.general.BaseActivity;

public class OLDNotificationsActivity extends BaseActivity
        implements View.OnClickListener,
				   CompoundButton.OnCheckedChangeListener {

    private Context mContext;
    private static final String TAG = "OLDNotificationsActivity";

    private Toast toast;
    private NotificationManager notificationManager;

    private RelativeLayout notificationActivityContainer;
    private ImageButton backButton;

    private AppCompatTextView tvTitle, tvDescription;

    private AppCompatTextView tvMatchEvents, tvBreakingNews, tvImportantUpdates, tvOffers, tvTicketInfo;
    private LinearLayout matchEvents;
    private SwitchCompat switchBreakingNews, switchImportantUpdates, switchOffers, switchTicketInfo;

	private LinearLayout crmSwitchContainer;
	private SwitchCompat crmSwitch;

    // activity life cycles

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_notifications);

    	mContext = getApplicationContext();
    	// This is the app's own helper from the helpers package, not Android's
    	// NotificationManager; it stores topic preferences and handles subscriptions.
    	notificationManager = new NotificationManager(mContext);
		toast = new Toast(mContext); toast.setDuration(Toast.LENGTH_SHORT);

        boolean is_tablet = getResources().getBoolean(R.bool.is_tablet);
        boolean landscape_allowed = getResources().getBoolean(R.bool.landscape_allowed);

        // Portrait is forced unless the device is a tablet and landscape is allowed.
        if(!is_tablet || !landscape_allowed) {
			setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setupPageElements();
    }

	/**
	 * Handles setting up of UI elements.
	 */
	private void setupPageElements() {
    	// background
    	notificationActivityContainer = findViewById(R.id.notification_activity_container);

		// custom background image
		int resID = getApplicationContext().getResources().getIdentifier("notifications_background_image", "mipmap", getApplicationContext().getPackageName());

		// getIdentifier returns 0 when no mipmap with this name is packaged, and the layout
		// background is then kept.
		if (resID > 0) {
			notificationActivityContainer.setBackgroundResource(resID);
		}

		// back button
    	backButton = findViewById(R.id.toolbar_back);
    	// The activity is the click listener; onClick tells the back button and the match events
    	// row apart by view id.
    	backButton.setOnClickListener(this);

    	// strings
    	tvTitle = findViewById(R.id.notifications_title);
    	tvDescription = findViewById(R.id.notifications_description);
    	tvMatchEvents = findViewById(R.id.notifications_topic_match_events_description);
        tvBreakingNews = findViewById(R.id.notifications_topic_breaking_news_description);
        tvImportantUpdates = findViewById(R.id.notifications_topic_important_updates_description);
    	tvOffers = findViewById(R.id.notifications_topic_offers_description);
        tvTicketInfo = findViewById(R.id.notifications_topic_ticket_info_description);

    	// matchEvents section
    	matchEvents = findViewById(R.id.notification_topic_match_events_container);
    	matchEvents.setOnClickListener(this);

    	// the switches
    	switchBreakingNews = findViewById(R.id.notification_topic_breaking_news_switch);
    	switchImportantUpdates = findViewById(R.id.notification_topic_important_updates_switch);
    	switchOffers = findViewById(R.id.notification_topic_offers_switch);
        switchTicketInfo = findViewById(R.id.notification_ticket_info_switch);

    	// add listeners to switches
    	switchBreakingNews.setOnCheckedChangeListener(this);
        switchImportantUpdates.setOnCheckedChangeListener(this);
    	switchOffers.setOnCheckedChangeListener(this);
    	switchTicketInfo.setOnCheckedChangeListener(this);

    	// Topic switches get their state first; labels and the CRM switch do not depend on it.
    	setDefaultTopics();
    	setSwitchLabels();
		setCrmSwitch();
	}

	/**
	 * CRM switch, only used if {@link R.bool#crm_switch_enabled}
	 */
	private void setCrmSwitch() {
		crmSwitchContainer = findViewById(R.id.notification_crm_container);
		crmSwitch = findViewById(R.id.notification_crm_switch);

		// When the resource is false the container is hidden and the switch gets no listener, so
		// it can never trigger onCheckedChanged.
		if(mContext.getResources().getBoolean(R.bool.crm_switch_enabled)){
			// is active
			crmSwitchContainer.setVisibility(View.VISIBLE);

			// add listener
			crmSwitch.setOnCheckedChangeListener(this);
		} else{
			// not used
			crmSwitchContainer.setVisibility(View.GONE);
		}

	}

	/**
	 * Sets the title, description and topic description texts from the app settings.
	 */
	private void setSwitchLabels() {
        AppSettings appSettings = StorageUtil.getInstance(mContext).getAppSettings();

        if (appSettings != null) {
            // Only null is skipped here, so an empty string from settings replaces the layout text
            // with nothing.
            if (appSettings.getNotificationsTitle() != null) {
                tvTitle.setText(appSettings.getNotificationsTitle());
            }
            if (appSettings.getNotificationsDescription() != null) {
                tvDescription.setText(appSettings.getNotificationsDescription());
            }
            if (appSettings.getNotificationsTopicMatchEventsDesc() != null) {
                tvMatchEvents.setText(appSettings.getNotificationsTopicMatchEventsDesc());
            }
            if (appSettings.getNotificationsTopicBreakingNewsDesc() != null) {
                tvBreakingNews.setText(appSettings.getNotificationsTopicBreakingNewsDesc());
            }
            if (appSettings.getNotificationsTopicImportantUpdatesDesc() != null) {
                tvImportantUpdates.setText(appSettings.getNotificationsTopicImportantUpdatesDesc());
            }
            if (appSettings.getNotificationsTopicOffersDesc() != null) {
                tvOffers.setText(appSettings.getNotificationsTopicOffersDesc());
            }
            if (appSettings.getNotificationsTopicTicketsDesc() != null) {
                tvTicketInfo.setText(appSettings.getNotificationsTopicTicketsDesc());
            }
        }

	}

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
    	// this handles all the switches onCheckedChange (their toggles)
        if(TopicEnum.getTopicById(compoundButton.getId()) != null){
            toggleTopic(TopicEnum.getTopicById(compoundButton.getId()).getName(), checked);
        }
    }

	/**
	 * Handles subscribing and unsubscribing to topics according to switch toggle.
	 * @param topic 	the <code>String</code> to use as topic name
	 * @param requestedAction	whether to subscribe (<code>true</code>) to or unsubscribe (<code>false</code>) from the topic
	 */
	private void toggleTopic(String topic, boolean requestedAction) {
		// A null topic name is ignored, so nothing is subscribed or unsubscribed.
		if(topic!=null) {
			if(requestedAction){
				notificationManager.subscribeToTopic(topic);
			}else{
				notificationManager.unsubscribeFromTopic(topic);
			}
		}
	}



    /**
     * Sets up the topic switches: new default topics are stored and subscribed to, topics already in the
     * stored preferences get their saved state.
     */
    private void setDefaultTopics(){
    	Log.d(TAG, "setDefaultTopics");

        for (TopicEnum topic: TopicEnum.values()) {

            Log.d(TAG, "DefaultTopics: " + topic.getName());
            // Topics whose switch is not in this layout are skipped completely, so they are
            // neither stored nor subscribed.
            SwitchCompat topicSwitch = this.findViewById(topic.getButtonId());

            if (topicSwitch != null) {
                // The listener is removed first because setChecked would otherwise fire
                // onCheckedChanged and send a second subscribe or unsubscribe for the same state.
                topicSwitch.setOnCheckedChangeListener(null);

                // A topic counts as new when no preference is stored under its name; a new
                // non-default topic gets no stored value and its switch keeps the layout state.
                if (!notificationManager.contains(topic.getName())) {
                    Log.d(TAG, "prefs doesnt contain - " + topic.getName());
                    Log.d(TAG, "topic is default - " + topic.isDefault());

                    // this is a new topic
                    if (topic.isDefault()) {
                        // Stores the preference before subscribing, so on the next visit the topic
                        // takes the stored branch and is not subscribed again here.
                        notificationManager.storeTopicPreference(topic.getName(), true);
                        notificationManager.subscribeToTopic(topic.getName());
                        topicSwitch.setChecked(true);
                    }
                } else {
                    Log.d(TAG, "prefs contains - " + topic.getName());

                    //if the noti topic exists within stored preferences, we set the switch to
                    // the saved status
                    boolean subscribed = notificationManager.getSubscribed(topic.getName(), false);
                    Log.d(TAG, "topic is subscribed - " + subscribed);

                    topicSwitch.setChecked(subscribed);
                }

                // set listener
                topicSwitch.setOnCheckedChangeListener(this);
            }

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that views inflated for this activity pass
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

	@Override
	public void onClick(View view) {
    	// handles the back button and the match events section
		switch (view.getId()) {
		    case R.id.toolbar_back:
		    	onBackPressed();
			    break;

			case R.id.notification_topic_match_events_container:
		    	// Unlike the category screen, no category extra is passed here.
		    	Intent intent = new Intent(this, MatchEventNotificationsActivity.class);
		    	startActivity(intent);
		    	overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
		    	break;
		}
	}
}
