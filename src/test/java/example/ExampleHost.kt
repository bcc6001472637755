package example

import android.Manifest
import android.os.Looper
import java.time.Duration
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.Button
import android.widget.EditText
import androidx.camera.core.ImageAnalysis
import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.telvolin.biometry.sdk.utils.CameraController
import ru.telvolin.biometry.sdk.view.SdkBioButton
import ru.telvolin.biometry.sdk.view.SdkBioToolbar
import stubdevice.deliver
import stubdevice.feed
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.cornerInputPixels
import ru.telvolin.biometry.sdk.startSdk

/**
 * An example host app, not a test: it starts the SDK against the server at -Dsdk.baseUrl, prints
 * each screen it reaches with its visible texts and saves a PNG of it under target/screens. On each
 * screen it does what a user and the camera device would: the device (stubs/device) hands frames to
 * the screen's analyzers and photos to its capture callbacks, and the user presses the first button.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w224dp-h322dp-mdpi")
class ExampleHost {

    @Test
    fun run() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val controller = startSdk(System.getProperty("sdk.baseUrl") ?: "http://127.0.0.1:8080/")
        val activity = controller.get()
        val seconds = (System.getProperty("sdk.seconds") ?: "10").toLong()
        val end = System.currentTimeMillis() + seconds * 1000
        var last: Any? = null
        var count = 0
        var acted = 0L
        while (System.currentTimeMillis() < end && !activity.isFinishing) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val screen = activity.supportFragmentManager.findFragmentById(R.id.sdk_bio_container)
            if (screen != null && screen !== last && screen.view != null) {
                last = screen
                val root = activity.window.decorView
                val texts = mutableListOf<String>()
                collectTexts(root, texts)
                println("Screen ${++count}: ${screen.javaClass.simpleName} ${texts.joinToString(" | ")}")
                save(root, File("target/screens/${count}-${screen.javaClass.simpleName}.png"))
                acted = 0L
            }
            // A screen that stays is acted on again every two seconds (it may wait for the server).
            if (screen != null && screen.view != null && System.currentTimeMillis() - acted > 2_000) {
                acted = System.currentTimeMillis()
                act(screen)
            }
            Thread.sleep(50)
        }
        if (activity.isFinishing) println("Flow ended")
    }

    private fun act(screen: Fragment) {
        val parts = parts(screen)
        val frame = frame()
        val passport = passport()
        val light = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val analyzers = parts.filterIsInstance<ImageAnalysis.Analyzer>()
        val cameras = parts.filterIsInstance<CameraController>()
        // A face in good light from the front camera (turned as it mounts), then a passport page from the back one.
        analyzers.forEach { analyzer -> repeat(20) { analyzer.feed(light, 270) }; repeat(5) { analyzer.feed(passport) } }
        cameras.forEach { it.captureCallback.deliver(frame) }
        val view = screen.requireView()
        emptyFields(view).forEach { it.setText("Москва, ул. Ленина, 1") }
        val buttons = buttons(view)
        // A user moves on: a button that sends or goes forward, else a suggested item, else (off camera
        // screens) the first button.
        (buttons.firstOrNull { b -> FORWARD.any { it in b.text() } } ?: firstItem(view)
            ?: buttons.firstOrNull()?.takeIf { cameras.isEmpty() && analyzers.isEmpty() })?.performClick()
    }

    private fun View.text(): String = when (this) {
        is TextView -> text.toString()
        is ViewGroup -> (0 until childCount).joinToString(" ") { getChildAt(it).text() }
        else -> ""
    }

    /** The screen's fields, what its lazy fields hold, and the SDK's own objects one step further. */
    private fun parts(screen: Any, depth: Int = 0): List<Any> {
        val found = mutableListOf<Any>()
        var type: Class<*>? = screen.javaClass
        while (type != null && type != Fragment::class.java && type != Any::class.java) {
            for (field in type.declaredFields) {
                if (java.lang.reflect.Modifier.isStatic(field.modifiers)) continue
                field.isAccessible = true
                val value = field.get(screen) ?: continue
                val part = if (value is Lazy<*>) value.takeIf { it.isInitialized() }?.value ?: continue else value
                found += part
                if (depth == 0 && part.javaClass.name.startsWith("ru.telvolin")) found.addAll(parts(part, 1))
            }
            type = type.superclass
        }
        return found
    }

    /** A bright card with dark print on it: a photo of a page. */
    private fun frame() = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).apply {
        for (y in 0 until height) for (x in 0 until width)
            setPixel(x, y, if ((x / 8 + y / 8) % 5 == 0) Color.rgb(60, 60, 60) else Color.rgb(220, 210, 190))
    }

    /**
     * A passport page as the on-device check sees it on this screen (224 x 322): its 288 x 416 input holds the
     * frame at (32, 47); the model stand-in's output for each corner is the mean of its own stretch of input, so
     * that stretch is lit where the corner lies. A fine checker keeps the page sharp.
     */
    private fun passport(): Bitmap {
        val lit = cornerInputPixels().toSet()
        return Bitmap.createBitmap(224, 340, Bitmap.Config.ARGB_8888).apply {
            for (y in 0 until height) for (x in 0 until width) {
                val g = (if ((y + 47) * 288 + x + 32 in lit) 200 else 60) + if ((x + y) % 2 == 0) -20 else 20
                setPixel(x, y, Color.rgb(g, g, g))
            }
        }
    }

    private fun emptyFields(view: View): List<EditText> = when {
        !view.isShown -> emptyList()
        view is EditText -> listOfNotNull(view.takeIf { it.text.isEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { emptyFields(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The first suggestion: a text that can be pressed and is neither a button nor a field. */
    private fun firstItem(view: View): View? = when {
        !view.isShown || view is SdkBioToolbar || view is Button || view is EditText -> null
        view is TextView -> view.takeIf { it.isClickable }
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstItem(view.getChildAt(it)) }
        else -> null
    }

    private fun buttons(view: View): List<View> = when {
        !view.isShown || !view.isEnabled || view is SdkBioToolbar -> emptyList()
        view is Button || view is SdkBioButton -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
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

    private companion object {
        val FORWARD = listOf("Отправить", "Далее", "Продолжить", "Начать", "Подтвердить", "Сделать фото", "Готово", "Принять")
    }
}
