/*
 * Immutable boolean wrapper whose private constructor means TRUE_RESULT and FALSE_RESULT are the
 * only instances this class itself creates.
 */
package app.games;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.games_v2.zzal;

@zzal
public final class BoolResult {

    @NonNull
    public static final BoolResult FALSE_RESULT = new BoolResult(false);

    @NonNull
    public static final BoolResult TRUE_RESULT = new BoolResult(true);
    private final boolean value;

    private BoolResult(boolean value) {
        this.value = value;
    }

    @zzal
    public boolean getValue() {
        return this.value;
    }
}
