/*
 * Tests the Account tab and the menu screens (shop, tickets, social links, stadium finder) against
 * the local server. Each test works through a MainActivity that starts with the globals and
 * settings the app stores at launch. Two helpers sign in through the screen that the Login button
 * starts, and sign out through the confirmation dialog. ServerAndScreens closes every opened
 * activity after each test and clears the served-data changes that tests make through replacedData
 * and unavailable. Checks wait with idleUntil, which runs the main looper until a view, request or
 * intent appears, and read started intents from the activity's shadow.
 */
package io.velbetia.gamechanger.account

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.ServerAndScreens
import io.velbetia.gamechanger.auth.LoginManager
import io.velbetia.gamechanger.auth.StandInSignInActivity
import io.velbetia.gamechanger.idleUntil
import io.velbetia.gamechanger.onboarding.OnboardingActivity
import io.velbetia.gamechanger.onboarding.click
import io.velbetia.gamechanger.onboarding.text
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.versions.gamechanger.fragments.AccountFragment
import io.velbetia.gamechanger.versions.shared.activities.NotificationsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowDialog
import java.util.Base64

/**
 * Signs the user in on the sign-in screen that the Account tab's Login opens (user A, "sam", unless
 * named), once the video provider's entitlements for them have landed.
 */
internal fun MainActivity.signInOnAccountTab(username: String = "sam", password: String = "matchday") {
    // Set by the receiver when the entitlements broadcast arrives. Sign-in counts as done only
    // once this flag is set and the sign-in screen has finished.
    var entitlements = false
    // Registered before the login starts, so a broadcast sent during the sign-in cannot be missed.
    LocalBroadcastManager.getInstance(this).registerReceiver(object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) { entitlements = true }
    }, IntentFilter("entitlements-successful"))
    goToAccountTab()
    // The Account fragment's views exist only after the tab switch is committed, so the test waits
    // for the Login button.
    idleUntil { findViewById<View>(R.id.account_login_button) != null }
    click(R.id.account_login_button)
    // Robolectric only records an activity that is started, without launching it. So the sign-in
    // activity is built from the recorded intent and run to resumed here.
    val screen = Robolectric.buildActivity(StandInSignInActivity::class.java, shadowOf(this).nextStartedActivity).setup().get()
    screen.username.setText(username)
    screen.password.setText(password)
    screen.submit.performClick()
    // Waits until the sign-in screen has finished itself and the entitlements broadcast has
    // landed.
    idleUntil { screen.isFinishing && entitlements }
    // Fails right here if the session or the entitlements are missing, rather than letting later
    // checks fail for an unclear reason.
    assertTrue(LoginManager.getAuthMethod(this).isUserLoggedIn && entitlements)
}

/** Signs out with the Account tab's Logout, confirmed. */
internal fun MainActivity.signOutOnAccountTab() {
    goToAccountTab()
    click(R.id.account_logout_button)
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    // With a condition that is true at once, idleUntil skips its loop and runs the main looper a
    // single time, flushing the work the logout posted.
    idleUntil { true }
}

