// Stand-in for the Play Games service connection the clients call through; the players client (zzem) says who is signed in.
package com.google.android.gms.internal.games_v2;

import android.content.Intent;

public final class zzay {
    final zzby service;

    private zzay(zzby service) {
        this.service = service;
    }

    public static zzay zza(zzby service) {
        return new zzay(service);
    }

    void record(String call) {
        service.calls.add(call);
    }

    Intent intent(String action) {
        return new Intent(action).setPackage(service.context.getPackageName());
    }
}
