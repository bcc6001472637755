/*
 * Drives TaskRunner modes, each picked by number. Mode 1 writes a PreferenceQueue to preferences,
 * 2 completes a ServiceIntentTask, 5 runs a PendingRunnable at most once, and 21 drains a
 * TaskQueue until a task sets a blocker. Modes 11 and 12 write session metadata and keys to files
 * only when their markable reference is marked, then clear the mark.
 */
package app.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import common.ServiceIntentTask;
import handlers.PendingRunnable;
import metadata.KeysHolder;
import metadata.MetadataWriter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import prefs.PreferenceQueue;
import queue.TaskQueue;
import state.SessionMetadata;
import tasks.QueuedTask;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {
    @Test
    public void queueSyncServiceTimeoutRunOnceAndDrainUntilBlocker() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("q", Context.MODE_PRIVATE);
        // Each item is written followed by the "," separator, so a and b are stored as "a,b,".
        PreferenceQueue queue = new PreferenceQueue(prefs, "topics", ",");
        queue.queue.add("a");
        queue.queue.add("b");
        new TaskRunner(queue, 1).run();
        assertEquals("a,b,", prefs.getString("topics", null));

        ServiceIntentTask bind = new ServiceIntentTask(new Intent("x"));
        new TaskRunner(bind, 2).run();
        // Only that the completion future is done is checked, not its value.
        assertTrue(bind.completion.isDone());

        int[] runs = {0};
        PendingRunnable once = new PendingRunnable(() -> runs[0]++);
        new TaskRunner(once, 5).run();
        // The second run must do nothing, so runs stays at 1.
        new TaskRunner(once, 5).run();
        assertEquals(1, runs[0]);

        TaskQueue tasks = new TaskQueue();
        List<String> ran = new ArrayList<>();
        tasks.pending.add(new QueuedTask(() -> ran.add("first")));
        // Setting blocker inside the second task stops the drain after it, leaving the third task
        // queued.
        tasks.pending.add(new QueuedTask(() -> { ran.add("blocks"); tasks.blocker = "busy"; }));
        tasks.pending.add(new QueuedTask(() -> ran.add("later")));
        new TaskRunner(tasks, 21).run();
        assertEquals(List.of("first", "blocks"), ran);
        assertEquals(1, tasks.pending.size());
    }

    @Test
    public void metadataIsWrittenOnlyWhenMarked() throws Exception {
        File root = Files.createTempDirectory("meta").toFile();
        MetadataWriter writer = new MetadataWriter(root);
        SessionMetadata metadata = new SessionMetadata(writer, "s1");
        // With the mark clear, no user file is written.
        new TaskRunner(metadata, 11).run();
        assertFalse(writer.file("s1", "user").exists());
        // Marked true, so mode 11 writes userId and then clears the mark.
        metadata.valueRef.set("user-7", true);
        new TaskRunner(metadata, 11).run();
        assertEquals("user-7", load(writer.file("s1", "user")).getProperty("userId"));
        assertFalse(metadata.valueRef.isMarked());

        KeysHolder keys = new KeysHolder(metadata, false);
        // A no-op pending write is set beforehand; the run must clear it.
        keys.pendingWrite.set(() -> { });
        keys.keysRef.getReference().entries.put("k", "v");
        // Re-sets the same map with the mark on, because put alone leaves the reference unmarked.
        keys.keysRef.set(keys.keysRef.getReference(), true);
        new TaskRunner(keys, 12).run();
        assertNull(keys.pendingWrite.get());
        assertEquals("v", load(writer.file("s1", "keys")).getProperty("k"));
        assertFalse(keys.keysRef.isMarked());
    }

    /**
     * Reads a written file back as java.util.Properties.
     */
    private static Properties load(File file) throws Exception {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        return properties;
    }
}
