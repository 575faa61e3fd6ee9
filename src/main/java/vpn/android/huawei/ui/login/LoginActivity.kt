package vpn.android.huawei.ui.login

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import vpn.android.huawei.R

/**
 * Hosts the login form and the register form in one container; the forms switch with
 * switchToRegister.
 */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        if (savedInstanceState == null) {
            switchToRegister(0)
        }
    }

    /** 1 (the default) shows the register form, 0 the login form. */
    fun switchToRegister(page: Int = 1) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, if (page == 0) LoginFragment() else RegisterFragment())
            .commit()
    }
}
