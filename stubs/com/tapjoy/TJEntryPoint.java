// Stand-in for Tapjoy's TJEntryPoint: where in the game a placement is opened.
package com.tapjoy;

public enum TJEntryPoint {
    ENTRY_POINT_UNKNOWN, ENTRY_POINT_MAIN_MENU, ENTRY_POINT_STORE
}
