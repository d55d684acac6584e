// Stand-in for the Play Games service client, built from its options.
package g2;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.g_2;
import com.google.android.gms.common.internal.f_2;

public final class k_2 implements a_2.f_2 {
    public final Context context;
    public final Object options;
    public x_2 sessionTracker;

    public k_2(Context context, Looper looper, f_2 clientSettings, Object options, g_2.b_2 connectionCallbacks,
            g_2.c_2 failedListener, r_2 registry) {
        this.context = context;
        this.options = options;
    }

    public void u(x_2 sessionTracker) {
        this.sessionTracker = sessionTracker;
    }
}
