package com.cymevio.verieon

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import com.cymevio.verieon.domain.player.AlarmReceiverEntryPoint
import com.cymevio.verieon.model.ProxySettings
import com.cymevio.verieon.model.ProxyType
import com.cymevio.verieon.stubs.StandIns
import com.cymevio.verieon.ui.skin.SkinRegistry
import dagger.hilt.EntryPoints
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** What the tests and the start command share: the app's own graph, and its settings pointed at the stand-ins. */
object AppHarness {
    val app: OctaveApp get() = ApplicationProvider.getApplicationContext()

    val graph: AlarmReceiverEntryPoint get() = EntryPoints.get(app, AlarmReceiverEntryPoint::class.java)

    /**
     * The device is online on Wi-Fi (Robolectric's network has no capabilities by default), and the
     * proxy is set as a user would in Settings → Network: an HTTP proxy at the stand-ins. The skin
     * goes back to the default, as the settings store outlives one test.
     */
    fun useStandIns(standIns: StandIns) = runBlocking {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        graph.preferencesStore().setProxySettings(
            ProxySettings(enabled = true, type = ProxyType.HTTP, host = standIns.proxyHost, port = standIns.proxyPort),
        )
        graph.preferencesStore().setSkin(SkinRegistry.DEFAULT.key)
    }

    fun ComposeTestRule.waitForText(text: String, timeoutMs: Long = 20_000) =
        waitUntil(timeoutMs) { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
}
