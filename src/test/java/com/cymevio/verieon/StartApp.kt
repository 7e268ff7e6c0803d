/*
 * Runs one launch of the app with the Compose clock paused, so the splash can be captured at a
 * fixed moment, and then lets time run until an expected text appears. StandIns is used in two
 * places: AppHarness sends the app's traffic to it, and its request log is printed at the end. If
 * the wait times out, the failure is held back until the Home screenshot and both printouts are
 * done. It is then rethrown, so the run still fails.
 */
package com.cymevio.verieon

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.cymevio.verieon.AppHarness.waitForText
import com.cymevio.verieon.stubs.StandIns
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/**
 * The start command (README): the program in its host, Robolectric. Not one of the tests: surefire
 * runs it only when named (-Dtest=StartApp). Starts the stand-ins, points the app's proxy setting at
 * them, launches MainActivity, saves screenshots of the splash and of Home under target/screenshots/
 * and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        ShadowLog.stream = System.out
        StandIns.start().use { standIns ->
            AppHarness.useStandIns(standIns)
            // This must be off before the launch, so that the 1,500 ms advanced below is the only
            // time that passes before the splash screenshot.
            compose.mainClock.autoAdvance = false
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                compose.mainClock.advanceTimeBy(1_500)
                scenario.onActivity { screenshot(it, "1-splash") }
                compose.mainClock.autoAdvance = true
                // -Dstart.waitFor changes the awaited text. runCatching keeps a timeout after
                // 60,000 ms from skipping the Home screenshot and the printouts.
                // shown.getOrThrow() rethrows the timeout at the end.
                val shown = runCatching { compose.waitForText(System.getProperty("start.waitFor", "Night Light"), 60_000) }
                scenario.onActivity { screenshot(it, "2-home") }
                // An empty substring matches every node that carries text. Reading the unmerged
                // tree lists texts inside merged nodes one by one.
                val texts = compose.onAllNodes(hasText("", substring = true), useUnmergedTree = true)
                    .fetchSemanticsNodes()
                    .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
                println("On screen:\n" + texts.joinToString("\n") { "  $it" })
                println("Asked of the stand-ins:\n" + standIns.requests.joinToString("\n") { "  $it" })
                shown.getOrThrow()
            }
        }
    }

    private fun screenshot(activity: MainActivity, name: String) {
        val view = activity.window.decorView
        // With the qualifiers above (411 × 891 dp at xhdpi, 2 px per dp), this bitmap comes to
        // about 822 × 1782 px.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(System.getProperty("start.screenshots", "target/screenshots"), "$name.png")
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
