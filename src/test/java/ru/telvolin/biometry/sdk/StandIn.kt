package ru.telvolin.biometry.sdk

import android.app.Activity
import android.content.Intent
import android.os.Looper
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonParser
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.telvolin.biometry.sdk.feature.main.ui.BiometryActivity
import stubserver.StandInServer

/** A stand-in server on this machine with the given steps. */
fun standInServer(steps: String, extra: String = "") =
    StandInServer(JsonParser.parseString("""{"steps": $steps $extra}""").asJsonObject).start()

/** Starts the SDK the way a host app does, against [baseUrl]. */
fun startSdk(baseUrl: String): ActivityController<BiometryActivity> {
    val intent = Intent(RuntimeEnvironment.getApplication(), BiometryActivity::class.java)
        .putExtra(SdkSettings.EXTRA, SdkSettings(baseUrl, pollIntervalMs = 100))
    return Robolectric.buildActivity(BiometryActivity::class.java, intent).setup().also { it.get().tieToScreen() }
}

/**
 * Runs the main looper until [done] or twenty seconds have passed; the looper's clock moves on with
 * the real one, so delays (the polling interval) elapse.
 */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}

/**
 * Robolectric gives an activity a context of no display; on a device an activity's context is tied to
 * its screen, which the camera's frame cropping reads. This marks it so, as Android does.
 */
private fun Activity.tieToScreen() = apply {
    val impl = Class.forName("android.app.ContextImpl")
    val activityType = impl.getDeclaredField("CONTEXT_TYPE_ACTIVITY").apply { isAccessible = true }.get(null)
    impl.getDeclaredField("mContextType").apply { isAccessible = true }.set(baseContext, activityType)
}

/** The corner cells (x, y) of a document that the passport check passes: left corners far left, right ones far right. */
val documentCorners = listOf(3 to 4, 14 to 4, 15 to 12, 15 to 19, 2 to 19, 3 to 12)

/**
 * The pixels (row-major, 288 wide) of the passport check's 288 x 416 input to light for [corners]: the model stand-in's
 * output (cell x, y, channel k) is the mean of its own stretch of input, so each corner's channel is lit at its cell.
 */
fun cornerInputPixels(corners: List<Pair<Int, Int>> = documentCorners): List<Int> = corners.flatMapIndexed { k, (x, y) ->
    val output = (y * 18 + x) * 6 + k
    (output * 128 / 3 until (output + 1) * 128 / 3).toList()
}
