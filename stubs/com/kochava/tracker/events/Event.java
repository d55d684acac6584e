// Stand-in for Kochava's Event: a named event with custom values; send() hands it to Events.
package com.kochava.tracker.events;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event {
    public final String name;
    public final Map<String, Object> data = new LinkedHashMap<>();

    private Event(String name) {
        this.name = name;
    }

    public static Event buildWithEventType(EventTypeApi type) {
        return new Event(type.getEventName());
    }

    public static Event buildWithEventName(String name) {
        return new Event(name);
    }

    public Event setName(String value) {
        data.put("name", value);
        return this;
    }

    public Event setCustomStringValue(String key, String value) {
        data.put(key, value);
        return this;
    }

    public Event setCustomBoolValue(String key, boolean value) {
        data.put(key, value);
        return this;
    }

    public Event setCustomNumberValue(String key, double value) {
        data.put(key, value);
        return this;
    }

    public Event setPrice(double value) {
        data.put("price", value);
        return this;
    }

    public Event setCurrency(String value) {
        data.put("currency", value);
        return this;
    }

    public Event setGooglePlayReceipt(String json, String signature) {
        data.put("receipt", json);
        data.put("receipt_signature", signature);
        return this;
    }

    public void send() {
        // Only appends to Events.sent; the real SDK queues the event for upload to Kochava.
        Events.getInstance().sent.add(this);
    }
}
