package com.torrelia.login

import android.app.Activity
import app.games.GamesClients
import app.games.GamesInitializer

/**
 * Play Games sign-in (open type "17"): the signed-in player of the games client, or its failure.
 */
object LoginPlatformHelper {
    fun login(activity: Activity, callback: LoginCallback2) {
        GamesInitializer.initialize(activity)
        GamesClients.getPlayersClient(activity).currentPlayer.addOnCompleteListener(activity) { task ->
            if (task.isSuccessful) {
                callback.onLoginSuccess(task.result.playerId, task.result.displayName, "", "", "17")
            } else {
                callback.onLoginError("17", task.exception?.message.orEmpty())
            }
        }
    }
}
