// Stand-in for the Play Games real-time client.
package com.google.android.gms.internal.games_v2;

import app.games.RealTimeClient;

public final class zzcv implements RealTimeClient {
    public zzcv(zzbe realTime, zzay api) {
    }
}