/** A tall screen, so that every row of the lists is laid out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp")
class AccountTest {

    /**
     * A JUnit rule: after each test it closes the opened screens and clears the server's replaced
     * data, unavailable paths and granted entitlements.
     */
    @get:Rule val screens = ServerAndScreens()
    private val server = screens.server
    private val opened = screens.opened

    /**
     * Stores the globals and settings as the splash does, then opens the app and lets the Latest
     * tab's live events land (they reach the tab even once it has been left).
     */
    private fun launch(): MainActivity {
        // Cleared so that request-list checks see only what this launch and later steps sent.
        server.requests.clear()
        val storage = StorageUtil.getInstance(ApplicationProvider.getApplicationContext())
        // Saved before the activity is built, so the screens find the globals and settings already
        // in storage, as they would after the splash.
        storage.saveGlobalVariables(server.data("content/globals").toString())
        storage.saveAppSettings(server.data("content/settings").toString())
        // setup runs the activity to resumed. The controller is added to opened so that the rule
        // closes it after the test.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { opened += it }.get()
        // Waiting for the live events list to get its adapter means those replies have landed
        // before the test moves to another tab.
        idleUntil { activity.findViewById<RecyclerView>(R.id.events)?.adapter != null }
        return activity
    }

    private fun MainActivity.openFromMenu(itemId: Int) {
        // Fills a detached RoboMenu with the activity's options menu and selects the item
        // directly, as the toolbar would, without showing a menu.
        val menu = RoboMenu(this)
        onCreateOptionsMenu(menu)
        onOptionsItemSelected(menu.findItem(itemId))
        // Runs the looper once so the opened screen's transaction and posted work take effect.
        idleUntil { true }
    }

    /**
     * Only rows that are laid out have view holders, which is why the class uses a tall screen. If
     * the position has no holder, the !! fails the test.
     */
    private fun RecyclerView.tap(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    /**
     * Pops the next intent the activity started. Its data string is the link that was opened, and
     * it is null if nothing was started.
     */
    private fun Activity.openedLink() = shadowOf(this).nextStartedActivity.dataString

    /** The view's visibility on the screen shown (tabs left behind stay attached, hidden). */
    private fun MainActivity.visibility(id: Int) =
        supportFragmentManager.fragments.last { !it.isHidden }.requireView().findViewById<View>(id).visibility

    @Test
    fun accountSignsInShowsTheUserAndSignsOut() {
        val activity = launch()
        activity.goToAccountTab()
        // The tab's fragment is added asynchronously, hence the wait for its signed-out container.
        idleUntil { activity.findViewById<View>(R.id.account_logged_out_container) != null }
        // Signed out, the logged-out container shows and the logout button is hidden.
        assertEquals(View.VISIBLE, activity.visibility(R.id.account_logged_out_container))
        assertEquals(View.GONE, activity.visibility(R.id.account_logout_button))
        activity.click(R.id.account_register_button)
        // Register starts an activity with the register extra set to true.
        assertTrue(shadowOf(activity).nextStartedActivity.getBooleanExtra("register", false))
        activity.click(R.id.account_notifications_button)
        assertEquals(NotificationsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.click(R.id.account_tutorial_button)
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(OnboardingActivity::class.java.name, it.component!!.className)
            // The tutorial button opens onboarding with TUTORIAL_ONLY set, so it shows only the
            // tutorial.
            assertTrue(it.getBooleanExtra("TUTORIAL_ONLY", false))
        }

        activity.signInOnAccountTab()
        assertEquals(View.VISIBLE, activity.visibility(R.id.account_logged_in_container))
        assertEquals("Hi Sam Taylor", activity.text(R.id.account_username))
        assertEquals("user-1001", activity.text(R.id.account_user_id))
        // A long click on the user id copies it to the clipboard.
        activity.findViewById<View>(R.id.account_user_id).performLongClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("user-1001", clipboard.primaryClip!!.getItemAt(0).text)
        // With no subscriptions, the subscriber view stays hidden.
        assertEquals(View.GONE, activity.visibility(R.id.account_subscriber))
        // Changing the count alone does not redraw the tab. The entitlements broadcast makes the
        // tab read the count again, and sendBroadcastSync delivers it on this thread before the
        // next line runs.
        LoginManager.getAuthMethod(activity).subscriptionCount = 2
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(Intent("entitlements-successful"))
        assertEquals(View.VISIBLE, activity.visibility(R.id.account_subscriber))
        activity.click(R.id.account_edit_profile)
        // Edit profile passes the display name as the profile extra.
        assertEquals("Sam Taylor", shadowOf(activity).nextStartedActivity.getStringExtra("profile"))

        activity.click(R.id.account_logout_button)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Logout asks for confirmation first, and the session ends only after the positive button
        // is pressed.
        assertEquals("Are you sure you want to logout?", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { true }
        assertFalse(LoginManager.getAuthMethod(activity).isUserLoggedIn)
        assertEquals(View.VISIBLE, activity.visibility(R.id.account_logged_out_container))
    }

    @Test
    fun theOlderAccountScreenShowsThePictureOfAUserSignedInAfterOneWithout() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        // Builds a three-part token from the header JSON and the claims JSON, each
        // base64url-encoded without padding, plus a literal sig part. The token is saved with
        // commit so it is written at once, and the auth method then initialises from it.
        val session = { claims: String ->
            val part = { json: String -> Base64.getUrlEncoder().withoutPadding().encodeToString(json.toByteArray()) }
            app.getSharedPreferences("gamechanger_auth", Context.MODE_PRIVATE).edit()
                .putString("id_token", part("""{"alg":"none"}""") + "." + part(claims) + ".sig").commit()
            LoginManager.getAuthMethod(app).initialise()
        }
        session("""{"sub":"fan-1","name":"Fan","exp":4102444800}""")
        // A bare AppCompatActivity hosts AccountFragment on its own, outside MainActivity, and
        // commitNow attaches it at once.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().also { opened += it }.get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, AccountFragment()).commitNow()
        // Reads the visibility of the crest and of the user picture, in that order.
        val shown = { listOf(R.id.account_crest, R.id.account_image).map { host.findViewById<View>(it).visibility } }
        // A session whose claims have no picture shows the crest and hides the picture.
        assertEquals(listOf(View.VISIBLE, View.GONE), shown())
        session("""{"sub":"user-1001","name":"Sam Taylor","picture":"http://127.0.0.1:18765/images/users/user-1001.png","exp":4102444800}""")
        // The session now has a picture. The login broadcast, delivered synchronously, makes the
        // fragment redraw with the picture in place of the crest.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(Intent("login-successful"))
        assertEquals(listOf(View.GONE, View.VISIBLE), shown())
    }

    @Test
    fun shopShowsCategoriesInAGridAndOpensTheirLinks() {
        val activity = launch()
        activity.openFromMenu(R.id.action_shop)
        val list = activity.findViewById<RecyclerView>(R.id.shop_recycler)
        // The served shop has four categories, and the test waits until all four rows are laid
        // out.
        idleUntil { list.childCount == 4 }
        // Menu screens show the toolbar's back button.
        assertEquals(View.VISIBLE, activity.visibility(R.id.toolbar_back))
        val grid = list.layoutManager as GridLayoutManager
        assertEquals(2, grid.spanCount)
        // The span lookup gives the first category both columns and each other category one
        // column.
        assertEquals(listOf(2, 1, 1, 1), (0..3).map { grid.spanSizeLookup.getSpanSize(it) })

        list.tap(1)
        // The app appends its own utm parameters to the category's link.
        assertEquals("http://127.0.0.1:18765/store/training?utm_source=app&utm_medium=menu", activity.openedLink())
        list.tap(3)
        // Tapping the fourth category starts nothing, so there is no next intent.
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.click(R.id.account_btn)
        // The account button on the shop screen switches the bottom bar to the Account tab.
        assertEquals(R.id.navigation_account, activity.binding.navView.selectedItemId)
    }

    @Test
    fun ticketsSignInToTheTicketingServiceFirst() {
        val activity = launch()
        activity.signInOnAccountTab()
        activity.openFromMenu(R.id.action_tickets)
        val list = activity.findViewById<RecyclerView>(R.id.ticket_recycler)
        idleUntil { list.childCount == 2 }
        // Signed in, the app fetches the user's ticketing token before the tiles. Filtering on the
        // word keeps only the ticketing requests, in the order they were sent.
        assertEquals(listOf("GET /ticketing/token/user-1001", "GET /api/ticketing"), server.requests.filter { "ticketing" in it })
        assertEquals(View.VISIBLE, activity.visibility(R.id.toolbar_back))

        list.tap(0)
        // Signed in, a tile opens the ticketing sign-on link, which carries the user id and has
        // the tile's own link as returnurl.
        assertEquals("http://127.0.0.1:18765/ticketing/sso?user=user-1001&returnurl=http://127.0.0.1:18765/store/tickets/matches",
            activity.openedLink())
    }

    @Test
    fun ticketsSignedOutOpenTheTileLinkItself() {
        val activity = launch()
        activity.openFromMenu(R.id.action_tickets)
        val list = activity.findViewById<RecyclerView>(R.id.ticket_recycler)
        idleUntil { list.childCount == 2 }
        // Signed out, no token request is made.
        assertEquals(listOf("GET /api/ticketing"), server.requests.filter { "ticketing" in it })
        list.tap(1)
        // Signed out, a tile opens its own link unchanged.
        assertEquals("http://127.0.0.1:18765/store/tickets/season", activity.openedLink())
    }

    @Test
    fun ticketsStillListTheTilesWhenTheTicketingSignInFails() {
        val activity = launch()
        activity.signInOnAccountTab()
        // Made unavailable after signing in, so only the token call fails.
        server.unavailable += "/ticketing/token/user-1001"
        activity.openFromMenu(R.id.action_tickets)
        val list = activity.findViewById<RecyclerView>(R.id.ticket_recycler)
        idleUntil { list.childCount == 2 }
        assertEquals(2, list.childCount)
        list.tap(1)
        // When the token call fails, the tiles still list and a tile opens its own link, as when
        // signed out.
        assertEquals("http://127.0.0.1:18765/store/tickets/season", activity.openedLink())
    }

    /** Ticket, shop and social links that carry their own query keep it, whole, when the app adds its own. */
    @Test
    fun linksWithTheirOwnQueryKeepIt() {
        // Sets the link of item i in a served list and serves the changed data in place of the
        // original. With an empty path the list is the top-level array; otherwise it is the named
        // member of the object.
        val link = { name: String, path: String, i: Int, url: String ->
            server.replacedData[name] = server.data(name).apply { (if (path.isEmpty()) this else asJsonObject[path]).asJsonArray[i].asJsonObject.addProperty("link", url) }
        }
        link("account/ticketing", "", 0, "http://127.0.0.1:18765/store/tickets/matches?team=t1&away=1")
        link("account/shop", "", 1, "http://127.0.0.1:18765/store/training?size=m")
        link("content/globals", "socialMediaLinks", 0, "http://127.0.0.1:18765/social/video?list=new")
        // The links are replaced before launch, because launch stores the globals that hold the
        // social links.
        val activity = launch()
        activity.signInOnAccountTab()
        activity.openFromMenu(R.id.action_tickets)
        val tickets = activity.findViewById<RecyclerView>(R.id.ticket_recycler)
        idleUntil { tickets.childCount == 2 }
        tickets.tap(0)
        Uri.parse(activity.openedLink()).let {
            assertEquals("user-1001", it.getQueryParameter("user"))
            // getQueryParameter decodes the value, so the ticket link comes back with its own
            // query intact only if it was encoded as a whole.
            assertEquals("http://127.0.0.1:18765/store/tickets/matches?team=t1&away=1", it.getQueryParameter("returnurl"))
        }

        activity.openFromMenu(R.id.action_shop)
        val shop = activity.findViewById<RecyclerView>(R.id.shop_recycler)
        idleUntil { shop.childCount == 4 }
        shop.tap(1)
        // The utm parameters are joined to the link's existing query with an ampersand, not a
        // second question mark.
        assertEquals("http://127.0.0.1:18765/store/training?size=m&utm_source=app&utm_medium=menu", activity.openedLink())
        activity.openFromMenu(R.id.action_social_links)
        val social = activity.findViewById<RecyclerView>(R.id.social_menu_recycler)
        idleUntil { social.childCount == 2 }
        social.tap(0)
        assertEquals("http://127.0.0.1:18765/social/video?list=new&utm_source=app&utm_medium=menu", activity.openedLink())
    }

    @Test
    fun socialLinksListTheStoredLinks() {
        val activity = launch()
        activity.openFromMenu(R.id.action_social_links)
        val list = activity.findViewById<RecyclerView>(R.id.social_menu_recycler)
        idleUntil { list.childCount == 2 }
        // Rows keep the stored order, and the second one is titled Photos.
        assertEquals("Photos", list.getChildAt(1).findViewById<TextView>(R.id.link_title).text)
        list.tap(0)
        // Social links also get the utm parameters.
        assertEquals("http://127.0.0.1:18765/social/video?utm_source=app&utm_medium=menu", activity.openedLink())
    }

    @Test
    fun stadiumFinderShowsTheStadiumTransportAndMap() {
        val activity = launch()
        activity.openFromMenu(R.id.action_stadium_finder)
        assertEquals("Velbetia Park", activity.text(R.id.stadium_title))
        assertEquals("1 Stadium Way, Velbetia", activity.text(R.id.stadium_address))
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("TRANSPORT", "STADIUM MAP"), (0..1).map { tabs.getTabAt(it)!!.text })

        // The transport and map pages are child fragments of the screen in the main container.
        val pages = activity.supportFragmentManager.findFragmentById(R.id.main_container)!!.childFragmentManager
        // ViewPager2's FragmentStateAdapter tags each page f followed by its item id, here f0 and
        // f1. The helper waits until the page has a view before returning it.
        val page = { tag: String -> idleUntil { pages.findFragmentByTag(tag)?.view != null }; pages.findFragmentByTag(tag)!!.requireView() }
        // Selecting the spinner's second entry should show Bus as the chosen method and list only
        // its routes.
        page("f0").findViewById<Spinner>(R.id.spinner).setSelection(1)
        // Reads each row's item_title, or, for rows without one, the row itself as a TextView.
        val rows = { p: View -> p.findViewById<RecyclerView>(R.id.recycler).let { r -> (0 until r.childCount).map { (r.getChildAt(it).findViewById<TextView>(R.id.item_title) ?: r.getChildAt(it) as TextView).text.toString() } } }
        idleUntil { rows(page("f0")) == listOf("Route 42") }
        assertEquals("Bus", page("f0").findViewById<TextView>(R.id.selected_method).text)
        assertEquals(listOf("Route 42"), rows(page("f0")))
        // Moving the pager to the second page lets the map page be created and filled.
        activity.findViewById<ViewPager2>(R.id.pager).currentItem = 1
        idleUntil { rows(page("f1")).size == 4 }
        // The map page lists section titles and their items in one list.
        assertEquals(listOf("Stands", "North stand", "Facilities", "Club shop"), rows(page("f1")))

        activity.click(R.id.get_directions_btn)
        // Get directions opens a maps link whose destination is the stadium's coordinates.
        assertEquals("http://maps.google.com/maps?daddr=51.5072,-0.1276", activity.openedLink())
    }
}
