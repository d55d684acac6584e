// Stand-in for Tapjoy's TJSegment: the user's spending segment.
package com.tapjoy;

public enum TJSegment {
    UNKNOWN, NON_PAYER, PAYER, VIP
}
