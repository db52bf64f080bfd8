/*
 * Dispatches a named action to the handler that EventManager returns for it, after logging the
 * parameter.
 */
package com.bralanor.look.event;

import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.delegates.web.event.Event;
import com.bralanor.library.delegates.web.event.EventManager;
import com.bralanor.library.util.log.LatteLogger;

public class EventRouter {
	private final LatteDelegate DELEGATE;

	public EventRouter(LatteDelegate delegate) {
		DELEGATE = delegate;
	}

	public void event(final String action, Object param) {
		final Event event = EventManager.getInstance().createEvent(action);
		LatteLogger.d("WEB_EVENT", param);
		// An unknown action yields null and is dropped; otherwise the handler gets action,
		// delegate and context before execute runs.
		if (event != null) {
			event.setAction(action);
			event.setDelegate(DELEGATE);
			event.setContext(DELEGATE.getContext());
			event.execute(param);
		}
	}
}
