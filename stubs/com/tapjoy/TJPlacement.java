// Stand-in for Tapjoy's TJPlacement: a named placement whose content request reports success to its listener.
package com.tapjoy;

public class TJPlacement {
    public final String name;
    public TJEntryPoint entryPoint;
    private final TJPlacementListener listener;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void setEntryPoint(TJEntryPoint point) {
        entryPoint = point;
    }

    public void requestContent() {
        listener.onRequestSuccess(this);
    }
}
