package app.selderix.android.testing

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Reads and drives the Compose screen an activity shows, through its semantics (as a user would). */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
class ScreenDriver(private val activity: Activity) {

    fun idle(ms: Long = 100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        // The host never draws, and a draw is what lays out content subcomposed since the last
        // frame (a destination inside the nav host's Scaffold): lay it out as a frame would.
        composeRoots().forEach { it.measureAndLayoutForTest() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until [done] holds. */
    fun waitUntil(what: String = "condition", done: () -> Boolean) {
        repeat(1000) {
            idle(10)
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what; on screen: ${texts()}")
    }

    private fun composeRoots(): List<ViewRootForTest> {
        fun find(v: View): List<ViewRootForTest> = (v as? ViewRootForTest)?.let(::listOf)
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { find(g.getChildAt(it)) } }.orEmpty()
        // Dialogs draw in windows of their own: every root view the window manager holds.
        val wm = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val names = wm.javaClass.getMethod("getViewRootNames").invoke(wm) as Array<*>
        val views = names.map { wm.javaClass.getMethod("getRootView", String::class.java).invoke(wm, it) as View }
        return views.ifEmpty { listOf(activity.window.decorView) }.flatMap(::find)
    }

    private fun roots(): List<SemanticsNode> = composeRoots().map { it.semanticsOwner.unmergedRootSemanticsNode }

    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)

    private fun SemanticsNode.strings() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** The texts and content descriptions on screen, in drawing order. */
    fun texts(): List<String> = roots().flatMap(::all).flatMap { it.strings() }

    fun shows(vararg text: String) = texts().containsAll(text.toList())

    private fun node(text: String): SemanticsNode =
        roots().flatMap(::all).firstOrNull { text in it.strings() } ?: error("\"$text\" not on screen: ${texts()}")

    private fun SemanticsNode.up(test: (SemanticsNode) -> Boolean): SemanticsNode =
        generateSequence(this) { it.parent }.firstOrNull(test) ?: error("no matching node above $this")

    /** Clicks the clickable element that shows [text]. */
    fun click(text: String) {
        node(text).up { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Types [value] into the text field labelled [label]. */
    fun type(label: String, value: String) {
        node(label).up { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }
}
