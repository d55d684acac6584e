// Stand-in for the Google API client's connection callback types.
package com.google.android.gms.common.api;

public final class g_2 {
    public interface b_2 {
    }

    public interface c_2 {
    }
}
