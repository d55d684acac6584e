/*
 * Base for entities that freeze one DataHolder row into a ContentValues map keyed by bare column
 * names. Subclasses build the map with readRow and read it back through text, number, flag and
 * uri, which return null, 0, false and null for absent keys.
 */
package app.games;

import android.content.ContentValues;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A frozen row: the values of one DataHolder row by column name, as game, player and snapshot
 * entities keep them.
 */
public abstract class RowEntity extends AbstractSafeParcelable {
    protected final ContentValues values;

    protected RowEntity(ContentValues values) {
        this.values = values;
    }

    /**
     * Copies the text and number columns of one row; columns the holder lacks or holds null stay unset.
     */
    protected static ContentValues readRow(DataHolder holder, int row, @Nullable String prefix, String[] text, String[] numbers) {
        ContentValues values = new ContentValues();
        // Looked up once and reused for every column read of this row.
        int window = holder.getWindowIndex(row);
        for (String name : text) {
            // With prefix "p_" and name "rank", column "p_rank" is read but stored under "rank".
            String column = prefix == null ? name : prefix + name;
            if (holder.hasColumn(column) && !holder.hasNull(column, row, window)) {
                values.put(name, holder.getString(column, row, window));
            }
        }
        for (String name : numbers) {
            String column = prefix == null ? name : prefix + name;
            if (holder.hasColumn(column) && !holder.hasNull(column, row, window)) {
                // Stored as a Long, which number later reads back with getAsLong.
                values.put(name, holder.getLong(column, row, window));
            }
        }
        return values;
    }

    @Nullable
    protected final String text(String name) {
        return values.getAsString(name);
    }

    protected final long number(String name) {
        Long value = values.getAsLong(name);
        // A missing key gives 0.
        return value == null ? 0 : value;
    }

    protected final boolean flag(String name) {
        // Only exactly 1 is true. Values such as 0, 2 or -1 give false.
        return number(name) == 1;
    }

    @Nullable
    protected final Uri uri(String name) {
        String value = text(name);
        return value == null ? null : Uri.parse(value);
    }

    protected final boolean sameValues(@Nullable Object obj) {
        // Requires the exact class, so two different subclasses are never equal, even with
        // identical maps.
        return obj != null && obj.getClass() == getClass() && values.equals(((RowEntity) obj).values);
    }
}
