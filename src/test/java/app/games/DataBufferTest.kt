/*
 * Robolectric tests of the player and snapshot buffers over DataHolders built by holder(). They
 * cover counting, row access, iteration, closing and releasing, row bounds, fallback values for
 * missing or null columns, and freezing and parceling of player settings. The shared players
 * holder has a full row p1 and a row p2 whose optional columns are null.
 */
package app.games

import app.snapshot.SnapshotBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import player.PlayerColumns
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataBufferTest {
    /**
     * Row 0 stores level 3, nickname annie and visibility 1, and row 1 stores nulls there, which
     * drives the fallback tests; no avatar_url column exists.
     */
    private val players = holder(
        mapOf("external_player_id" to "p1", "profile_name" to "Ann", "level" to 3, "nickname" to "annie", "profile_visibility" to 1),
        mapOf("external_player_id" to "p2", "profile_name" to "Bob", "level" to null, "nickname" to null, "profile_visibility" to null))

    @Test
    fun playerBufferCountsGetsIteratesAndCloses() {
        val buffer = PlayerBuffer(players)
        assertEquals(2, buffer.count)
        assertEquals("Bob", buffer.get(1).displayName)
        assertEquals(listOf("p1", "p2"), buffer.map { it.playerId })
        assertEquals(3, buffer.get(0).playerLevelProfile!!.level)
        assertEquals("annie", buffer.get(0).nicknameText)
        buffer.close()
        // Closing the buffer closes the holder it wraps.
        assertTrue(players.isClosed)
    }

    @Test
    fun snapshotBufferReadsRowsAndReleases() {
        val rows = holder(mapOf("title" to "Save 1", "cover_icon_image_url" to "https://img/1", "pending_change_count" to 2),
            mapOf("title" to "Save 2", "cover_icon_image_url" to null, "pending_change_count" to 0))
        val buffer = SnapshotBuffer(rows)
        assertEquals(listOf("Save 1", "Save 2"), buffer.map { it.title })
        assertEquals("https://img/1", buffer.get(0).coverImageUri.toString())
        // A null cover URL gives a null Uri rather than an empty one.
        assertNull(buffer.get(1).coverImageUri)
        // A pending count of 2 means a change is pending, and 0 means none.
        assertTrue(buffer.get(0).hasChangePending())
        assertFalse(buffer.get(1).hasChangePending())
        buffer.release()
        assertTrue(rows.isClosed)
    }

    @Test
    fun iteratorStopsAtTheEndAndRefusesRemove() {
        val iterator = PlayerBuffer(players).iterator()
        iterator.next()
        iterator.next()
        assertFalse(iterator.hasNext())
        // Past the last of the two rows, next throws instead of returning null.
        assertThrows(NoSuchElementException::class.java) { iterator.next() }
        assertThrows(UnsupportedOperationException::class.java) { iterator.remove() }
        // A holder with no rows gives an empty iterator.
        assertFalse(PlayerBuffer(holder()).iterator().hasNext())
    }

    @Test
    fun refsRejectRowsOutsideTheHolder() {
        // Index 2 is one past the last row; refs throw IllegalStateException for it and for -1.
        assertThrows(IllegalStateException::class.java) { PlayerBuffer(players).get(2) }
        assertThrows(IllegalStateException::class.java) { PlayerRef(players, -1, PlayerColumns(null)) }
    }

    @Test
    fun guardedGettersFallBackOnMissingAndNullColumns() {
        val columns = PlayerColumns(null)
        val stored = PlayerSettingsRef(players, 0, columns)
        val nulls = PlayerSettingsRef(players, 1, columns)
        assertEquals(1, stored.profileVisibility)
        assertEquals("annie", stored.nickname)
        // Null visibility reads as -1, while a null nickname stays null.
        assertEquals(-1, nulls.profileVisibility)
        assertNull(nulls.nickname)
        // avatar_url is not a column of this holder, so the getter returns null instead of
        // throwing.
        assertNull(stored.avatarUrl)
        assertTrue(PlayerRef(players, 0, columns).hasValue())
        // Row 0 has a value, while row 1, with null level, nickname and visibility, does not.
        assertFalse(PlayerRef(players, 1, columns).hasValue())
        assertEquals(0, PlayerRef(players, 1, columns).level)
        // With prefix owner_ the ref reads owner_level, absent here, so level falls back to 0 as
        // it does for the null level in row 1.
        assertEquals(0, PlayerRef(players, 0, PlayerColumns("owner_")).level)
    }

    @Test
    fun settingsRefFreezesParcelsAndEqualsItsEntity() {
        val ref = PlayerSettingsRef(players, 0, PlayerColumns(null))
        val frozen = ref.freeze()
        // Equality holds both ways and hash codes agree between a live ref and its frozen entity.
        assertEquals(ref, frozen)
        assertEquals(frozen, ref)
        assertEquals(ref.hashCode(), frozen.hashCode())
        assertEquals(frozen, roundTrip(ref, PlayerSettingsEntity.CREATOR))
        assertNotEquals(frozen, PlayerSettingsRef(players, 1, PlayerColumns(null)))
        // A PlayerRef parcelled and read back through PlayerEntityHelper.CREATOR equals the ref it
        // came from.
        assertEquals(PlayerRef(players, 0, PlayerColumns(null)), roundTrip(PlayerRef(players, 0, PlayerColumns(null)), PlayerEntityHelper.CREATOR))
    }
}
