// Stand-in for Crashlytics' UserMetadata (internal): the marked user id and the writer that persists it.
package state;

import java.util.concurrent.atomic.AtomicMarkableReference;

import metadata.MetadataWriter;

public final class SessionMetadata {
    public final AtomicMarkableReference<String> valueRef = new AtomicMarkableReference<>(null, false);
    public final MetadataWriter writer;
    public final String sessionId;

    public SessionMetadata(MetadataWriter writer, String sessionId) {
        this.writer = writer;
        this.sessionId = sessionId;
    }
}
