/*
 * Runs the app's startup sequence behind a splash screen. It first broadcasts a stop request if a
 * VPN is active and animates a loading label. It then chains requests through ApiViewModel: API
 * URL list, language package, upgrade check, then login. Each LiveData observer starts the next
 * request when its result arrives, and tvCode shows the current stage. The chain ends by opening
 * DashboardActivity or LoginActivity and finishing this screen.
 */
package vpn.android.huawei.ui.splash

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.Serializable
import unnamed.ApiViewModel
import unnamed.NetworkManager
import vpn.android.huawei.NEJumperApplication
import vpn.android.huawei.config.AppConfig
import vpn.android.huawei.config.NetworkConfig
import vpn.android.huawei.databinding.ActivitySplashBinding
import vpn.android.huawei.model.Upgrade
import vpn.android.huawei.ui.dashboard.DashboardActivity
import vpn.android.huawei.ui.login.LoginActivity
import vpn.android.huawei.util.DeviceIdUtil
import vpn.android.huawei.util.DownloadManagerUtil
import vpn.android.huawei.util.LanguageManager
import vpn.android.huawei.util.StorageUtil
import vpn.android.huawei.util.UpgradeManager

class SplashActivity : AppCompatActivity() {

    lateinit var binding: ActivitySplashBinding
    private val viewModel: ApiViewModel by viewModels()
    /**
     * Read once when the activity is built. Its domain list drives the fallback in testNetwork,
     * and the later saveApi call does not replace this copy.
     */
    private val api = StorageUtil.getApi()
    private lateinit var downloadManagerUtil: DownloadManagerUtil
    private var upgrade: Upgrade? = null
    /**
     * Index of the next domain testNetwork tries. When api is null it only counts attempts.
     */
    private var currentIndex = 0
    /**
     * Built on the main thread with the activity, so its runnables touch views on the UI thread.
     */
    private val handler = Handler()


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        val context = this@SplashActivity
        // An active VPN transport gets a stop broadcast through sendMsg, with key 4 and empty
        // content.
        if (isVpnConnected(context)) {
            stopVpn()
        }
        loading()
        downloadManagerUtil = DownloadManagerUtil(context)
        setContentView(binding.root)
        // testNetwork sends the first request, and the observers registered next receive its
        // result.
        testNetwork()
        setupObservers()
    }

    private fun stopVpn(){
        sendMsg(this,"vpn.android.huawei.action.service",4, "")
    }
    /**
     * setPackage limits delivery to receivers in this app's package. Failures are only printed, so
     * callers never see an error.
     */
    private fun sendMsg(ctx: Context, action: String, key: Int, content: Serializable) {
        try {
            val intent = Intent()
            intent.setAction(action)
            intent.setPackage("vpn.android.huawei")
            intent.putExtra("key", key)
            intent.putExtra("content", content)
            ctx.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun isVpnConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network or no capabilities, the result is false, not connected.
        val network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }
    /**
     * Cycles "loading", "loading.", "loading..", "loading..." every 200 ms. The runnable reposts
     * itself each time, until onDestroy removes it.
     */
    private fun loading(){
        val texts = arrayOf("", ".", "..", "...")
        var index = 0

        handler.post(object : Runnable {
            override fun run() {
                binding.loadingTextView.text = "loading${texts[index]}"
                index = (index + 1) % texts.size
                handler.postDelayed(this, 200) // 每200毫秒更新一次
            }
        })

    }

    private fun setupUI() {
        AppConfig.LANG?.let {
            LanguageManager.switchLanguage(it)
        }
    }


    private fun autoLogin() {
        if (StorageUtil.isLoggedIn()) {
            // Auto-login sends only the stored token, with empty strings for the other two
            // arguments, and does nothing if the token is null.
            StorageUtil.getToken()?.let { viewModel.autologin("", "", it) }
        }
    }

    private fun setupObservers() {
        viewModel.apiRequest.observe(this) { result ->
            result.onSuccess { api ->
                StorageUtil.saveApi(api)
                NetworkConfig.updateApiPathsWithLocal()
                binding.tvCode.text = "正在检查语言包"
                viewModel.langPackage()
            }
            // A failed URL-list request calls testNetwork again, which moves on to the next domain
            // until the list runs out.
            result.exceptionOrNull()?.let {
                testNetwork()
            }
        }

        viewModel.loginResult.observe(this) { result ->
            result.onSuccess { user ->
                StorageUtil.saveUser(user)
                // The token is saved separately from the user, and only when present.
                if (user.token !=null){
                    StorageUtil.saveToken(user.token!!)
                }
                startActivity(Intent(this, DashboardActivity::class.java))
                finish()
            }
            // Any login failure shows its message, if it has one, and falls back to the manual
            // login screen.
            result.exceptionOrNull()?.let {
                it.message?.let { error ->
                    showToast(error)
                }
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
        }

        viewModel.upgradeRequest.observe(this) { result ->
            result.onSuccess { upgrade ->
                this.upgrade = upgrade
                // Only up == 1 shows the dialog. In it, only cancelling continues to login;
                // choosing download starts the download and leaves the splash screen where it is.
                if (upgrade.up == 1) {
                    UpgradeManager.showUpgradeDialog(
                        context = this,
                        upgrade = upgrade,
                        onDownload = { downloadUrl ->
                            UpgradeManager.startDownload(this, downloadUrl)
                        },
                        onCancel = {
                            binding.tvCode.text = "正在登录"
                            doLogin()
                        }
                    )

                } else {
                    doLogin()
                }
            }
            result.exceptionOrNull()?.let {
                it.message?.let { error ->
                    showToast(error)
                }
                doLogin()
            }
        }

        viewModel.langPackageRequest.observe(this) { result ->
            result.onSuccess { locale ->
                val savedLocale = StorageUtil.getLocale()
                // Matching md5 means this package is already installed. A null saved locale always
                // forces a download.
                if (savedLocale != null && savedLocale.md5 == locale.md5) {
                    binding.tvCode.text = "正在检查升级"
                    setupUI()
                    viewModel.upgrade()
                } else {
                    // The new locale is saved once its zip is unpacked.
                    downloadLangFile(locale.zip, "${locale.md5}.zip") { StorageUtil.saveLocale(locale) }
                }
            }
            // If the language check fails, the chain skips to the upgrade check with the current
            // language.
            result.exceptionOrNull()?.let {
                it.message?.let { error ->
                    Log.d("----->>>>", error)
                }
                // setupUI switches language only when AppConfig.LANG is non-null.
                setupUI()
                viewModel.upgrade()
            }
        }
    }

    private fun downloadLangFile(downloadUrl: String, fileName: String, onUnpacked: () -> Unit) {
        downloadManagerUtil = DownloadManagerUtil(this)
        // Both outcomes of the download continue at the steps after the if.
        downloadManagerUtil.silentDownload(downloadUrl, fileName) { filePath: String? ->
            // A failed download unpacks nothing and goes on with the files already there.
            if (filePath != null) lifecycleScope.launch {
                val file = File(filePath)
                binding.tvCode.text = "正在下载语言包"
                LanguageManager.unzipAndReadLangConfig(filePath)
                onUnpacked()
                if (file.exists()) {
                    file.delete()
                }
            }
            // The steps from here run as soon as launch returns, without waiting for the unpacking
            // coroutine, so the upgrade check can start before the new language files are read.
            AppConfig.LANG = DeviceIdUtil.getLocale()
            binding.tvCode.text = "正在检查升级"
            setupUI()
            viewModel.upgrade()
        }
    }

    private fun doLogin() {
        if (StorageUtil.isLoggedIn()) {
            autoLogin()
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    private fun testNetwork() {
        api?.let {
            binding.tvCode.text = "正在检查线路"
            // With two domains, calls one and two set BASE_URL from index 0 and 1. The third call
            // marks the network invalid, shows a toast and ends the chain.
            if (currentIndex >= it.domain.size) {
                NetworkManager.networkIsValid = false
                showToast("Network unavailable")
                return
            }
            var url = it.domain[currentIndex]
            currentIndex++
            if (url.last() != '/') {
                url += "/"
            }
            NetworkConfig.BASE_URL = url
        }
        // If api is null, BASE_URL is left unchanged and is the only entry: its request goes out
        // once, while the flag is true.
        if (api == null && currentIndex++ > 0) {
            NetworkManager.networkIsValid = false
            showToast("Network unavailable")
        }
        // networkIsValid lives in NetworkManager, so a false value set here or elsewhere stops the
        // request.
        if (NetworkManager.networkIsValid) {
            viewModel.apiUrlList(DeviceIdUtil.getDeviceId(this))

        }
    }

    private fun showToast(message: String) {
        // Empty messages are dropped. The application context lets the toast outlive this
        // activity, which may already be finishing.
        if (message != "") {
            Toast.makeText(NEJumperApplication.appContext, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        // Passing null removes every pending runnable, including the self-reposting loading loop,
        // so nothing updates binding after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
