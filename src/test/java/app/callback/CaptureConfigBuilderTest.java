/*
 * Checks CaptureConfigBuilder three ways. Mode 1 sets CameraX as target class and a name prefixed
 * by its canonical name and a dash, while mode 0 adds no target class. create copies options
 * together with their priorities. buildConfig snapshots the options, so later inserts into the
 * builder leave the built config unchanged.
 */
package app.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.camera.core.CameraX;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.internal.TargetConfig;

import org.junit.Test;

public class CaptureConfigBuilderTest {
    /**
     * Option identified by its id and Integer type, used to check value and priority copying.
     */
    private static final Config.Option<Integer> QUALITY = Config.Option.create("test.quality", Integer.class);

    @Test
    public void targetModeNamesCameraXAndCopiesKeepPriorityAndBuildIsFixed() {
        CaptureConfigBuilder target = new CaptureConfigBuilder(1);
        assertEquals(CameraX.class, target.config.retrieveOption(TargetConfig.OPTION_TARGET_CLASS));
        String name = target.config.retrieveOption(TargetConfig.OPTION_TARGET_NAME);
        assertTrue(name, name.startsWith(CameraX.class.getCanonicalName() + "-"));
        assertFalse(new CaptureConfigBuilder(0).config.containsOption(TargetConfig.OPTION_TARGET_CLASS));

        MutableOptionsBundle source = MutableOptionsBundle.create();
        // ALWAYS_OVERRIDE instead of the default priority shows that create copies the priority,
        // not just the value.
        source.insertOption(QUALITY, Config.OptionPriority.ALWAYS_OVERRIDE, 90);
        CaptureConfigBuilder copy = CaptureConfigBuilder.create(source);
        assertEquals(Integer.valueOf(90), copy.config.retrieveOption(QUALITY));
        assertEquals(Config.OptionPriority.ALWAYS_OVERRIDE, copy.config.getOptionPriority(QUALITY));

        CaptureConfig built = copy.buildConfig();
        // Inserting 50 after the build must leave the built config at 90.
        copy.config.insertOption(QUALITY, 50);
        assertEquals(Integer.valueOf(90), built.config.retrieveOption(QUALITY));
    }
}
