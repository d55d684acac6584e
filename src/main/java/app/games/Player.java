package app.games;

import android.os.Parcelable;

/**
 * Players are Parcelable and add getLevel to the m1.f_2 contract.
 */
public interface Player extends m1.f_2<Player>, Parcelable {
    int getLevel();
}
