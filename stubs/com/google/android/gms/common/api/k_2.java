// Stand-in for the Google API result that carries a status.
package com.google.android.gms.common.api;

public abstract class k_2 implements Result {
    private final Status status;

    protected k_2(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
