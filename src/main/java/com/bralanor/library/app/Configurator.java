/*
 * Holds the library's settings in one concurrent map, filled by chained with... calls and read
 * back through Latte.getConfiguration. Icon fonts and interceptors pile up in lists that the map
 * holds directly, so later additions show through to readers. configure() registers the fonts with
 * Iconify and sets CONFIG_READY, as in
 * Latte.init(ctx).withApiHost(host).withIcon(font).configure().
 */
package com.bralanor.library.app;

import android.app.Activity;

import com.joanzapata.iconify.IconFontDescriptor;
import com.joanzapata.iconify.Iconify;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;

/**
 * Collects the library's settings; configure() applies them once they are all given.
 */
public final class Configurator {
    private static final Configurator INSTANCE = new Configurator();
    private final ConcurrentHashMap<Object, Object> LATTE_CONFIGS = new ConcurrentHashMap<>();
    private final ArrayList<IconFontDescriptor> ICONS = new ArrayList<>();
    private final ArrayList<Interceptor> INTERCEPTORS = new ArrayList<>();

    private Configurator() {
        // CONFIG_READY stays false until configure() reaches its last line.
        LATTE_CONFIGS.put(ConfigKeys.CONFIG_READY, false);
        LATTE_CONFIGS.put(ConfigKeys.ICON, ICONS);
        LATTE_CONFIGS.put(ConfigKeys.INTERCEPTOR, INTERCEPTORS);
    }

    static Configurator getInstance() {
        return INSTANCE;
    }

    ConcurrentHashMap<Object, Object> getLatteConfigs() {
        return LATTE_CONFIGS;
    }

    public final void configure() {
        // Needs at least one icon font: with none, ICONS.get(0) throws IndexOutOfBoundsException
        // before CONFIG_READY is set.
        final Iconify.IconifyInitializer initializer = Iconify.with(ICONS.get(0));
        // Starts at 1 because the first font already opened the initializer.
        for (int i = 1; i < ICONS.size(); i++) {
            initializer.with(ICONS.get(i));
        }
        LATTE_CONFIGS.put(ConfigKeys.CONFIG_READY, true);
    }

    public final Configurator withApiHost(String host) {
        LATTE_CONFIGS.put(ConfigKeys.API_HOST, host);
        return this;
    }

    public final Configurator withIcon(IconFontDescriptor descriptor) {
        ICONS.add(descriptor);
        return this;
    }

    public final Configurator withInterceptor(Interceptor interceptor) {
        INTERCEPTORS.add(interceptor);
        return this;
    }

    public final Configurator withWeChatAppId(String appId) {
        LATTE_CONFIGS.put(ConfigKeys.WE_CHAT_APP_ID, appId);
        return this;
    }

    public final Configurator withActivity(Activity activity) {
        LATTE_CONFIGS.put(ConfigKeys.ACTIVITY, activity);
        return this;
    }
}
