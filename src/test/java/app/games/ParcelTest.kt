/*
 * Robolectric tests that level info, settings and players read back equal after a parcel round
 * trip. They also check that readers skip field ids they do not know and keep defaults for missing
 * ones. Level info without its nested levels, or with -1 as its first value, is refused.
 */
package app.games

import android.os.Parcel
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelTest {
    @Test
    fun levelInfoAndSettingsReadBackEqual() {
        val info = PlayerLevelInfo(1500, 99, PlayerLevel(3, 1000, 2000), PlayerLevel(4, 2000, 3500))
        assertEquals(info, roundTrip(info, PlayerLevelInfo.CREATOR))
        // Null fields also have to survive the round trip.
        val settings = PlayerSettingsEntity(0, "https://a", null, "https://b")
        assertEquals(settings, roundTrip(settings, PlayerSettingsEntity.CREATOR))
    }

    @Test
    fun playerFromARowReadsBackEqual() {
        val rows = holder(mapOf("external_player_id" to "p1", "profile_name" to "Ann", "current_xp_total" to 1500L,
            "level" to 3, "current_level_max_xp" to 2000L, "next_level" to 4, "is_muted" to 1, "profile_icon_image_url" to "https://i"))
        val player = PlayerBuffer(rows).get(0)
        val copy = roundTrip(player, PlayerEntity.CREATOR)
        assertEquals(player, copy)
        // The row holds level 3 and max XP 2000 but no level minimum, and the level read back is
        // PlayerLevel(3, 0, 2000).
        assertEquals(PlayerLevel(3, 0, 2000), copy.levelInfo!!.currentLevel)
        // is_muted stored as 1 reads as true.
        assertEquals(true, copy.isMuted)
        assertEquals("https://i", copy.iconImageUri.toString())
        // A row with only a profile name yields no level info.
        assertNull(PlayerBuffer(holder(mapOf("profile_name" to "Bob"))).get(0).levelInfo)
    }

    @Test
    fun readersSkipUnknownFieldsAndKeepDefaults() {
        val parcel = Parcel.obtain()
        val start = SafeParcelWriter.beginObjectHeader(parcel)
        // Field 1 holds 7, while field 9 is an id neither reader knows, so both must skip it.
        SafeParcelWriter.writeInt(parcel, 1, 7)
        SafeParcelWriter.writeString(parcel, 9, "extra", false)
        SafeParcelWriter.finishObjectHeader(parcel, start)
        parcel.setDataPosition(0)
        // With only field 1 set, the level reads 7 and the other two values default to 0.
        assertEquals(PlayerLevel(7, 0, 0), PlayerLevel.CREATOR.createFromParcel(parcel))
        // Rewinds so the same bytes feed a second reader.
        parcel.setDataPosition(0)
        val settings = PlayerSettingsEntity.CREATOR.createFromParcel(parcel)
        // The same 7 lands in the settings' int field, and the three strings stay null.
        assertEquals(PlayerSettingsEntity(7, null, null, null), settings)
    }

    @Test
    fun levelInfoWithoutItsLevelsFailsToRead() {
        val parcel = Parcel.obtain()
        val start = SafeParcelWriter.beginObjectHeader(parcel)
        SafeParcelWriter.writeLong(parcel, 1, 10)
        SafeParcelWriter.finishObjectHeader(parcel, start)
        parcel.setDataPosition(0)
        // With only field 1 written, the nested levels are missing and reading throws
        // NullPointerException.
        assertThrows(NullPointerException::class.java) { PlayerLevelInfo.CREATOR.createFromParcel(parcel) }
        // The constructor refuses -1 as its first value with IllegalStateException.
        assertThrows(IllegalStateException::class.java) { PlayerLevelInfo(-1, 0, PlayerLevel(1, 0, 1), PlayerLevel(2, 1, 2)) }
    }
}
