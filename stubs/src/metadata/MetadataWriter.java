// Stand-in for Crashlytics' MetadataPersistence (internal): writes the user id and key maps as properties files,
// one folder per session.
package metadata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

public final class MetadataWriter {
    public final File root;

    public MetadataWriter(File root) {
        this.root = root;
    }

    public void writeValue(String sessionId, String userId) {
        Properties properties = new Properties();
        if (userId != null) {
            properties.setProperty("userId", userId);
        }
        write(sessionId, "user", properties);
    }

    public void writeKeys(String sessionId, Map<?, ?> keys, boolean internal) {
        Properties properties = new Properties();
        for (Map.Entry<?, ?> e : keys.entrySet()) {
            properties.setProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
        write(sessionId, internal ? "internal-keys" : "keys", properties);
    }

    public File file(String sessionId, String name) {
        return new File(new File(root, sessionId), name);
    }

    /**
     * The map is stored as Java properties text, where Crashlytics writes JSON, and a failed write
     * throws here, while Crashlytics logs the failure and deletes the file.
     */
    private void write(String sessionId, String name, Properties properties) {
        File file = file(sessionId, name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
