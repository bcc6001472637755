// Stand-in for Sentry's AssetsModulesLoader (sentry-android-core, not in the build; a is its private load lambda):
// loads the module list from a properties stream once.
package io.sentry.android.core.internal.modules;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.Callable;

public final class AssetsModulesLoader {
    public final Callable<InputStream> source;
    public Properties modules;

    public AssetsModulesLoader(Callable<InputStream> source) {
        this.source = source;
    }

    public static void a(AssetsModulesLoader loader) {
        Properties properties = new Properties();
        try (InputStream in = loader.source.call()) {
            properties.load(in);
        } catch (Exception e) {
            properties.clear();
        }
        loader.modules = properties;
    }
}
