/*
 * A single class that serves many unrelated small callback roles. Each constructor sets [kind] and
 * fills [delegate] with the object that role works on. Each method casts [delegate] to the type it
 * expects, so calling a method on an instance built for a different role fails with a
 * ClassCastException. [kind] also picks the branch inside get() and onMethodCall(). The roles
 * cover a versioned load-state holder, list-diff item comparison, menu presenter and hover
 * callbacks, crypto provider selection, camera JPEG packet building, platform channel handlers, a
 * cached settings file and a lazily created account-storage singleton.
 */
package platform.bridge

import android.app.PendingIntent
import android.content.Context
import android.content.IntentSender
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.util.Size
import android.view.MenuItem
import android.view.PointerIcon
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import storestate.State
import androidx.fragment.app.ListDiffTask
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.ListDiffer
import androidx.recyclerview.widget.DiffUtil
import appcore.AppInstance
import assembly.ComponentFactory
import bridge.ChannelBridge
import callbacks.ChannelHandler
import androidx.camera.core.impl.Quirks
import capture.PacketRequest
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.impl.utils.futures.Futures
import channel.Call
import channel.CallChannel
import channel.CallHandler
import androidx.appcompat.view.menu.SubMenuBuilder
import channel.JsonCallCodec
import channel.JsonMessageCodec
import channel.MessageTransport
import channel.StandardCallCodec
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import androidx.camera.core.internal.utils.ImageUtil
import com.google.android.gms.internal.mlkit_vision_face_bundled.MenuHoverAction
import config.ConfigValues
import androidx.camera.core.internal.utils.ImageUtil.CodecFailedException
import crypto.EnginePolicy
import com.google.crypto.tink.subtle.EngineWrapper
import cursor.CursorMap
import cursor.CursorView
import embedding.CursorController
import embedding.ReplyResult
import androidx.camera.core.impl.utils.Exif
import androidx.camera.core.ImageCapture
import flow.CollectorWrapper
import flow.DataCollector
import flow.DataFlow
import kotlinx.coroutines.flow.MutableStateFlow
import flow.SharedSource
import androidx.camera.core.processing.Packet
import androidx.arch.core.util.Function
import com.google.common.util.concurrent.ListenableFuture
import holders.FieldBundle
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageCaptureException
import imagecore.CaptureUseCase
import inject.ValueFactory
import menu.CascadingPopup
import androidx.appcompat.view.menu.MenuPresenter
import menu.MenuInfo
import androidx.appcompat.widget.MenuItemHoverListener
import messages.MessageChannel
import messaging.EngineMessenger
import org.json.JSONException
import org.json.JSONObject
import persistence.EventDatabase
import privacy.ContentSensitivityController
import providers.AppHolder
import javax.inject.Provider as InstanceProvider
import quirks.JpegQuirkHolder
import scheduling.WorkUnit
import sensitivity.SensitivityBinding
import services.ServiceGraph
import services.ServicePart
import sessions.SessionFactory
import signin.IntentLaunch
import sources.ValueSource
import storestate.FailedState
import storestate.FinalState
import storestate.InitialState
import storestate.VersionedState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import com.google.android.gms.tasks.OnSuccessListener
import textproc.TextProcessor
import util.IoUtils
import views.EngineView
import widget.ActionPresenter
import widget.PopupHook
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.Buffer
import java.security.GeneralSecurityException
import java.security.Provider
import java.security.Security
import java.util.Arrays
import java.util.Objects

/**
 * Shared implementation of several small callbacks; [kind] selects which one an instance serves
 * and [delegate] holds the object it works on.
 */
