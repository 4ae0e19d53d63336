// Stand-in for the outside sign-in service's SDK, which no registry serves: its login (or
// registration) screen posts the user's name and password to the service (the local server) and
// hands the ID token it issues to the app; its profile screen shows the signed-in user's name.
package io.velbetia.gamechanger.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import org.json.JSONObject

object StandInSignIn {

    fun interface Callback {
        fun onSignedIn(idToken: String)
    }

    internal var callback: Callback? = null

    /** Opens the service's screen; on success the callback gets the ID token and the screen returns RESULT_OK. */
    @JvmStatic
    fun show(activity: Activity, serviceUrl: String, register: Boolean, requestCode: Int, callback: Callback) {
        this.callback = callback
        val intent = Intent(activity, StandInSignInActivity::class.java)
            .putExtra("url", serviceUrl + if (register) "register" else "login")
            .putExtra("register", register)
        activity.startActivityForResult(intent, requestCode)
    }

    /** Opens the service's profile screen, which shows the signed-in user's name. */
    @JvmStatic
    fun showProfile(activity: Activity, name: String?) {
        activity.startActivity(Intent(activity, StandInSignInActivity::class.java).putExtra("profile", name))
    }
}

class StandInSignInActivity : Activity() {

    lateinit var username: EditText
    lateinit var password: EditText
    lateinit var submit: Button
    lateinit var message: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        username = EditText(this).apply { hint = "Username" }
        password = EditText(this).apply {
            hint = "Password"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        submit = Button(this).apply {
            text = if (intent.getBooleanExtra("register", false)) "Register" else "Sign in"
            setOnClickListener { submit() }
        }
        message = TextView(this)
        if (intent.hasExtra("profile")) {
            message.text = intent.getStringExtra("profile")
            setContentView(message)
            return
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            listOf(username, password, submit, message).forEach { addView(it) }
        })
    }

    private fun submit() {
        val body = JSONObject().put("username", username.text.toString()).put("password", password.text.toString())
        Volley.newRequestQueue(this).add(JsonObjectRequest(Request.Method.POST, intent.getStringExtra("url"), body,
            { reply ->
                StandInSignIn.callback?.onSignedIn(reply.getString("id_token"))
                setResult(RESULT_OK)
                finish()
            },
            { message.text = "Sign-in refused" }))
    }
}
