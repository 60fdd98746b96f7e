package com.vivo.base.player;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads "kotlin." classes in its sandbox, but the app's own helpers
 * kotlin.reflect.AppUtils and CompatUtils use Android classes and must live there: tests that reach
 * them run with this runner.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder builder =
                new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        // Removing "kotlin." from the excluded packages lets the sandbox load those classes
        // itself.
        builder.packagesToNotAcquire.remove("kotlin.");
        // equals() ignores packagesToNotAcquire: a field it compares keeps this sandbox apart from
        // the plain runner's, which refuses kotlin. classes.
        builder.doNotAcquireClass(AppTestRunner.class.getName());
        return builder.build();
    }
}
