/*
 * Checks PluginHandler across the collaborators it wraps: message channels, a cursor view, menu
 * presenters, a crypto engine lookup, list diffing, a versioned state cache, camera packet
 * conversion, cached settings, intent launching, flash settings, providers, a flow source and a
 * preferences store. Each test builds a PluginHandler around one collaborator, usually with an
 * integer that picks the kind, and calls only the methods that matter for that kind. Replies and
 * Messenger record answers and channel registrations, and reply sends a single method call and
 * returns what was answered. Frame, request and the YuvEncoder shadow supply camera images and
 * packets for the image test.
 */
package platform.bridge

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.MenuItem
import android.view.PointerIcon
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import android.graphics.Bitmap
import android.graphics.YuvImage
import java.io.OutputStream
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.CameraCaptureResult
import androidx.camera.core.impl.Quirks
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.Exif
import androidx.camera.core.impl.utils.ExifData
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import androidx.camera.core.processing.Packet
import androidx.fragment.app.ListDiffTask
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListDiffer
import org.robolectric.RuntimeEnvironment
import appcore.AppInstance
import bridge.ChannelBridge
import capture.PacketRequest
import channel.Call
import channel.CallHandler
import com.google.crypto.tink.subtle.EngineWrapper
import config.ConfigValues
import cursor.CursorView
import embedding.CursorController
import embedding.ReplyResult
import flow.CollectorWrapper
import flow.DataCollector
import flow.SharedSource
import holders.FieldBundle
import imagecore.CaptureUseCase
import menu.CascadingPopup
import menu.MenuInfo
import messages.MessageChannel
import messaging.EngineMessenger
import persistence.EventDatabase
import privacy.ContentSensitivityController
import providers.AppHolder
import services.ServiceGraph
import services.ServicePart
import sensitivity.SensitivityBinding
import signin.IntentLaunch
import sources.ValueSource
import storestate.FailedState
import storestate.FinalState
import storestate.InitialState
import storestate.State
import storestate.VersionedState
import textproc.TextProcessor
import views.EngineView
import java.io.File
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.Provider
import java.security.Security
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** PluginHandler, every kind through its collaborators. */
@RunWith(RobolectricTestRunner::class)
class PluginHandlerTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /** Records each reply as text. */
    private class Replies : ReplyResult {
        // Holds one line per reply in arrival order. Error lines leave out the details argument.
        val log = ArrayList<String>()
        override fun success(result: Any?) { log += "success $result" }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { log += "error $errorCode $errorMessage" }
        override fun notImplemented() { log += "notImplemented" }
    }

    private class Messenger : EngineMessenger {
        /**
         * A null handler is also stored, so a cleared channel stays present as a key with a null
         * value.
         */
        val handlers = HashMap<String, CallHandler?>()
        override fun setMessageHandler(channel: String, handler: CallHandler?) { handlers[channel] = handler }
    }

    /**
     * Returns only the replies made before onMethodCall returns. An empty list means there was no
     * reply at all.
     */
    private fun CallHandler.reply(method: String, args: Any? = null) = Replies().also { onMethodCall(Call(method, args), it) }.log

    @Test
    fun channelsReply() {
        val messenger = Messenger()
        // Kind 16 wraps the messenger in a MessageChannel named flutter/system, exposed as
        // delegate.
        val system = PluginHandler(messenger, 16).delegate as MessageChannel
        assertEquals("flutter/system", system.name)
        // Kind 3 registers a handler on flutter/navigation, and that handler answers pushRoute
        // with a null success.
        PluginHandler(messenger, 3)
        assertEquals(listOf("success null"), messenger.handlers["flutter/navigation"]!!.reply("pushRoute", "/x"))
        // The one-argument constructor registers a ChannelBridge on flutter/keyboard whose target
        // is the new handler itself.
        val keyboard = PluginHandler(messenger as channel.MessageTransport)
        assertSame(keyboard, (messenger.handlers["flutter/keyboard"] as ChannelBridge).target)

        val processor = object : TextProcessor {
            var fail = false
            override fun queryTextActions(): Any? = if (fail) throw IllegalStateException("gone") else mapOf("a" to "Copy")
            override fun processTextAction(id: String, text: String, readOnly: Boolean, result: ReplyResult) =
                result.success("$id:$text:$readOnly")
        }
        // Kind 14 sends ProcessText methods to the processor. Unknown methods reply
        // notImplemented, and a thrown exception becomes an error reply with code error and the
        // exception's message.
        val text = PluginHandler(ChannelBridge(processor), 14)
        assertEquals(listOf("success {a=Copy}"), text.reply("ProcessText.queryTextActions"))
        assertEquals(listOf("success a:hi:true"), text.reply("ProcessText.processTextAction", arrayListOf("a", "hi", true)))
        assertEquals(listOf("notImplemented"), text.reply("ProcessText.other"))
        processor.fail = true
        assertEquals(listOf("error error gone"), text.reply("ProcessText.queryTextActions"))
        // With no processor the call gets no reply, not even notImplemented.
        assertEquals(emptyList<String>(), PluginHandler(ChannelBridge(null), 14).reply("ProcessText.queryTextActions"))

        val controller = object : ContentSensitivityController {
            var value = 0
            override fun getContentSensitivity() = value
            override fun setContentSensitivity(sensitivity: Int) { value = sensitivity }
        }
        // Kind 2 passes sensitivity levels between the channel and the controller.
        val sensitive = PluginHandler(SensitivityBinding(controller), 2)
        assertEquals(listOf("success null"), sensitive.reply("SensitiveContent.setContentSensitivity", 2))
        assertEquals(2, controller.value)
        assertEquals(listOf("success 2"), sensitive.reply("SensitiveContent.getContentSensitivity"))
        controller.value = 7
        // A controller value of 7 is reported as 3. Setting index 5 is rejected with an error that
        // names the index.
        assertEquals(listOf("success 3"), sensitive.reply("SensitiveContent.getContentSensitivity"))
        assertEquals("error error contentSensitivityIndex 5 not known to the SensitiveContentChannel.",
            sensitive.reply("SensitiveContent.setContentSensitivity", 5).single())
        assertEquals(listOf("success true"), sensitive.reply("SensitiveContent.isSupported"))
        assertEquals(listOf("notImplemented"), sensitive.reply("SensitiveContent.other"))
    }

    @Test
    fun cursorNamesPickSystemIcons() {
        val view = EngineView(context)
        // Kind 0 with a CursorController sets the view's pointer icon from a cursor name. An
        // unknown name falls back to the 0x3E8 icon.
        val handler = PluginHandler(CursorController(view), 0)
        for ((name, type) in listOf("resizeDownLeft" to 0x3F8, "resizeUpLeft" to 0x3F9, "text" to 0x3F0, "unknown" to 0x3E8)) {
            handler.setCursor(name)
            assertEquals(name, PointerIcon.getSystemIcon(context, type), view.pointerIcon)
        }
    }

    /** Menus hold their presenters weakly: these keep them. */
    private val presenters = ArrayList<MenuPresenter>()

    /** A presenter that logs the menus closed through it. */
    private fun watchClose(menu: MenuBuilder, log: MutableList<String>, tag: String) {
        // The proxy answers every MenuPresenter method with false, 0 or null depending on its
        // return type, so the menu can call any of them. Only onCloseMenu is logged.
        val presenter = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MenuPresenter::class.java)) { _, m, _ ->
            if (m.name == "onCloseMenu") log += "close $tag"
            when (m.returnType) { Boolean::class.javaPrimitiveType -> false; Int::class.javaPrimitiveType -> 0; else -> null }
        } as MenuPresenter
        menu.addMenuPresenter(presenter)
        // MenuBuilder holds presenters weakly, so this list keeps them alive until the test ends.
        presenters += presenter
    }

    @Test
    fun menuAndHoverCallbacks() {
        val log = ArrayList<String>()
        val callback = object : MenuPresenter.Callback {
            override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) { log += "callback close" }
            override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean { log += "callback open"; return true }
        }
        val root = object : MenuBuilder(context) {
            override fun performItemAction(item: MenuItem, flags: Int): Boolean { log += "perform ${item.title} $flags"; return true }
        }
        watchClose(root, log, "root")
        val subMenu = root.addSubMenu("sub")
        val sub = subMenu as MenuBuilder
        // Closing the submenu closes the root menu first, through its presenter, and then tells
        // the callback.
        val presenter = PluginHandler(widget.ActionPresenter(root, callback), 0)
        presenter.onCloseMenu(sub, false)
        assertEquals(listOf("close root", "callback close"), log)
        log.clear()
        // Opening the root menu itself is declined. A real submenu is passed to the callback,
        // which returns true.
        assertEquals(false, presenter.onOpenSubMenu(root))
        assertEquals(true, presenter.onOpenSubMenu(sub))
        assertEquals(listOf("callback open"), log)

        log.clear()
        val next = MenuBuilder(context)
        watchClose(next, log, "next")
        // Hover actions are posted to the main looper with a delay, and apply only to menus in
        // this list.
        val popup = PluginHandler(CascadingPopup(Handler(Looper.getMainLooper()), listOf(MenuInfo(root), MenuInfo(next))), 0)
        val item = subMenu.item
        // Enter followed by exit on root cancels the pending action, and a menu not in the list
        // schedules nothing, so the log is still empty after 300 ms.
        popup.onItemHoverEnter(root, item)
        popup.onItemHoverExit(root, item)
        popup.onItemHoverEnter(MenuBuilder(context), item)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(emptyList<String>(), log)
        popup.onItemHoverEnter(root, item)
        // The action runs only once a full 200 ms has passed. At 199 ms nothing has happened; at
        // 200 ms the next menu closes and the item is performed with flags 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199))
        assertEquals(emptyList<String>(), log)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(listOf("close next", "perform sub 4"), log)
    }

    @Test
    fun engineProvidersInOrder() {
        // Providers with these names are added only if missing and are removed in finally, so the
        // JVM's provider list is restored afterwards.
        val added = listOf("AndroidOpenSSL", "Conscrypt").filter { Security.getProvider(it) == null }
            .onEach { Security.addProvider(object : Provider(it, "1", "test") {}) }
        try {
            val tried = ArrayList<String>()
            // The lookup tries providers in a fixed order and returns the first result that does
            // not throw. AndroidOpenSSL throws here, so Conscrypt's result is returned.
            val handler = PluginHandler(EngineWrapper { algorithm, provider ->
                tried += provider.name
                if (provider.name == "AndroidOpenSSL") throw GeneralSecurityException("first") else "$algorithm@${provider.name}"
            }, 0)
            assertEquals("AES@Conscrypt", handler.getEngine("AES"))
            // Ignoring GmsCore_OpenSSL keeps the check independent of whether that provider is
            // installed.
            assertEquals(listOf("AndroidOpenSSL", "Conscrypt"), tried.filter { it != "GmsCore_OpenSSL" })
            // When every provider throws, the lookup throws "No good Provider found." with a cause
            // from GmsCore_OpenSSL or AndroidOpenSSL, the providers tried first.
            val failing = PluginHandler(EngineWrapper<Any> { _, p -> throw GeneralSecurityException(p.name) }, 0)
            try {
                failing.getEngine("AES")
                fail()
            } catch (e: GeneralSecurityException) {
                assertEquals("No good Provider found.", e.message)
                assertTrue(e.cause!!.message in listOf("GmsCore_OpenSSL", "AndroidOpenSSL"))
            }
        } finally {
            added.forEach { Security.removeProvider(it) }
        }
    }

    @Test
    fun diffRules() {
        // Items match when their first characters match, contents match on full equality, and the
        // payload is the new item without its first character.
        val callback = object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem[0] == newItem[0]
            override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
            override fun getChangePayload(oldItem: String, newItem: String) = newItem.substring(1)
        }
        val differ = ListDiffer(AsyncDifferConfig.Builder(callback).build())
        // The task compares positions in the old and new lists. A null on both sides counts as the
        // same item with the same contents, while a null against a string is not the same item.
        val diff = PluginHandler(ListDiffTask(listOf("ab", null, "cd"), listOf("ax", null, "cd"), differ), 0)
        assertEquals(true, diff.compareItems(0, 0))
        assertEquals(false, diff.compareContents(0, 0))
        // "ab" and "ax" share the first character "a" but differ in content, so the payload is
        // "x".
        assertEquals("x", diff.changePayloadAt(0, 0))
        assertEquals(false, diff.compareItems(2, 0))
        assertEquals(true, diff.compareItems(1, 1))
        assertEquals(true, diff.compareContents(1, 1))
        assertEquals(false, diff.compareItems(1, 2))
        for (check in listOf({ diff.compareContents(1, 2) }, { diff.changePayloadAt(1, 1) })) {
            try { check(); fail() } catch (expected: AssertionError) {}
        }
    }

    @Test
    fun stateCompareAndSet() {
        // The no-argument PluginHandler is a state cache that starts at InitialState.INSTANCE.
        val cache = PluginHandler()
        assertSame(InitialState.INSTANCE, cache.getState())
        val v2 = VersionedState("b", 2)
        cache.updateState(v2)
        // An update with a version lower than the current one is ignored, so v2 stays in place
        // after version 1.
        cache.updateState(VersionedState("a", 1))
        assertSame(v2, cache.getState())
        val v3 = VersionedState("c", 3)
        cache.updateState(v3)
        assertSame(v3, cache.getState())
        val failed = FailedState<String>(IllegalStateException(), 3)
        // A FailedState with version 3 does not replace a VersionedState of the same version 3.
        cache.updateState(failed)
        assertSame(v3, cache.getState())
        val cache2 = PluginHandler()
        cache2.updateState(failed)
        // A VersionedState replaces a FailedState even with the lower version 2.
        cache2.updateState(v2)
        assertSame(v2, cache2.getState())
        val final = FinalState<String>(IllegalStateException())
        cache2.updateState(final)
        // FinalState is terminal: even version Int.MAX_VALUE cannot replace it.
        cache2.updateState(VersionedState("z", Int.MAX_VALUE))
        assertSame(final, cache2.getState())
        (cache2.delegate as kotlinx.coroutines.flow.MutableStateFlow<Any?>).value = object : State<Any?>(0) {}
        // With a State subclass the cache does not handle, the update throws
        // NoWhenBranchMatchedException.
        try { cache2.updateState(v3); fail() } catch (expected: NoWhenBranchMatchedException) {}
    }

    /**
     * Holds one byte array per plane. Plane 0 has a row stride equal to the width and later planes
     * half the width, each with pixel stride 1, so an 8 x 8 YUV frame uses 64 + 16 + 16 bytes.
     */
    private class Frame(private val format: Int, private val bytes: Array<ByteArray>, private val w: Int, private val h: Int) : ImageProxy {
        override fun close() {}
        override fun getCropRect() = Rect(0, 0, w, h)
        override fun setCropRect(rect: Rect?) {}
        override fun getFormat() = format
        override fun getHeight() = h
        override fun getWidth() = w
        override fun getImage() = null
        override fun getPlanes() = Array<ImageProxy.PlaneProxy>(bytes.size) { i ->
            object : ImageProxy.PlaneProxy {
                override fun getRowStride() = if (i == 0) w else w / 2
                override fun getPixelStride() = 1
                override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes[i])
            }
        }
        override fun getImageInfo() = object : ImageInfo {
            override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
            override fun getTimestamp() = 0L
            override fun getRotationDegrees() = 0
            override fun populateExifData(exifBuilder: ExifData.Builder) {}
        }
    }

    /**
     * Builds each packet with an empty Exif and 90 degrees of rotation, which the JPEG result
     * keeps.
     */
    private fun request(image: ImageProxy, crop: Rect) = PacketRequest(
        Packet.of(image, Exif.createFromInputStream(ByteArray(0).inputStream()), Size(image.width, image.height), crop, 90,
            Matrix(), CameraCaptureResult.EmptyCameraCaptureResult.create()), 80)

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = [YuvEncoder::class])
    fun jpegAndYuvPackets() {
        // 0xFF 0xD8, the JPEG start-of-image marker, appears at index 0 and again at index 4,
        // followed by 0xFF 0xDA.
        val jpeg = byteArrayOf(-1, -40, 0, 0, -1, -40, -1, -38, 1, 2)
        val plain = PluginHandler(Quirks(emptyList()))
        // With no quirks, the JPEG buffer is passed through unchanged.
        val whole = plain.jpegImageToPacket(request(Frame(ImageFormat.JPEG, arrayOf(jpeg), 4, 2), Rect(0, 0, 4, 2)), 256)
        assertArrayEquals(jpeg, whole.data)
        assertEquals(90, whole.rotationDegrees)
        val quirky = PluginHandler(Quirks(listOf(IncorrectJpegMetadataQuirk())))
        val cut = quirky.jpegImageToPacket(request(Frame(ImageFormat.JPEG, arrayOf(jpeg), 4, 2), Rect(0, 0, 4, 2)), 256)
        // With IncorrectJpegMetadataQuirk, the data starts at the second start marker at index 4,
        // which leaves the last 10 - 4 = 6 bytes.
        assertArrayEquals(jpeg.copyOfRange(4, 10), cut.data)
        // a broken chain with no second start marker and 0xFF last keeps the whole buffer
        val tail = byteArrayOf(-1, -40, 0, 0, -1)
        assertArrayEquals(tail, quirky.jpegImageToPacket(request(Frame(ImageFormat.JPEG, arrayOf(tail), 4, 2), Rect(0, 0, 4, 2)), 256).data)

        val yuv = Frame(ImageFormat.YUV_420_888, arrayOf(ByteArray(64) { 90 }, ByteArray(16) { -128 }, ByteArray(16) { -128 }), 8, 8)
        // The crop from (2, 1) to (6, 7) is 4 wide and 6 tall. The packet is JPEG-sized to the
        // crop, its crop rectangle is moved to the origin, and the sensor-to-buffer transform is
        // shifted by (-2, -1).
        val packet = PluginHandler.yuvImageToJpegPacket(request(yuv, Rect(2, 1, 6, 7)))
        // 256 is the value of ImageFormat.JPEG.
        assertEquals(256, packet.format)
        assertEquals(Size(4, 6), packet.size)
        assertEquals(Rect(0, 0, 4, 6), packet.cropRect)
        assertEquals(4, packet.exif!!.width)
        val shift = FloatArray(9).also { packet.sensorToBufferTransform.getValues(it) }
        assertArrayEquals(floatArrayOf(-2f, -1f), floatArrayOf(shift[Matrix.MTRANS_X], shift[Matrix.MTRANS_Y]), 0f)
        // When the encoder returns false, the conversion throws ImageCaptureException with
        // ERROR_FILE_IO.
        YuvEncoder.fails = true
        try {
            PluginHandler.yuvImageToJpegPacket(request(yuv, Rect(0, 0, 8, 8)))
            fail()
        } catch (e: ImageCaptureException) {
            assertEquals(ImageCapture.ERROR_FILE_IO, e.imageCaptureError)
        }
    }

    /** The YUV-to-JPEG encoder, native on a device: encodes a picture of the crop's size. */
    @Implements(YuvImage::class)
    class YuvEncoder {
        /**
         * Writes a blank JPEG of the crop's size with the given quality, or returns false without
         * writing when fails is set.
         */
        @Implementation
        fun compressToJpeg(rect: Rect, quality: Int, stream: OutputStream): Boolean = !fails &&
            Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, stream)

        companion object { var fails = false }
    }

    @Test
    fun cachedSettings() {
        val dir = File(context.cacheDir, "settings").apply { mkdirs() }
        // The settings file is read from the directory passed as the third field.
        val settings = PluginHandler(FieldBundle(null, null, dir, null, null, null, null))
        val file = File(dir, "com.crashlytics.settings.json")
        file.delete()
        // A missing file gives null, and so does an unparsable one, while valid JSON gives the
        // parsed object.
        assertNull(settings.readCachedSettings())
        file.writeText("""{"cache_duration": 86400}""")
        assertEquals(86400, settings.readCachedSettings()!!.getInt("cache_duration"))
        file.writeText("{")
        assertNull(settings.readCachedSettings())
    }

    class FailingActivity : Activity() {
        /**
         * Throws on every launch, so the handler's error path is taken.
         */
        override fun startIntentSenderForResult(intent: IntentSender, requestCode: Int, fillInIntent: Intent?, flagsMask: Int,
            flagsValues: Int, extraFlags: Int) = throw IntentSender.SendIntentException("no sender")
    }

    @Test
    fun intentLaunchAndFlashSetting() {
        val pending = PendingIntent.getActivity(context, 0, Intent("x"), PendingIntent.FLAG_IMMUTABLE)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val replies = Replies()
        // The launch starts the pending intent's sender with request code 11012.
        PluginHandler(IntentLaunch(activity, replies), 0).onSuccess(pending)
        assertEquals(11012, shadowOf(activity).lastIntentSenderRequest.requestCode)
        PluginHandler(IntentLaunch(Robolectric.buildActivity(FailingActivity::class.java).setup().get(), replies), 0).onSuccess(pending)
        // The SendIntentException becomes a single error reply with code ERROR and the exception's
        // message. The first, successful launch added no reply.
        assertEquals(listOf("error ERROR no sender"), replies.log)

        val capture = CaptureUseCase(1)
        val flash = PluginHandler(capture, 0)
        // applyPendingSetting copies flashMode into controlFlashMode while pendingSetting holds a
        // value, then clears pendingSetting.
        capture.pendingSetting.set(1)
        capture.flashMode = 2
        flash.applyPendingSetting()
        assertEquals(2, capture.controlFlashMode)
        assertNull(capture.pendingSetting.get())
        capture.flashMode = 0
        // With nothing pending, and then with a pending 0, controlFlashMode keeps 2 even though
        // flashMode is now 0.
        flash.applyPendingSetting()
        capture.pendingSetting.set(0)
        flash.applyPendingSetting()
        assertEquals(2, capture.controlFlashMode)
    }

    @Test
    fun providersFactoriesAndStores() {
        // Kind 0 around a Function returns a future that completes with the function's result.
        val futures = PluginHandler(androidx.arch.core.util.Function<Any?, Any?> { "<$it>" }, 0)
        assertEquals("<a>", futures.apply("a").get())
        // Kind 1 around a Provider of a Context builds the event database, opened at
        // EventDatabase.schemaVersion.
        val database = PluginHandler(javax.inject.Provider<Any?> { context }, 1).get() as EventDatabase
        assertEquals("com.google.android.datatransport.events", database.databaseName)
        assertEquals(EventDatabase.schemaVersion, database.readableDatabase.version)
        database.close()
        // Kind 2 around an AppHolder gives the application's ApplicationInfo.
        assertEquals(context.packageName, (PluginHandler(AppHolder(AppInstance(context, "app")), 2).get() as android.content.pm.ApplicationInfo).packageName)
        val source = object : ValueSource {}
        val part = object : ServicePart {}
        val config = object : ConfigValues {}
        // The cast to Any? selects the two-argument constructor. It builds a ServiceGraph whose
        // sources are the first four fields and whose config is the last.
        val graph = PluginHandler(FieldBundle(source, source, source, source, part, part, config) as Any?, 0).create() as ServiceGraph
        assertEquals(listOf(source, source, source, source), graph.sources)
        assertSame(config, graph.config)

        val seen = AtomicReference<CollectorWrapper>()
        val collector = object : DataCollector {}
        val continuation = Continuation<Any?>(EmptyCoroutineContext) {}
        val shared = object : SharedSource {
            override fun collect(collector: CollectorWrapper, continuation: Continuation<Any?>): Any? { seen.set(collector); return Unit }
        }
        // The collector reaches the source wrapped in a CollectorWrapper. collect returns
        // COROUTINE_SUSPENDED even though the source returned Unit.
        assertSame(COROUTINE_SUSPENDED, PluginHandler(shared, 0).collect(collector, continuation))
        assertSame(collector, seen.get().collector)

        val prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE)
        // The stored options for "me" are not valid JSON, yet the store still opens and reads the
        // plain account name.
        prefs.edit().putString("defaultGoogleSignInAccount", "me").putString("googleSignInOptions:me", "{").commit()
        val store = PluginHandler.getInstance(context)
        // getInstance returns one shared store, even when it is called with an activity context.
        assertSame(store, PluginHandler.getInstance(Robolectric.buildActivity(Activity::class.java).get()))
        assertEquals("me", (store.delegate as AccountStorage).readValue("defaultGoogleSignInAccount"))
        store.clearStorage()
        // The main looper is idled so that any work clearStorage posted there has run before the
        // preferences are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(prefs.all.isEmpty())
    }
}
