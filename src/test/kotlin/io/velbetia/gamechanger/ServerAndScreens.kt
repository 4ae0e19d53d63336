package io.velbetia.gamechanger

import io.velbetia.gamechanger.stubs.LocalServer
import io.velbetia.gamechanger.stubs.StreamlineRoutes
import org.junit.rules.ExternalResource
import org.robolectric.android.controller.ActivityController

/** The local server and the screens a test opens: after each test the screens are closed and the server's test state is reset. */
class ServerAndScreens : ExternalResource() {

    val server: LocalServer = LocalServer.start()

    /** Closed after each test, so that their screens' broadcast receivers do not outlive it. */
    val opened = mutableListOf<ActivityController<*>>()

    override fun after() {
        opened.forEach { it.close() }
        server.unavailable.clear()
        server.replacedData.clear()
        StreamlineRoutes.GRANTED.clear()
    }
}
