package com.bralanor.library.util.callback;

import java.util.HashMap;

/**
 * Callbacks registered by tag, for results that arrive outside the page that waits for them.
 */
public class CallbackManager {
    private static final CallbackManager INSTANCE = new CallbackManager();
    /**
     * One callback per tag; adding again replaces it. The map is not synchronized.
     */
    private final HashMap<Object, IGlobalCallback> CALLBACKS = new HashMap<>();

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public CallbackManager addCallback(Object tag, IGlobalCallback callback) {
        CALLBACKS.put(tag, callback);
        return this;
    }

    public void remove(Object tag) {
        // Without removal the map keeps the callback and whatever it references.
        CALLBACKS.remove(tag);
    }

    public IGlobalCallback getCallback(Object tag) {
        return CALLBACKS.get(tag);
    }
}
