/*
 * Robolectric tests of the games clients after GamesInitializer.initialize with nobody signed in.
 * They also check that ReleasableWrapper closes a ScoreBuffer's rows and that
 * ImpliedScopesProvider builds clients with default or explicit options.
 */
package app.games

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.internal.ClientSettings
import com.google.android.gms.common.api.ApiException
import leaderboard.ScoreBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GamesClientsTest {
    @Test
    fun clientsWorkOnTheGamesServiceWithNobodySignedIn() {
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        GamesInitializer.initialize(activity)
        val player = GamesClients.getPlayersClient(activity).currentPlayer
        // The current-player task fails with an ApiException; the test pins its status code.
        assertEquals(26504, (player.exception as ApiException).statusCode)
        val events = GamesClients.getEventsClient(activity)
        // Increments add up per event, so e1 gets 2 then 3 for a total of 5, and loading only e1
        // leaves e2 out of the totals.
        events.increment("e1", 2)
        events.increment("e1", 3)
        events.increment("e2", 1)
        assertEquals(mapOf("e1" to 5), events.loadByIds(false, "e1").result.value!!.totals)
        // The achievements intent targets the app's own package.
        assertEquals(activity.packageName, GamesClients.getAchievementsClient(activity).achievementsIntent.result.`package`)
        // The leaderboard intent carries the requested id as the leaderboardId extra.
        assertEquals("b1", GamesClients.getLeaderboardsClient(activity).getLeaderboardIntent("b1").result.getStringExtra("leaderboardId"))
        // Only checks that the real-time client can be obtained without throwing.
        GamesClients.getRealTimeClient(activity)
    }

    @Test
    fun releasableWrapperReleasesTheScores() {
        val rows = holder(mapOf("score" to 1L))
        // A null first argument is accepted, and release still reaches the ScoreBuffer and closes
        // its rows.
        LeaderboardClient.ReleasableWrapper(null, ScoreBuffer(rows)).release()
        assertTrue(rows.isClosed)
    }

    @Test
    fun builderBuildsTheClientFromItsOptions() {
        val app = RuntimeEnvironment.getApplication()
        val builder = ImpliedScopesProvider()
        val settings = ClientSettings.createDefault(app)
        val callbacks = object : GoogleApiClient.ConnectionCallbacks {
            override fun onConnected(connectionHint: Bundle?) {}
            override fun onConnectionSuspended(cause: Int) {}
        }
        val failed = GoogleApiClient.OnConnectionFailedListener { }
        // Priority is 1, and the provider and its alternate each imply a single scope of their
        // own.
        assertEquals(1, builder.priority)
        assertEquals(listOf(ImpliedScopes.PRIMARY_SCOPE), builder.getImpliedScopes(null))
        assertEquals(listOf(ImpliedScopes.SECONDARY_SCOPE), ImpliedScopesProviderAlt().getImpliedScopes(null))
        // With null options the built client uses g2.c0_2.d as its session options and gets no
        // session tracker.
        val plain = builder.buildClient(app, Looper.getMainLooper(), settings, null, callbacks, failed) as g2.k_2
        assertSame(g2.c0_2.d, (plain.options as ClientOptions).sessionOptions)
        assertNull(plain.sessionTracker)
        val options = GameOptionsBuilder().setFlags(1).setAccountName("a@b").setSessionOptions(g2.c0_2(true)).build()
        // The built flags differ from the 1 passed to setFlags; the test pins the value build
        // produces.
        assertEquals(2101523, options.flags)
        val tracked = builder.buildClient(app, Looper.getMainLooper(), settings, options, callbacks, failed) as g2.k_2
        // Options that are passed in are kept by identity, and a session tracker is created for
        // them.
        assertSame(options, tracked.options)
        assertTrue(tracked.sessionTracker != null)
    }
}
