/*
 * Exposes DataHolder rows as Player2 objects by position.
 */
package app.games;

import androidx.annotation.NonNull;

import app.data.AbstractDataBuffer;

import com.google.android.gms.common.data.DataHolder;

public class PlayerBuffer extends AbstractDataBuffer<Player2> {
    public PlayerBuffer(@NonNull DataHolder dataHolder) {
        super(dataHolder);
    }

    @NonNull
    public Player2 get(int position) {
        // Each call builds a new PlayerEntity over row position of the shared dataHolder.
        return new PlayerEntity(this.dataHolder, position, null);
    }
}
