package app.callback;

import androidx.camera.core.impl.Config;

/**
 * Copies each matched option of the source, with its priority, into the builder's config.
 */
public final class MultiplexCallback implements Config.OptionMatcher {
    public final int mode;
    public final CaptureConfigBuilder builder;
    public final Config source;

    public MultiplexCallback(int mode, CaptureConfigBuilder builder, Config source) {
        this.mode = mode;
        this.builder = builder;
        this.source = source;
    }

    @Override // androidx.camera.core.impl.Config.OptionMatcher
    public final boolean onOptionMatched(Config.Option option) {
        this.builder.config.insertOption(option, this.source.getOptionPriority(option), this.source.retrieveOption(option));
        return true;
    }
}
