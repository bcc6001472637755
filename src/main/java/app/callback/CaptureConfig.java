package app.callback;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.OptionsBundle;

/**
 * The config a CaptureConfigBuilder builds: a fixed copy of its options.
 */
public final class CaptureConfig {
    public final Config config;

    public CaptureConfig(OptionsBundle config, int mode) {
        this.config = config;
    }
}
