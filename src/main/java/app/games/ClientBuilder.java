package app.games;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

class ClientBuilder extends com.google.android.gms.common.api.a_2.a_3 {
    ClientBuilder(BuilderToken token) {
    }

    @Override
    public final com.google.android.gms.common.api.a_2.f_2 buildClient(Context context, Looper looper,
            com.google.android.gms.common.internal.f_2 clientSettings, Object options,
            com.google.android.gms.common.api.g_2.b_2 connectionCallbacks,
            com.google.android.gms.common.api.g_2.c_2 failedListener) {
        // Null options fall back to defaults from a new builder, so the client never receives null
        // options.
        ClientOptions clientOptions = (ClientOptions) options;
        if (clientOptions == null) {
            clientOptions = new GameOptionsBuilder(null).build();
        }
        g2.k_2 client = new g2.k_2(context, looper, clientSettings, clientOptions, connectionCallbacks, failedListener, g2.r_2.a());
        // client.u is called only when sessionOptions.c() is true, and it receives the application
        // context rather than the caller's context.
        if (clientOptions.sessionOptions.c()) {
            int initTrigger = g2.x_2.h;
            client.u(g2.x_2.b((Application) context.getApplicationContext()));
        }
        return client;
    }

    @Override
    public final int getPriority() {
        return 1;
    }
}
