// Stand-in for Drive contents: the bytes of a snapshot.
package com.google.android.gms.drive;

import android.os.Parcel;
import android.os.Parcelable;

public final class a_2 implements Parcelable {
    public static final Parcelable.Creator<a_2> CREATOR = new Parcelable.Creator<a_2>() {
        public a_2 createFromParcel(Parcel parcel) {
            return new a_2(parcel.createByteArray());
        }

        public a_2[] newArray(int size) {
            return new a_2[size];
        }
    };
    public final byte[] data;

    public a_2(byte[] data) {
        this.data = data;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }
}
