/*
 * Builds the games client for Google Play services: it takes the connection options as
 * ClientOptions, fills in defaults when none are given, creates a g2.k_2 client and reports the
 * games priority.
 */
package app.games;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

class ClientBuilder extends Api.AbstractClientBuilder<Api.Client, Object> {
    @Override
    public final Api.Client buildClient(Context context, Looper looper,
            ClientSettings clientSettings, @Nullable Object options,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener failedListener) {
        // The cast throws ClassCastException if any other type of options object is passed.
        ClientOptions clientOptions = (ClientOptions) options;
        // Null options fall back to a default builder's result, so the client never receives null
        // options.
        if (clientOptions == null) {
            clientOptions = new GameOptionsBuilder().build();
        }
        g2.k_2 client = new g2.k_2(context, looper, clientSettings, clientOptions, connectionCallbacks, failedListener, g2.r_2.a());
        // Only when the session options' c() check holds is the client given a g2.x_2 value built
        // from the application context.
        if (clientOptions.sessionOptions.c()) {
            client.u(g2.x_2.b((Application) context.getApplicationContext()));
        }
        return client;
    }

    @Override
    public final int getPriority() {
        return API_PRIORITY_GAMES;
    }
}
