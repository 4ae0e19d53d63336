/*
 * Robolectric tests of the application's start-up and of push-token registration. The first test
 * checks which SDK initialisers the application lists and in what order, and the keys each SDK
 * received from string resources. It also checks the CRM provider's flags and that the push-token
 * unique work is queued. The second test registers a token and waits until the local server has
 * recorded it with the android platform.
 */
package io.velbetia.gamechanger

import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.seatgeek.sdk.SeatGeek
import com.storyteller.Storyteller
import com.tixngo.sdk.Tixngo
import io.github.inflationx.viewpump.ViewPump
import io.velbetia.gamechanger.crm.CrmManager
import io.velbetia.gamechanger.crm.StandInCrmProvider
import io.velbetia.gamechanger.notifications.PushTokenManager
import io.velbetia.gamechanger.stubs.LocalServer
import io.velbetia.gamechanger.storyteller.StorytellerInit
import io.velbetia.gamechanger.ticketing.seatgeek.sdk.SeatGeekInit
import io.velbetia.gamechanger.ticketing.tixngo.secutix.UZTixngoDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GamechangerApplicationTest {

    @Test
    fun startInitialisesSdksCrmAndPushTokenWork() {
        // Robolectric creates the application before each test, so its start-up has already run
        // when this line reads it.
        val app = ApplicationProvider.getApplicationContext<GamechangerApplication>()
        // Compares initialiser classes, not instances, so the list order is part of the check.
        assertEquals(
            listOf(PostHogInit::class, UZTixngoDelegate::class, SeatGeekInit::class, StorytellerInit::class),
            app.sdksToInitialise.map { it::class })
        assertEquals(app.getString(R.string.tixngo_api_key), Tixngo.apiKey)
        assertEquals(app.getString(R.string.seatgeek_client_id), SeatGeek.apiKey)
        assertEquals(app.getString(R.string.storyteller_api_key), Storyteller.apiKey)
        ViewPump.get()
        // The cast fails the test if start-up installed a different CRM provider type.
        val crm = CrmManager.getInstance(app).crmProvider as StandInCrmProvider
        assertTrue(crm.initialised && crm.deepLinkingEnabled)
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(PushTokenManager.WORK_NAME).get()
        // Either state passes, because the worker may already have started by the time the test
        // looks.
        assertTrue(work.single().state in listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING))
    }

    @Test
    fun registerTokenPostsItToTheContentServer() {
        // Starts the local server, which keeps each push registration it receives as a JSON
        // object.
        val server = LocalServer.start()
        val app = ApplicationProvider.getApplicationContext<GamechangerApplication>()
        PushTokenManager().registerToken(app, "token-123")
        // The registration is posted asynchronously, so the test runs the main looper until the
        // server has recorded it.
        idleUntil { server.pushRegistrations.any { it["token"].asString == "token-123" } }
        assertEquals("android", server.pushRegistrations.single { it["token"].asString == "token-123" }["platform"].asString)
    }
}
