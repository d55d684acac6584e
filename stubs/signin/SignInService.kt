// Stand-in for the social sign-in services behind the login helpers (Facebook, Google, Twitter, LINE, Naver, Apple, TapTap, VK, TikTok; Play Games through its players client): no service is reached; a sign-in ends cancelled unless the code driving the run sets its answer.
package signin

import android.app.Activity
import android.content.Intent
import android.os.Bundle

object SignInService {
    class Answer(val uid: String, val name: String, val token: String, val appToken: String = "", val error: String? = null)

    private val answers = HashMap<String, Answer>()
    val signedOut = mutableListOf<String>()

    fun answer(provider: String, answer: Answer) {
        answers[provider] = answer
    }

    /**
     * The answer set for provider, once; null means the user cancelled.
     */
    fun signIn(provider: String): Answer? = answers.remove(provider)

    fun signOut(provider: String) {
        signedOut += provider
    }
}

/**
 * The sign-in page of the services that answer through an activity result (VK, TikTok).
 */
class SignInActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val provider = intent.getStringExtra("provider").orEmpty()
        val answer = SignInService.signIn(provider)
        when {
            answer == null -> setResult(RESULT_CANCELED)
            answer.error != null -> setResult(RESULT_FIRST_USER, Intent().putExtra("error", answer.error))
            provider == "vk" -> setResult(RESULT_OK, Intent().putExtra("uid", answer.uid.toLong()).putExtra("token", answer.token))
            else -> setResult(RESULT_OK, Intent().putExtra("Access_Token", answer.token).putExtra("Code_Verifier", answer.appToken))
        }
        finish()
    }
}
