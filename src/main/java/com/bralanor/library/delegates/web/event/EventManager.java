package com.bralanor.library.delegates.web.event;

import java.util.HashMap;
import java.util.Map;

/**
 * The registry of events by action name.
 */
public class EventManager {
    private static final EventManager INSTANCE = new EventManager();
    /**
     * One event per action; a later addEvents replaces an earlier one under the same name.
     */
    private final HashMap<String, Event> EVENTS = new HashMap<>();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public EventManager addEvents(Map<String, Event> events) {
        EVENTS.putAll(events);
        return this;
    }

    /** The event registered for the action, or null. */
    public Event createEvent(String action) {
        return EVENTS.get(action);
    }
}
