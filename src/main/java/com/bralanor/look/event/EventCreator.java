/*
 * Builds the table from action names to event handlers. Each call returns a fresh HashMap with new
 * handler instances under five string keys for banner, image item, search, video list and video
 * category events.
 */
package com.bralanor.look.event;

import com.bralanor.library.delegates.web.event.Event;

import java.util.HashMap;
import java.util.Map;

public class EventCreator {
	public static final String BANNER_EVENT = "banner";
	public static final String IMAGE_ITEM_EVENT = "image_item";
	public static final String SEARCH_EVENT = "search_item";
	public static final String VIDEO_LIST_EVENT = "video_list_event";
	public static final String VIDEO_CATE_EVENT = "video_cate_event";

	public static Map<String, Event> events() {
		Map<String, Event> events = new HashMap<>();
		events.put(BANNER_EVENT, new BannerEvent());
        events.put(IMAGE_ITEM_EVENT, new ImageItemEvent());
        events.put(SEARCH_EVENT, new SearchEvent());
		events.put(VIDEO_LIST_EVENT, new VideoListEvent());
		events.put(VIDEO_CATE_EVENT, new VideoCateEvent());
		return events;
	}
}
