/*
 * Parcelable holder for one a_2 value that can be marked closed. Closing drops the reference, and
 * isClosed reports whether it is gone. When written, the value goes out as field 1, which
 * SnapshotContentsEntityCreator reads back.
 */
package app.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.apps.common.proguard.UsedByReflection;
import com.google.android.gms.drive.a_2;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Data object representing the contents of a snapshot.
 */
@UsedByReflection("GamesGmsClientImpl.java")
public final class SnapshotContentsEntity extends AbstractSafeParcelable implements SnapshotContents {
    @NonNull
    public static final Parcelable.Creator<SnapshotContentsEntity> CREATOR = new SnapshotContentsEntityCreator();
    private a_2 contents;

    public SnapshotContentsEntity(@NonNull a_2 contents) {
        this.contents = contents;
    }

    @Override
    @NonNull
    public final a_2 getDriveContents() {
        return contents;
    }

    /**
     * Only drops this object's reference; nothing is called on the a_2 value itself.
     */
    @Override
    public final void close() {
        contents = null;
    }

    @Override
    public final boolean isClosed() {
        return contents == null;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        // The returned offset lets finishObjectHeader fill in the object's total length after the
        // fields are written.
        int os = SafeParcelWriter.beginObjectHeader(dest);
        // Field id 1 is the contract with the creator's reader. Because writeNull is false, a
        // closed instance writes no field at all.
        SafeParcelWriter.writeParcelable(dest, 1, this.contents, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, os);
    }
}
