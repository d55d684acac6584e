// Stand-in for Kochava's Events: keeps each sent event in order instead of reporting it.
package com.kochava.tracker.events;

import java.util.ArrayList;
import java.util.List;

public class Events {
    private static final Events INSTANCE = new Events();
    public final List<Event> sent = new ArrayList<>();

    public static Events getInstance() {
        return INSTANCE;
    }

    public void send(String eventName) {
        Event.buildWithEventName(eventName).send();
    }

    public void sendWithString(String eventName, String data) {
        Event.buildWithEventName(eventName).setCustomStringValue("data", data).send();
    }
}
