package app.games;

import android.os.Parcelable;

import app.data.Freezable;

/**
 * Players are Parcelable and add getLevel to the Freezable contract.
 */
public interface Player extends Freezable<Player>, Parcelable {
    int getLevel();
}
