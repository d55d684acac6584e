/*
 * Test helpers that build DataHolders from maps and pass Parcelables through a Parcel.
 */
package app.games

import android.content.ContentValues
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.data.DataHolder

/** A DataHolder with one row per map, over the union of their columns. */
fun holder(vararg rows: Map<String, Any?>): DataHolder {
    // Columns are the distinct keys of all maps in first-seen order; a map lacking a key simply
    // puts no value for that column.
    val builder = DataHolder.builder(rows.flatMap { it.keys }.distinct().toTypedArray())
    for (row in rows) {
        val values = ContentValues()
        // Only null, String, Int, Long and Float values are stored; any other type fails with the
        // column name as the message.
        row.forEach { (k, v) -> when (v) { null -> values.putNull(k); is String -> values.put(k, v); is Int -> values.put(k, v)
            is Long -> values.put(k, v); is Float -> values.put(k, v); else -> error(k) } }
        builder.withRow(values)
    }
    // The holder is built with status code 0.
    return builder.build(0)
}

fun bytes(value: Parcelable): ByteArray {
    val parcel = Parcel.obtain()
    value.writeToParcel(parcel, 0)
    // The Parcel is recycled only after its bytes are copied out.
    return parcel.marshall().also { parcel.recycle() }
}

/** Writes value and reads it back through creator. */
fun <T> roundTrip(value: Parcelable, creator: Parcelable.Creator<T>): T {
    val parcel = Parcel.obtain()
    value.writeToParcel(parcel, 0)
    // Rewinds so the creator reads from the start of what was written.
    parcel.setDataPosition(0)
    return creator.createFromParcel(parcel).also { parcel.recycle() }
}
