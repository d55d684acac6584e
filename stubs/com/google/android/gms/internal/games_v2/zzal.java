// Stand-in for the Play Games client's API-marker annotation.
package com.google.android.gms.internal.games_v2;

public @interface zzal {
}
