package com.bralanor.library.app;

/**
 * Keys of the values the Configurator stores for Latte.getConfiguration.
 */
public enum ConfigKeys {
    API_HOST,
    APPLICATION_CONTEXT,
    /**
     * False until Configurator.configure() has run.
     */
    CONFIG_READY,
    ICON,
    INTERCEPTOR,
    WEB_EVENT,
    WE_CHAT_APP_ID,
    ACTIVITY
}
