// Stand-in for Kochava's Tracker: records its start, log level and identity links instead of reporting them.
package com.kochava.tracker;

import android.content.Context;

import com.kochava.tracker.log.LogLevel;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {
    private static final Tracker INSTANCE = new Tracker();
    public String appGuid;
    public LogLevel logLevel;
    public final Map<String, String> identityLinks = new LinkedHashMap<>();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public void startWithAppGuid(Context context, String guid) {
        appGuid = guid;
    }

    public void registerIdentityLink(String name, String value) {
        identityLinks.put(name, value);
    }
}
