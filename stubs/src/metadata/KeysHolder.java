// Stand-in for Crashlytics' UserMetadata.SerializeableKeysMap (internal): the marked key map, the pending write and
// the metadata it belongs to.
package metadata;

import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import state.SessionMetadata;

public final class KeysHolder {
    public final AtomicReference<Runnable> pendingWrite = new AtomicReference<>();
    public final AtomicMarkableReference<KeyMap> keysRef = new AtomicMarkableReference<>(new KeyMap(), false);
    public final SessionMetadata owner;
    public final boolean category;

    public KeysHolder(SessionMetadata owner, boolean category) {
        this.owner = owner;
        this.category = category;
    }
}
