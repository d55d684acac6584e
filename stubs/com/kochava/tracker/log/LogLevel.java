// Stand-in for Kochava's LogLevel.
package com.kochava.tracker.log;

public enum LogLevel {
    TRACE, INFO
}
