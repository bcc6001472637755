/*
 * Builds a capture configuration from a mutable options bundle. Mode 0 starts empty; create()
 * fills that bundle by calling findOptions on an existing Config with an empty id prefix and
 * passing MultiplexCallback the builder and source. Mode 1 instead sets the CameraX target class
 * and a target name. buildConfig() wraps the bundle's current options into a CaptureConfig.
 */
package app.callback;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.Config.Option;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.MutableOptionsBundle;

import androidx.camera.core.impl.ReadableConfig;

import java.util.UUID;

import androidx.camera.core.internal.TargetConfig;

public final class CaptureConfigBuilder implements ReadableConfig {
    public final MutableOptionsBundle config;

    public CaptureConfigBuilder(int mode) {
        switch (mode) {
            case 1:
                this.config = MutableOptionsBundle.create();
                Option key = TargetConfig.OPTION_TARGET_CLASS;
                // The bundle was created just above, so unless create() inserts defaults this
                // lookup finds nothing and the class check passes.
                Class<?> val = (Class) this.config.retrieveOption(key, null);
                // A preset target class other than CameraX is rejected, and the class is then always
                // set to CameraX.
                if (val != null && !val.equals(androidx.camera.core.CameraX.class)) {
                    throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + val);
                }
                this.config.insertOption(key, androidx.camera.core.CameraX.class);
                Option key2 = TargetConfig.OPTION_TARGET_NAME;
                // A name is generated only when none is set, from the CameraX canonical name, a
                // hyphen and a random UUID, so each such builder gets a distinct name.
                if (this.config.retrieveOption(key2, null) == null) {
                    this.config.insertOption(key2, androidx.camera.core.CameraX.class.getCanonicalName() + "-" + UUID.randomUUID());
                    return;
                }
                return;
            default:
                this.config = MutableOptionsBundle.create();
                return;
        }
    }

    public static CaptureConfigBuilder create(Config config) {
        CaptureConfigBuilder builder = new CaptureConfigBuilder(0);
        // The empty string is the id prefix for the search; the callback gets the new builder so
        // matched options can be written into its bundle before it is returned.
        config.findOptions("", new MultiplexCallback(0, builder, config));
        return builder;
    }

    public CaptureConfig buildConfig() {
        return new CaptureConfig(OptionsBundle.from(this.config), 0);
    }

    @Override // androidx.camera.core.impl.ReadableConfig
    public Config getConfig() {
        throw null;
    }
}
