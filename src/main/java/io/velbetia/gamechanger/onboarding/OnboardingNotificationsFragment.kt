/*
 * Shows an onboarding screen where the user picks notification topics. On Android 13 and later it
 * first asks for the notification permission, but only when the notification_controls_enabled flag
 * is on. It then lists the topic categories from CustomNotificationsManager through a
 * TopicCategoryAdapter that reports back to this fragment. Continue moves the host
 * OnboardingActivity on with action_complete.
 */
package io.velbetia.gamechanger.onboarding

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import io.velbetia.gamechanger.GamechangerApplication
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.crm.CrmManager
import io.velbetia.gamechanger.databinding.OnboardingNotificationsFragmentBinding
import io.velbetia.gamechanger.helpers.CustomNotificationsManager
import io.velbetia.gamechanger.models.notifications.NotificationTopicCategory
import io.velbetia.gamechanger.versions.gamechanger.adapters.TopicCategoryAdapter
import io.velbetia.gamechanger.versions.gamechanger.fragments.BaseFragment

class OnboardingNotificationsFragment : BaseFragment(), TopicCategoryAdapter.TopicCategoryListener {

    private val mContext = GamechangerApplication.appContext
    /**
     * Assigned in onCreateView, so anything that reads it earlier, including getTopPaddingView,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: OnboardingNotificationsFragmentBinding
    private lateinit var mAdapter: TopicCategoryAdapter

    private var topPaddingView: View? = null

    override fun setTopPaddingView(topPaddingView: View?) {
        this.topPaddingView = topPaddingView
    }

    /**
     * Ignores the view stored by setTopPaddingView and always returns the binding's container.
     */
    override fun getTopPaddingView(): View = binding.container

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OnboardingNotificationsFragmentBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (mContext.resources.getBoolean(R.bool.notification_controls_enabled)) {
            // Below API 33 the notification permission is granted at install, so nothing is
            // requested there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Requested through the activity, so the grant result is delivered to the
                    // activity's callback and not to this fragment.
                    ActivityCompat.requestPermissions(
                        requireActivity(),
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        101
                    )
                }
            }
        }

        binding.notificationTopicCategoriesRecycler.layoutManager = LinearLayoutManager(mContext)
        val notificationTopicCategories =
            CustomNotificationsManager.getInstance(mContext).notificationTopicCategories
        // With no categories, mAdapter stays uninitialized and the list stays empty, while
        // Continue still works.
        if (notificationTopicCategories != null) {
            mAdapter =
                TopicCategoryAdapter(
                    mContext,
                    notificationTopicCategories,
                    this,
                    1
                )
            binding.notificationTopicCategoriesRecycler.adapter = mAdapter
        }

        // The cast assumes the host is OnboardingActivity; any other host throws
        // ClassCastException on click.
        binding.onboardingNotificationsContinue.setOnClickListener {
            (activity as OnboardingActivity).nextFragment(R.id.action_complete)
        }
    }

    override fun onVendorAction(category: NotificationTopicCategory, enabled: Boolean) {
        // Only the "emarsys" vendor has an action, which turns CRM notifications on or off;
        // categories from any other vendor change nothing here.
        when (category.vendor) {
            "emarsys" -> {
                CrmManager.getInstance(mContext).crmProvider.enableNotifications(
                    requireActivity().application,
                    enabled
                )
            }
        }
    }

    override fun onMatchEventsClicked(category: NotificationTopicCategory) {
        // not for onboarding
    }

    companion object {

        private const val TAG = "OnboardingNotif"
    }
}
