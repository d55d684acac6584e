// Stand-in for the Google API client settings.
package com.google.android.gms.common.internal;

public final class f_2 {
}
