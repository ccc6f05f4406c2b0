/*
 * Runs one Robolectric UI check as a standalone program: main drives JUnitCore over StartScreen,
 * whose test launches MainActivity on a 360x640dp xhdpi screen, prints its texts and writes a PNG
 * screenshot. The process exit status mirrors the test result.
 */
package com.calrivik.vpn

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import java.io.File
import kotlin.system.exitProcess
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The start: runs [StartScreen] outside Surefire, as README's start command does. */
fun main() {
    val result = JUnitCore().apply { addListener(org.junit.internal.TextListener(System.out)) }.run(StartScreen::class.java)
    // Exit status is 0 only when every test passed, so a calling script can check the run.
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/** Starts MainActivity as the launcher would, prints the texts on its first screen and saves a PNG of it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartScreen {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(FreshApp()).around(compose)

    @Test
    fun showFirstScreen() {
        compose.waitForIdle()
        println("Screen texts:")
        compose.screenTexts().forEach { println("  $it") }
        // The vpn.screenshots system property overrides the folder; otherwise a path relative to
        // the working directory is used.
        val dir = File(System.getProperty("vpn.screenshots") ?: "target/screenshots").apply { mkdirs() }
        val file = File(dir, "start.png")
        val bitmap = compose.onRoot().captureToImage().asAndroidBitmap()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
