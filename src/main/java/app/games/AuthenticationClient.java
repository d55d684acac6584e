/*
 * Declares the asynchronous authentication check and sign-in, each completing with a BoolResult
 * task.
 */
package app.games;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.games_v2.zzal;
import com.google.android.gms.tasks.Task;

@zzal
public interface AuthenticationClient {

    @NonNull
    @zzal
    Task<BoolResult> isAuthenticated();

    @NonNull
    @zzal
    Task<BoolResult> signIn();
}
