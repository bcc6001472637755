package app.callback;

import config.Config;
import config.ConfigKey;
import config.ImmutableConfig;
import config.MutableConfig;
import config.OptionSet;

import imaging.ConfigSource;

import java.util.UUID;

import target.TargetConfig;

public final class CaptureConfigBuilder implements ConfigSource {
    public final MutableConfig config;

    /**
     * Mode 1 fills in the target class and name. Any other mode starts empty.
     */
    public CaptureConfigBuilder(int mode) {
        switch (mode) {
            case 1:
                this.config = MutableConfig.create();
                ConfigKey key = TargetConfig.TARGET_CLASS;
                Class<?> val = (Class) this.config.retrieve(key, null);
                // A preset target class other than b_2 is rejected, and the class is then always
                // set to b_2.
                if (val != null && !val.equals(androidx.camera.core.b_2.class)) {
                    throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + val);
                }
                this.config.insert(key, androidx.camera.core.b_2.class);
                ConfigKey key2 = TargetConfig.TARGET_NAME;
                // A name is added only if none is set. It is the canonical class name, a dash and
                // a random UUID.
                if (this.config.retrieve(key2, null) == null) {
                    this.config.insert(key2, androidx.camera.core.b_2.class.getCanonicalName() + "-" + UUID.randomUUID());
                    return;
                }
                return;
            default:
                this.config = MutableConfig.create();
                return;
        }
    }

    public static CaptureConfigBuilder create(OptionSet config) {
        CaptureConfigBuilder builder = new CaptureConfigBuilder(0);
        // Copies each option of the source into the new, empty builder.
        config.forEach(new MultiplexCallback(0, builder, config));
        return builder;
    }

    public CaptureConfig buildConfig() {
        return new CaptureConfig(ImmutableConfig.from(this.config), 0);
    }

    @Override // imaging.ConfigSource
    public Config getConfig() {
        throw null;
    }
}
