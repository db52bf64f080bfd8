package com.bralanor.library.app;

import android.content.Context;

/**
 * Entry point of the library: the application starts the configuration here, and every part
 * reads its settings back through getConfiguration.
 */
public final class Latte {

    public static Configurator init(Context context) {
        // Keeps the application context, not the one passed in, so an activity is not held past
        // its life.
        getConfigurator().getLatteConfigs().put(ConfigKeys.APPLICATION_CONTEXT, context.getApplicationContext());
        return getConfigurator();
    }

    public static Configurator getConfigurator() {
        return Configurator.getInstance();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getConfiguration(Object key) {
        // Unchecked: a key that was never set gives null, and a wrong T throws ClassCastException
        // where the caller assigns it.
        return (T) getConfigurator().getLatteConfigs().get(key);
    }

    public static Context getApplicationContext() {
        return getConfiguration(ConfigKeys.APPLICATION_CONTEXT);
    }
}
