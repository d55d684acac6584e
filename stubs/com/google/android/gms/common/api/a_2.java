// Stand-in for the Google API descriptor: its client builder and the client it builds.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public final class a_2 {
    public interface f_2 {
    }

    public abstract static class a_3 {
        public abstract f_2 buildClient(Context context, Looper looper, com.google.android.gms.common.internal.f_2 clientSettings,
                Object options, g_2.b_2 connectionCallbacks, g_2.c_2 failedListener);

        public int getPriority() {
            return Integer.MAX_VALUE;
        }

        public List getImpliedScopes(Object options) {
            return Collections.emptyList();
        }
    }
}
