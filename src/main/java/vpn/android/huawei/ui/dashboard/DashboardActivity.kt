/*
 * Hosts three bottom-navigation tabs in one container, each a fragment created once and then
 * hidden or shown by tag, so a tab keeps its state while another is visible. The receiver is built
 * before navigation setup because every tab switch hands the shown fragment to it, and leaving by
 * back takes two presses within two seconds.
 */
package vpn.android.huawei.ui.dashboard

import android.content.IntentFilter
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.google.android.material.bottomnavigation.BottomNavigationView

import unnamed.MyBroadcastReceiver

import vpn.android.huawei.NEJumperApplication
import vpn.android.huawei.R
import vpn.android.huawei.ui.payment.PaymentFragment
import vpn.android.huawei.ui.profile.ProfileFragment
import vpn.android.huawei.util.LanguageManager

class DashboardActivity : AppCompatActivity() {

    /**
     * Time in milliseconds of the last back press that only showed the hint; zero before any
     * press.
     */
    private var backPressedTime: Long = 0
    private lateinit var toast: Toast
    private lateinit var myBroadcastReceiver: MyBroadcastReceiver
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myBroadcastReceiver = MyBroadcastReceiver()
        setContentView(R.layout.activity_dashboard)

        setupUI()
        setupBottomNavigation()

        val filter = IntentFilter()
        filter.addAction("vpn.android.huawei.MyBroadcastReceiver")
        // Registered not exported, so other apps cannot deliver to it; it is unregistered in
        // onDestroy.
        registerReceiver(myBroadcastReceiver, filter, RECEIVER_NOT_EXPORTED)
    }

    private fun setupUI() {
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottomNavigation1)
        val menu = bottomNavigationView.getMenu()

        // Titles are set only here, so a language change appears when a new instance of this
        // activity starts.
        menu.findItem(R.id.iConnect).setTitle(LanguageManager.translate("038"))
        menu.findItem(R.id.iRecharge).setTitle(LanguageManager.translate("037"))
        menu.findItem(R.id.iMy).setTitle(LanguageManager.translate("039"))
    }

    /**
     * Creates a tab only on first use; arguments apply only at that creation, so later calls with
     * another bundle leave the existing fragment as it was.
     */
    private fun switchToTab(fragmentClass: Class<out Fragment>, tag: String, arguments: Bundle? = null) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        var fragment = fragmentManager.findFragmentByTag(tag)

        // Create and add the fragment if it doesn't exist
        if (fragment == null) {
            // Reflection needs a public no-argument constructor on the fragment class.
            fragment = fragmentClass.newInstance()
            if (arguments != null) {
                fragment.arguments = arguments
            }
            transaction.add(R.id.fragment_container, fragment, tag)
        }

        // Set the fragment reference
        if (fragment != null) {
            myBroadcastReceiver.setTargetFragment(fragment)
        }

        // Hide or show fragments as needed
        for (f in fragmentManager.fragments) {
            transaction.hide(f)  // Hide all fragments
        }

        // Show the appropriate fragment
        if (fragment != null) {
            transaction.show(fragment).commit()
        }
    }








    /**
     * Puts every item back to its unselected icon so only the tapped item shows the selected one.
     */
    private fun resetIcons(bottomNavigationView: BottomNavigationView) {
        bottomNavigationView.menu.findItem(R.id.iConnect).setIcon(R.mipmap.bto_01)
        bottomNavigationView.menu.findItem(R.id.iRecharge).setIcon(R.mipmap.bto_03)
        bottomNavigationView.menu.findItem(R.id.iMy).setIcon(R.mipmap.bto_05)
    }


    private fun setupBottomNavigation() {
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottomNavigation1)

        // Set up the BottomNavigationView listener
        bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            resetIcons(bottomNavigationView)
            // Returning true lets the view mark the item selected; any other id returns false and
            // rejects the selection.
            when (item.itemId) {
                R.id.iConnect -> {
                    item.setIcon(R.mipmap.bto_02)
                    switchToTab(DashboardFragment::class.java, "HomeTab")
                    true
                }
                R.id.iRecharge-> {
                    item.setIcon(R.mipmap.bto_04)
                    val bundle = Bundle()
                    bundle.putBoolean("backBtn", false) // Pass the parameter if needed
                    switchToTab(PaymentFragment::class.java, "PaymentTab", bundle)
                    true
                }


                R.id.iMy -> {
                    item.setIcon(R.mipmap.bto_06)
                    switchToTab(ProfileFragment::class.java, "Profile")
                    true
                }
                else -> false
            }
        }

        // Default to the home fragment when the activity starts
        switchToTab(DashboardFragment::class.java, "HomeTab")

        // Disable default tinting for icons
        bottomNavigationView.itemIconTintList = null
    }



    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Example: a press at 10000 ms stores that time; a second at 11500 exits since 12000
        // exceeds it, while one at 12500 shows the hint again and restarts the window.
        if (backPressedTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed()
        } else {
            toast = Toast.makeText(this, LanguageManager.translate("008"), Toast.LENGTH_SHORT)
            toast.show()
            backPressedTime = System.currentTimeMillis()
        }
    }



    override fun onDestroy() {
        unregisterReceiver(myBroadcastReceiver)
        super.onDestroy()
    }

    // Helper Methods
    private fun showToast(message: String) {
        Toast.makeText(NEJumperApplication.appContext, message, Toast.LENGTH_SHORT).show()
    }


}
