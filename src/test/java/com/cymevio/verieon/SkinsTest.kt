package com.cymevio.verieon

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.cymevio.verieon.AppHarness.waitForText
import com.cymevio.verieon.stubs.StandIns
import com.cymevio.verieon.ui.MainViewModel
import com.cymevio.verieon.ui.skin.SkinRegistry
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * Every registered skin, picked as the app picks it (MainViewModel.setSkin), redraws Home, Search
 * suggestions, the Now playing sheet and its queue through MainActivity against the stand-ins.
 * Screenshots of Home and Now playing per skin go to the build dir's screenshots/ folder.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class SkinsTest {
    /**
     * The rule starts empty because ActivityScenario launches the activity itself. The rule only
     * finds and drives nodes.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val playing = "Glass Harbour"

    /**
     * Counts every node whose text contains the string, ignoring case. It searches the unmerged
     * tree so each text element counts on its own. Steps compare this count before and after an
     * action.
     */
    private fun count(text: String) = compose.onAllNodes(hasText(text, substring = true, ignoreCase = true), useUnmergedTree = true)
        .fetchSemanticsNodes().size

    /**
     * An empty substring matches every node with text, so this lists all visible strings for
     * failure messages.
     */
    private fun screenTexts() = compose.onAllNodes(hasText("", substring = true), useUnmergedTree = true)
        .fetchSemanticsNodes()
        .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /**
     * Clicks the first node whose text is exactly the tab name.
     */
    private fun tab(label: String) = compose.onAllNodes(hasText(label)).onFirst().performClick()

    @Test
    fun everySkinDrawsHomeSearchNowPlayingAndQueue() {
        StandIns.start().use { standIns ->
            AppHarness.useStandIns(standIns)
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                compose.waitForText("Library")
                compose.waitForIdle()
                // A Not now prompt is dismissed only if it is shown.
                if (compose.onAllNodes(hasText("Not now")).fetchSemanticsNodes().isNotEmpty()) {
                    compose.onNode(hasText("Not now")).performClick()
                }
                lateinit var main: MainViewModel
                // Fetched through the activity's ViewModelProvider, so this is the same instance
                // the screens use.
                scenario.onActivity { main = ViewModelProvider(it)[MainViewModel::class.java] }

                // A stand-in track plays, from a search result.
                tab("Search")
                compose.onNode(hasSetTextAction()).performTextInput("glass harbour")
                compose.onNode(hasSetTextAction()).performImeAction()
                compose.waitForText("Aurelia Vance")
                compose.onAllNodes(hasText(playing)).onFirst().performClick()
                val player = AppHarness.graph.playerManager()
                compose.waitUntil(20_000) { player.currentTrack.value?.videoId == "stndTrack02" }
                // The queue holds the song twice, as a list with a repeat gives it.
                scenario.onActivity { player.playQueue(List(2) { player.currentTrack.value!! }, 0) }

                for (skin in SkinRegistry.allSkins) {
                    val key = skin.key
                    // Runs one screen's checks and rethrows any failure with the skin key, the
                    // screen name and every visible text.
                    fun step(screen: String, block: () -> Unit) = runCatching(block)
                        .onFailure { throw AssertionError("$key: $screen; on screen: ${screenTexts()}", it) }
                    // Collapsing the sheet before the switch means each skin starts with it
                    // closed, so the Now playing step can open it.
                    scenario.onActivity { main.playerSheetState.collapse() }
                    scenario.onActivity { main.setSkin(skin) }
                    // Idles the main looper in 50 ms slices while polling, so the skin change
                    // reaches the view model's state before the screens are checked.
                    compose.waitUntil(10_000) {
                        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
                        main.skin.value.key == key
                    }

                    step("home") {
                        tab("Home")
                        compose.waitUntil(20_000) { count("Night Light") > 0 }
                        compose.waitForIdle()
                        scenario.onActivity { screenshot(it, "$key-home") }
                    }
                    step("search") {
                        tab("Search")
                        // The field still holds the earlier query, so it is cleared before typing
                        // paper and waiting for the Paper Moon suggestion.
                        compose.onNode(hasSetTextAction()).performTextClearance()
                        compose.onNode(hasSetTextAction()).performTextInput("paper")
                        compose.waitUntil(10_000) { count("Paper Moon") > 0 }
                    }
                    step("now playing") {
                        // Opening the sheet shows the playing title in more places, so a count
                        // higher than before shows that it opened.
                        val before = count(playing)
                        scenario.onActivity { main.playerSheetState.open() }
                        compose.waitUntil(10_000) { count(playing) > before }
                        compose.waitForIdle()
                        scenario.onActivity { screenshot(it, "$key-now-playing") }
                    }
                    step("queue") {
                        val before = count(playing)
                        // The queue opener is matched in three forms: a Queue text, a Queue
                        // description or a Menu description.
                        val opener = hasClickAction() and (hasText("Queue") or hasContentDescription("Queue") or hasContentDescription("Menu"))
                        // A tool row below a long queue card is scrolled to first.
                        compose.onAllNodes(opener).onFirst().apply { runCatching { performScrollTo() } }.performClick()
                        // The doubled queue lists the title again, so the count rises once the
                        // queue is open.
                        compose.waitUntil(10_000) { count(playing) > before }
                    }
                }
            }
        }
    }

    /**
     * Draws the decor view into a bitmap of the same size. Native graphics mode is what gives the
     * bitmap real pixels under Robolectric.
     */
    private fun screenshot(activity: MainActivity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Screenshots go to a screenshots folder beside the temp directory, or to
        // target/screenshots when the temp directory has no parent.
        val dir = File(System.getProperty("java.io.tmpdir")).parentFile?.let { File(it, "screenshots") } ?: File("target/screenshots")
        val file = File(dir, "$name.png")
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