class PluginHandler : ValueFactory, DataFlow, ComponentFactory, OnSuccessListener<Any?>, CallHandler, PopupHook,
    WorkUnit, InstanceProvider<Any?>, AsyncFunction<Any?, Any?>, MenuItemHoverListener, EnginePolicy, MenuPresenter.Callback {

    /**
     * Role selector; get() and onMethodCall() branch on it, and the single-purpose constructors
     * below fix it to a constant.
     */
    @JvmField
    val kind: Int

    /**
     * Role-specific target that every instance method casts to its own expected type; it stays
     * null when built by the kind-only constructor or the keyboard-channel constructor.
     */
    @JvmField
    var delegate: Any? = null

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(delegate: Any?, kind: Int) : super() {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Builds the account-storage role used by clearStorage() and getInstance(): it loads the
     * default account, then reads the stored sign-in options JSON under a key derived from that
     * account's name.
     */
    constructor(context: Context) {
        kind = 0
        val preferences = AccountStorage.getInstance(context)
        delegate = preferences
        preferences.loadDefaultAccount()
        val accountName = preferences.readValue("defaultGoogleSignInAccount")
        // An empty or missing default account name skips the options lookup entirely.
        if (!TextUtils.isEmpty(accountName)) {
            val optionsJson = preferences.readValue(AccountStorage.buildKey("googleSignInOptions", accountName))
            if (optionsJson != null) {
                try {
                    GoogleSignInOptions.zab(optionsJson)
                } catch (e: JSONException) {
                    // stored options that fail to parse are ignored
                }
            }
        }
    }

    constructor(messenger: EngineMessenger, kind: Int) {
        this.kind = kind
        // Kind 16 keeps a JSON message channel on "flutter/system". Any other kind opens a JSON
        // method channel on "flutter/navigation", keeps it as the delegate and attaches a
        // ChannelHandler(9) to it.
        when (kind) {
            16 -> delegate = MessageChannel(messenger, "flutter/system", JsonMessageCodec.INSTANCE, null)
            else -> {
                val handler = ChannelHandler(9)
                val navigationChannel = CallChannel(messenger, "flutter/navigation", JsonCallCodec.INSTANCE, null)
                this.delegate = navigationChannel
                navigationChannel.setHandler(handler)
            }
        }
    }

    /**
     * Kind 10 holds a state flow that starts at InitialState; getState() reads it and
     * updateState() replaces it.
     */
    constructor() {
        kind = 10
        delegate = MutableStateFlow<Any?>(InitialState.INSTANCE)
    }

    constructor(bundle: FieldBundle) {
        kind = 20
        // Kind 20 points at a settings JSON file inside the directory taken from the bundle's
        // third slot; readCachedSettings() reads that file.
        delegate = File(bundle.third as File, "com.crashlytics.settings.json")
    }

    constructor(binaryMessenger: MessageTransport) {
        kind = 12
        // The channel is only registered here and is not stored, so delegate stays null for kind
        // 12; calls arrive through a ChannelBridge wrapping this instance.
        CallChannel(binaryMessenger, "flutter/keyboard", StandardCallCodec.INSTANCE, null).setHandler(ChannelBridge(this))
    }

    constructor(quirks: Quirks) {
        kind = 18
        // Kind 18 wraps the camera quirks so that jpegImageToPacket() can check for the
        // incorrect-JPEG-metadata quirk.
        delegate = JpegQuirkHolder(quirks)
    }

    fun setCursor(cursorName: String) {
        val view = (delegate as CursorController).view as CursorView
        // The name-to-code map is built once and stored statically on CursorController, so every
        // later call and instance reuses it.
        if (CursorController.systemCursors == null) {
            val cursors = CursorMap(0)
            cursors.put("alias", 0x3F2)
            cursors.put("allScroll", 0x3F5)
            cursors.put("basic", 0x3E8)
            cursors.put("cell", 0x3EE)
            cursors.put("click", 0x3EA)
            cursors.put("contextMenu", 0x3E9)
            cursors.put("copy", 0x3F3)
            cursors.put("forbidden", 0x3F4)
            cursors.put("grab", 0x3FC)
            cursors.put("grabbing", 0x3FD)
            cursors.put("help", 0x3EB)
            // Several names share one code, for example "allScroll" and "move", or "resizeColumn",
            // "resizeLeft", "resizeRight" and "resizeLeftRight".
            cursors.put("move", 0x3F5)
            cursors.put("none", 0)
            cursors.put("noDrop", 0x3F4)
            cursors.put("precise", 0x3EF)
            cursors.put("text", 0x3F0)
            cursors.put("resizeColumn", 0x3F6)
            cursors.put("resizeDown", 0x3F7)
            cursors.put("resizeDownLeft", 0x3F8)
            cursors.put("resizeDownRight", 0x3F9)
            cursors.put("resizeLeft", 0x3F6)
            cursors.put("resizeLeftRight", 0x3F6)
            cursors.put("resizeRight", 0x3F6)
            cursors.put("resizeRow", 0x3F7)
            cursors.put("resizeUp", 0x3F7)
            cursors.put("resizeUpDown", 0x3F7)
            cursors.put("resizeUpLeft", 0x3F9)
            cursors.put("resizeUpRight", 0x3F8)
            cursors.put("resizeUpLeftDownRight", 0x3F9)
            cursors.put("resizeUpRightDownLeft", 0x3F8)
            cursors.put("verticalText", 0x3F1)
            cursors.put("wait", 0x3EC)
            cursors.put("zoomIn", 0x3FA)
            cursors.put("zoomOut", 0x3FB)
            CursorController.systemCursors = cursors
        }
        // Unknown names fall back to 0x3E8, the same code as "basic"; for example, "pointer" is
        // not in the map and resolves to 0x3E8.
        val iconType = CursorController.systemCursors.getOrDefault(cursorName, 0x3E8) as Int
        view.setPointerIcon(PointerIcon.getSystemIcon((view as EngineView).context, iconType))
    }

    override fun apply(input: Any?): ListenableFuture<Any?> {
        // The function runs synchronously and its result is wrapped in an already-completed
        // future, so an exception thrown by the function propagates out of apply() instead of
        // producing a failed future.
        return Futures.immediateFuture((delegate as Function<Any?, Any?>).apply(input))
    }

    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        // Closing a submenu also closes its root menu without closing all menus; the presenter's
        // callback is then notified with the original submenu.
        if (menu is SubMenuBuilder) {
            menu.rootMenu.close(false)
        }
        val callback = (delegate as ActionPresenter).callback
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing)
        }
    }

    @Throws(GeneralSecurityException::class)
    override fun getEngine(algorithm: String): Any? {
        // Providers are tried in this fixed order, and names not installed on the device are
        // skipped. For example, if only the last two exist, the list holds two providers.
        val providerNames = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt")
        val list = ArrayList<Provider>()
        var i = 0
        while (i < 3) {
            val provider = Security.getProvider(providerNames[i])
            if (provider != null) list.add(provider)
            i++
        }
        var firstFailure: Exception? = null
        // The first provider that yields an instance wins. Later failures are ignored, and only
        // the first exception is kept as the cause.
        for (provider in list) {
            try {
                return (delegate as EngineWrapper<*>).getInstance(algorithm, provider)
            } catch (ex: Exception) {
                if (firstFailure == null) firstFailure = ex
            }
        }
        // If no listed provider is installed, the loop never runs and the cause is null.
        throw GeneralSecurityException("No good Provider found.", firstFailure)
    }

    /**
     * Cancels the delayed hover action posted by onItemHoverEnter(), which used this menu as its
     * token.
     */
    override fun onItemHoverExit(menu: MenuBuilder, item: MenuItem) {
        (delegate as CascadingPopup).handler.removeCallbacksAndMessages(menu)
    }

    /**
     * Both items present: the differ's item callback decides. Both null: the contents count as
     * equal. Exactly one null: an AssertionError, since an item matched as the same should not be
     * null on one side only.
     */
    fun compareContents(oldPosition: Int, newPosition: Int): Boolean {
        val diffCallback = delegate as ListDiffTask
        val oldItem = (diffCallback.oldList as List<*>)[oldPosition]
        val newItem = (diffCallback.newList as List<*>)[newPosition]
        if (oldItem != null && newItem != null) {
            return ((diffCallback.differ as ListDiffer).config.diffCallback as DiffUtil.ItemCallback<Any>).areContentsTheSame(oldItem, newItem)
        }
        if (oldItem != null || newItem != null) {
            throw AssertionError()
        }
        return true
    }

    fun compareItems(oldPosition: Int, newPosition: Int): Boolean {
        val diffCallback = delegate as ListDiffTask
        val oldItem = (diffCallback.oldList as List<*>)[oldPosition]
        val newItem = (diffCallback.newList as List<*>)[newPosition]
        if (oldItem != null && newItem != null) {
            return ((diffCallback.differ as ListDiffer).config.diffCallback as DiffUtil.ItemCallback<Any>).areItemsTheSame(oldItem, newItem)
        }
        // Unlike compareContents, a single null here just means "not the same item" and returns
        // false rather than failing.
        return oldItem == null && newItem == null
    }

    fun changePayloadAt(oldPosition: Int, newPosition: Int): Any? {
        val diffCallback = delegate as ListDiffTask
        val oldItem = (diffCallback.oldList as List<*>)[oldPosition]
        val newItem = (diffCallback.newList as List<*>)[newPosition]
        // A change payload is requested only for matched, non-null pairs, so a null on either side
        // is treated as an impossible state.
        if (oldItem == null || newItem == null) {
            throw AssertionError()
        }
        return ((diffCallback.differ as ListDiffer).config.diffCallback as DiffUtil.ItemCallback<Any>).getChangePayload(oldItem, newItem)
    }

    override fun get(): Any? {
        when (kind) {
            // Kind 1 opens the event database using a context pulled from the wrapped provider at
            // call time; every other kind builds a session object from the held app instance.
            1 -> {
                val context = (delegate as InstanceProvider<*>).get() as Context
                return EventDatabase(context, "com.google.android.datatransport.events", EventDatabase.schemaVersion)
            }
            else -> {
                val firebaseApp = (delegate as AppHolder).app as AppInstance
                return SessionFactory.create(firebaseApp)
            }
        }
    }

    override fun create(): Any? {
        val bundle = delegate as FieldBundle
        // The seven bundle slots map positionally to the graph's constructor arguments; a slot
        // holding the wrong type fails with ClassCastException.
        return ServiceGraph(
            bundle.first as ValueSource, bundle.second as ValueSource, bundle.third as ValueSource,
            bundle.fourth as ValueSource, bundle.fifth as ServicePart, bundle.sixth as ServicePart,
            bundle.seventh as ConfigValues
        )
    }

    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        val presenter = delegate as ActionPresenter
        // Returns false for the presenter's own root menu; only a real submenu is offered to the
        // callback, which decides whether it opens.
        if (menu === presenter.menu) return false
        (menu as SubMenuBuilder).item
        val callback = presenter.callback
        if (callback != null) {
            return callback.onOpenSubMenu(menu)
        }
        return false
    }

    fun getState(): State<*> {
        // Returns whatever state updateState() last installed, starting with InitialState.
        return (delegate as MutableStateFlow<Any?>).value as State<*>
    }

    fun jpegImageToPacket(request: PacketRequest, format: Int): Packet<ByteArray> {
        val packet = request.packet
        val quirkHolder = delegate as JpegQuirkHolder
        val image = packet.data as ImageProxy
        val quirk = quirkHolder.quirk as IncorrectJpegMetadataQuirk?
        var start = 0
        var bytes: ByteArray
        // Without the quirk the plane buffer is copied as-is. With it, the bytes are scanned for
        // the real JPEG start before copying.
        if (quirk != null) {
            val buffer = image.getPlanes()[0].getBuffer()
            val capacity = buffer.capacity()
            bytes = ByteArray(capacity)
            (buffer as Buffer).rewind()
            buffer.get(bytes)
            // Scanning starts at offset 2, past the leading two-byte start-of-image marker, for
            // both the marker walk and the fallback search.
            var searchIndex = 2
            var markerIndex = 2
            while (true) {
                // walk the segment markers until start-of-scan (0xFFDA) is reached
                if (markerIndex + 4 <= capacity && bytes[markerIndex] == (-1).toByte()) {
                    if (bytes[markerIndex + 1] != (-38).toByte()) {
                        // skip the segment using its big-endian length
                        markerIndex += (((bytes[markerIndex + 2].toInt() and 0xff) shl 8) or
                            (bytes[markerIndex + 3].toInt() and 0xff)) + 2
                        continue
                    }
                } else {
                    // the marker chain is broken: look for the next start-of-image marker (0xFFD8)
                    while (true) {
                        val next = searchIndex + 1
                        if (next >= capacity) {
                            start = -1
                            break
                        }
                        if (bytes[searchIndex] == (-1).toByte() && bytes[next] == (-40).toByte()) {
                            start = searchIndex
                            break
                        }
                        searchIndex = next
                    }
                    // If no later start marker exists, bytes stays the full-capacity copy
                    // unchanged.
                    if (start == -1) {
                        break
                    }
                }
                // Reached when the walk hits start-of-scan, with start still 0, or when the search
                // finds a later start marker. For example, a marker at offset 600 keeps bytes 600
                // up to the buffer limit.
                bytes = Arrays.copyOfRange(bytes, start, buffer.limit())
                break
            }
        } else {
            val buffer = image.getPlanes()[0].getBuffer()
            bytes = ByteArray(buffer.capacity())
            (buffer as Buffer).rewind()
            buffer.get(bytes)
        }
        // Every other field, including the crop and the transform, is copied from the incoming
        // packet unchanged; a missing Exif fails here with a NullPointerException.
        val exif = Objects.requireNonNull(packet.exif)!!
        val size = packet.size
        val cropRect = packet.cropRect
        val rotationDegrees = packet.rotationDegrees
        val transform = packet.sensorToBufferTransform
        val captureResult = packet.cameraCaptureResult
        return Packet.of(bytes, exif, format, size, cropRect, rotationDegrees, transform, captureResult)
    }

    fun readCachedSettings(): JSONObject? {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        // The stream stays null when the file is missing, so the finally block may close null.
        var stream: FileInputStream? = null
        try {
            val file = delegate as File
            // A missing file yields null quietly; read or JSON errors are logged and also yield
            // null, so callers cannot tell these two cases apart.
            if (!file.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                return null
            }
            stream = FileInputStream(file)
            val text = IoUtils.readFully(stream)
            return JSONObject(text)
        } catch (exc: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", exc)
            return null
        } finally {
            IoUtils.closeOrLog(stream, "Error while closing settings cache file.")
        }
    }

    override fun collect(collector: DataCollector, continuation: Continuation<Any?>): Any? {
        (delegate as SharedSource).collect(CollectorWrapper(collector, 0), continuation)
        // Reports suspension regardless of what the shared source's collect returned.
        return COROUTINE_SUSPENDED
    }

    override fun onItemHoverEnter(menu: MenuBuilder, item: MenuItem) {
        val popup = delegate as CascadingPopup
        val handler = popup.handler
        // A null token removes every pending callback, including hover actions queued for other
        // menus.
        handler.removeCallbacksAndMessages(null)
        // Finds the hovered menu's position among the open cascade. For example, with menus A, B
        // and C open, hovering in B gives index 1, and C becomes the next menu.
        val showingMenus = popup.showingMenus
        val size = showingMenus.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (showingMenus[index] as MenuInfo).menu) {
                break
            }
            index++
        }
        // A menu not in the open list gets no delayed action.
        if (index == -1) {
            return
        }
        index++
        val nextInfo = if (index < showingMenus.size) showingMenus[index] as MenuInfo else null
        // The menu is the token, so onItemHoverExit() can cancel this action before its 200 ms
        // delay elapses.
        handler.postAtTime(MenuHoverAction(this, nextInfo, item, menu), menu, SystemClock.uptimeMillis() + 200L)
    }

    override fun onMethodCall(call: Call, result: ReplyResult) {
        var sensitivity = 2
        when (kind) {
            14 -> {
                val bridge = delegate as ChannelBridge
                // With no processor attached, no reply is sent for any method.
                val processor = bridge.target as TextProcessor?
                if (processor != null) {
                    val method = call.method
                    val arguments = call.arguments
                    if (method != "ProcessText.processTextAction") {
                        if (method != "ProcessText.queryTextActions") {
                            // Any method other than the two ProcessText ones is answered as not
                            // implemented.
                            result.notImplemented()
                        } else {
                            try {
                                val map = processor.queryTextActions()
                                result.success(map)
                            } catch (e: IllegalStateException) {
                                result.error("error", e.message, null)
                            }
                        }
                    } else {
                        try {
                            // Arguments arrive as a list in the order action id, text, read-only
                            // flag. The result is passed on, so the processor sends the reply
                            // itself.
                            val list = arguments as ArrayList<*>
                            val actionId = list[0] as String
                            val text = list[1] as String
                            val readOnly = list[2] as Boolean
                            (bridge.target as TextProcessor).processTextAction(actionId, text, readOnly, result)
                        } catch (e: IllegalStateException) {
                            result.error("error", e.message, null)
                        }
                    }
                }
            }
            else -> {
                val binding = delegate as SensitivityBinding
                // As with text processing, a missing controller means no reply is sent.
                val controller = binding.controller as ContentSensitivityController?
                if (controller != null) {
                    when (call.method) {
                        "SensitiveContent.getContentSensitivity" -> {
                            try {
                                val current = controller.getContentSensitivity()
                                // Maps the controller's value onto channel indices: 0 stays 0, 1
                                // stays 1, and 2 keeps the initial 2. Any other value, for example
                                // 5, is reported as 3.
                                if (current != 0) {
                                    if (current != 1) {
                                        if (current != 2) {
                                            sensitivity = 3
                                        }
                                    } else {
                                        sensitivity = 1
                                    }
                                } else {
                                    sensitivity = 0
                                }
                                result.success(sensitivity)
                            } catch (e: IllegalStateException) {
                                result.error("error", e.message, null)
                            } catch (e: IllegalArgumentException) {
                                result.error("error", e.message, null)
                            }
                        }
                        "SensitiveContent.setContentSensitivity" -> {
                            val index = call.arguments as Int
                            try {
                                val target = binding.controller as ContentSensitivityController
                                // Accepts only indices 0, 1 and 2; 2 relies on the initial value
                                // of sensitivity. Any other index, for example 4, is thrown here
                                // and answered as an error.
                                if (index != 0) {
                                    if (index != 1) {
                                        if (index != 2) {
                                            throw IllegalArgumentException(
                                                "contentSensitivityIndex $index not known to the SensitiveContentChannel."
                                            )
                                        }
                                    } else {
                                        sensitivity = 1
                                    }
                                } else {
                                    sensitivity = 0
                                }
                                target.setContentSensitivity(sensitivity)
                                result.success(null)
                            } catch (e: IllegalStateException) {
                                result.error("error", e.message, null)
                            } catch (e: IllegalArgumentException) {
                                result.error("error", e.message, null)
                            }
                        }
                        "SensitiveContent.isSupported" -> {
                            // Support is decided purely by the device API level, without checking
                            // the controller.
                            val supported: Boolean = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) false else true
                            result.success(supported)
                        }
                        else -> result.notImplemented()
                    }
                }
            }
        }
    }

    override fun onSuccess(pendingIntent: Any?) {
        val intent = pendingIntent as PendingIntent
        val launch = delegate as IntentLaunch
        try {
            val intentSender: IntentSender = intent.intentSender
            // Launches the sign-in intent sender for a result with request code 11012; a launch
            // failure is printed and reported on the stored result with code "ERROR".
            launch.activity.startIntentSenderForResult(intentSender, 11012, null, 0, 0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            launch.result.error("ERROR", e.message, e)
        }
    }

    /**
     * Compare-and-set loop that retries if another thread changes the flow between reading and
     * writing.
     */
    fun updateState(newState: State<*>) {
        val holder = delegate as MutableStateFlow<Any?>
        do {
            val current = holder.value
            var state = current as State<*>
            // Initial and failed states are always replaced by the new state.
            if (!(state is FailedState || state == InitialState.INSTANCE)) {
                if (state !is VersionedState) {
                    if (state !is FinalState) {
                        // Any state outside the four known kinds stops the update with an
                        // exception.
                        throw NoWhenBranchMatchedException()
                    }
                    // A final state is kept. Since continue jumps to the loop condition, it swaps
                    // current for itself, which normally succeeds and ends the loop.
                    continue
                }
                // only a newer version replaces loaded data
                if (newState.version <= state.version) {
                    // For example, stored version 3 with new version 5 is replaced, while a new
                    // version 3 or 2 leaves version 3 in place.
                    continue
                }
            }
            state = newState
        } while (!holder.compareAndSet(current, state))
    }

    fun applyPendingSetting() {
        val useCase = delegate as CaptureUseCase
        synchronized(useCase.pendingSetting) {
            // Atomically takes and clears the pending value under the same lock, so each pending
            // setting is consumed at most once.
            val pending = useCase.pendingSetting.getAndSet(null) as Int?
            if (pending != null) {
                // The setting is applied only when the pending value differs from the current one;
                // null means nothing was pending.
                if (pending != useCase.getSetting()) {
                    useCase.applySetting()
                }
                return
            }
        }
    }

    @Synchronized
    fun clearStorage() {
        val storage = delegate as AccountStorage
        val lock = storage.lock
        lock.lock()
        try {
            // Removes every stored preference under both this instance's monitor and the storage
            // lock; apply() writes the change asynchronously.
            storage.preferences.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    companion object {

        /**
         * Singleton slot filled lazily by getInstance(); it stays null until the first call.
         */
        @JvmField
        var instance: PluginHandler? = null

        @JvmStatic
        @Throws(ImageCaptureException::class)
        fun yuvImageToJpegPacket(request: PacketRequest): Packet<ByteArray> {
            val packet = request.packet
            val image = packet.data as ImageProxy
            val cropRect = packet.cropRect
            // Encodes only the crop region at the request's JPEG quality and the packet's
            // rotation; an encoder failure becomes a file-I/O capture error.
            val jpegBytes = try {
                ImageUtil.yuvImageToJpegByteArray(image, cropRect, request.jpegQuality, packet.rotationDegrees)
            } catch (e: CodecFailedException) {
                throw ImageCaptureException(ImageCapture.ERROR_FILE_IO, "Failed to encode the image to JPEG.", e)
            }
            // Exif is read back from the newly encoded bytes rather than copied from the source
            // packet.
            val exif = try {
                Exif.createFromInputStream(ByteArrayInputStream(jpegBytes))
            } catch (e: IOException) {
                throw ImageCaptureException(ImageCapture.ERROR_FILE_IO, "Failed to extract Exif from YUV-generated JPEG", e)
            }
            // The output covers the cropped image with its origin at 0. For example, a crop of
            // (100, 50, 740, 530) gives size 640x480 and rect (0, 0, 640, 480).
            val size = Size(cropRect.width(), cropRect.height())
            val rect = Rect(0, 0, cropRect.width(), cropRect.height())
            val rotationDegrees = packet.rotationDegrees
            val transform = packet.sensorToBufferTransform
            // Copies the transform so the source packet's matrix is not modified. For the example
            // crop, it is then shifted by (-100, -50).
            val matrix = Matrix(transform)
            // the JPEG is already cropped, so move the transform to the crop origin
            matrix.postTranslate(-cropRect.left.toFloat(), -cropRect.top.toFloat())
            val captureResult = packet.cameraCaptureResult
            return Packet.of(jpegBytes, exif, ImageFormat.JPEG, size, rect, rotationDegrees, matrix, captureResult)
        }

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): PluginHandler {
            // The instance is built from the application context; later calls return the existing
            // instance no matter which context they pass.
            val applicationContext = context.applicationContext
            // Locks the class object inside the already synchronized companion method, so the
            // check and the creation happen together.
            return synchronized(PluginHandler::class.java) {
                var current = instance
                if (current == null) {
                    current = PluginHandler(applicationContext)
                    instance = current
                }
                current
            }
        }
    }
}
