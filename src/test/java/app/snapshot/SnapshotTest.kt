/*
 * Exercises the snapshot types. A SnapshotBuffer reads metadata from a data holder row, and
 * SnapshotMetadataChange.Builder copies fields from that metadata. Each Parcelable entity is then
 * written out and read back through roundTrip. Entities are mostly compared by their parcel bytes,
 * and the frozen metadata by equality. The row helper fixes every column except the modification
 * time and the cover URL, which are the two inputs the builder tests vary.
 */
package app.snapshot

import android.graphics.Bitmap
import android.net.Uri
import app.games.bytes
import app.games.holder
import app.games.roundTrip
import com.google.android.gms.common.data.BitmapTeleporter
import com.google.android.gms.drive.a_2
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SnapshotTest {
    /**
     * Builds a one-row holder; a null cover leaves the cover URI column empty, which the change
     * then reports as a null URI.
     */
    private fun row(modified: Long, cover: String?) = holder(mapOf("external_snapshot_id" to "s1", "title" to "Save",
        "description" to "Level 3", "last_modified_timestamp" to modified, "duration" to 60000L, "progress_value" to 40L,
        "cover_icon_image_url" to cover, "cover_icon_image_aspect_ratio" to 1.5f, "unique_name" to "save-1", "device_name" to "Pixel", "pending_change_count" to 0,
        "display_name" to "The Game", "external_game_id" to "g1", "owner_profile_name" to "Ann", "owner_level" to 3))

    @Test
    fun builderTakesTheMetadataChangeFromMetadata() {
        // With a modification time of -1 the built change has a null second field, while the cover
        // URL becomes its URI and progress 40 is kept.
        val metadata = SnapshotBuffer(row(-1, "https://img/c")).get(0)
        val change = SnapshotMetadataChange.Builder().fromMetadata(metadata).build() as SnapshotMetadataChangeEntity
        val expected = SnapshotMetadataChangeEntity("Level 3", null, null, Uri.parse("https://img/c"), 40L)
        assertArrayEquals(bytes(expected), bytes(change))
        // The same row with time 1234 and no cover yields 1234 in that second field and a null
        // URI, so the builder copies the timestamp only when it is not -1.
        val dated = SnapshotMetadataChange.Builder().fromMetadata(SnapshotBuffer(row(1234, null)).get(0)).build()
        assertArrayEquals(bytes(SnapshotMetadataChangeEntity("Level 3", 1234L, null, null, 40L)), bytes(dated as SnapshotMetadataChangeEntity))
    }

    @Test
    fun changeRefusesBothImageAndUri() {
        // A change may carry a bitmap cover or a cover URI, and the constructor rejects one that
        // has both.
        val image = BitmapTeleporter(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        assertThrows(IllegalStateException::class.java) {
            SnapshotMetadataChangeEntity("d", null, image, Uri.parse("https://img/c"), null)
        }
    }

    @Test
    fun snapshotPartsReadBackEqual() {
        // The frozen metadata keeps its game title and owner level, and it equals its own parceled
        // copy.
        val metadata = SnapshotBuffer(row(1234, "https://img/c")).get(0).freeze()
        assertEquals("The Game", metadata.game.title)
        assertEquals(3, metadata.owner.playerLevelProfile!!.level)
        assertEquals(metadata, roundTrip(metadata, SnapshotMetadataEntity.CREATOR))
        // The contents wrap an object holding raw bytes, and only those bytes are checked after
        // the round trip.
        val contents = SnapshotContentsEntity(a_2(byteArrayOf(1, 2, 3)))
        assertArrayEquals(byteArrayOf(1, 2, 3), roundTrip(contents, SnapshotContentsEntity.CREATOR).driveContents.data)
        val snapshot = SnapshotEntity(metadata, contents)
        // The whole snapshot is checked twice: its metadata by equality and the entire entity by
        // its parcel bytes.
        val copy = roundTrip(snapshot, SnapshotEntity.CREATOR)
        assertEquals(snapshot.metadata, copy.metadata)
        assertArrayEquals(bytes(snapshot), bytes(copy))
        val change = SnapshotMetadataChangeEntity("d", 5L, null, Uri.parse("https://img/c"), 7L)
        assertArrayEquals(bytes(change), bytes(roundTrip(change, SnapshotMetadataChangeEntity.CREATOR)))
    }

    @Test
    fun closedContentsAreReportedAbsent() {
        // Closing the contents after building the snapshot makes the snapshot report null
        // contents, even though they were passed in.
        val contents = SnapshotContentsEntity(a_2(byteArrayOf(1)))
        val snapshot = SnapshotEntity(SnapshotBuffer(row(1, null)).get(0), contents)
        contents.close()
        assertNull(snapshot.contents)
    }
}
