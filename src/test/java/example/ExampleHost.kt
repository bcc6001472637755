package example

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.idleUntil
import ru.telvolin.biometry.sdk.startSdk

/**
 * An example host app, not a test: it starts the SDK against the server at -Dsdk.baseUrl, prints
 * each screen it reaches with its visible texts and saves a PNG of it under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleHost {

    @Test
    fun run() {
        val controller = startSdk(System.getProperty("sdk.baseUrl") ?: "http://127.0.0.1:8080/")
        val activity = controller.get()
        val seconds = (System.getProperty("sdk.seconds") ?: "10").toLong()
        val end = System.currentTimeMillis() + seconds * 1000
        var last: Any? = null
        var count = 0
        while (System.currentTimeMillis() < end && !activity.isFinishing) {
            idleUntil { true }
            val screen = activity.supportFragmentManager.findFragmentById(R.id.sdk_bio_container)
            if (screen != null && screen !== last && screen.view != null) {
                last = screen
                val root = activity.window.decorView
                val texts = mutableListOf<String>()
                collectTexts(root, texts)
                println("Screen ${++count}: ${screen.javaClass.simpleName} ${texts.joinToString(" | ")}")
                save(root, File("target/screens/${count}-${screen.javaClass.simpleName}.png"))
            }
            Thread.sleep(50)
        }
        if (activity.isFinishing) println("Flow ended")
    }

    private fun collectTexts(view: View, into: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into)
    }

    private fun save(root: View, file: File) {
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
