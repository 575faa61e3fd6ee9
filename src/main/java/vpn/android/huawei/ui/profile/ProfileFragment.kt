/*
 * Builds the profile screen: it fills fixed labels from LanguageManager, shows the stored user's
 * account state, and connects each menu row to navigation, dialogs or network requests.
 * onViewCreated runs the setup in a fixed order, then preloads a rewarded ad. The reward row shows
 * that ad and then asks DashboardViewModel to claim with the stored token. The receiveResult
 * observer saves the returned user and redraws, or on failure refetches user info. Upgrade checks
 * go through ApiViewModel, and its result decides between a dialog and a toast.
 */
package vpn.android.huawei.ui.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import unnamed.ApiViewModel

import vpn.android.huawei.NEJumperApplication
import vpn.android.huawei.R
import vpn.android.huawei.databinding.FragmentProfileBinding
import vpn.android.huawei.ui.AlertView
import vpn.android.huawei.ui.SystemDialog
import vpn.android.huawei.ui.language.LanguageFragment
import vpn.android.huawei.ui.login.LoginActivity
import vpn.android.huawei.ui.password.PasswordFragment
import vpn.android.huawei.ui.splash.SplashActivity
import vpn.android.huawei.ui.web.WebViewFragment
import vpn.android.huawei.util.AdManager
import vpn.android.huawei.util.LanguageManager
import vpn.android.huawei.util.StorageUtil
import vpn.android.huawei.util.UpgradeManager
import vpn.android.huawei.viewmodel.DashboardViewModel

/**
 * The binding exists only between onCreateView and onDestroyView, so every use of binding must
 * fall inside that window.
 */
class ProfileFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep a destroyed
     * view hierarchy alive.
     */
    private var _binding: FragmentProfileBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, for example from a callback that
     * arrives late.
     */
    private val binding get() = _binding!!
    /**
     * viewModels() scopes both models to this fragment, so they are not shared with the host
     * activity or with other fragments.
     */
    private val viewModel: ApiViewModel by viewModels()
    private val dashboardViewModel: DashboardViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every step touches binding, so all of them run after the view exists; observers come
        // last because they need viewLifecycleOwner.
        setupUI()
        setupUserInfo()
        setupClickListeners()
        setupObservers()
        // Loading the ad now gives it time to be ready when the reward row is tapped.
        AdManager.loadRewarded(requireContext())
    }

    private fun setupUI() {
        // Labels are looked up each time the view is created, so a recreated view shows the
        // current language.
        binding.apply {
            // 设置固定文本
            expireDateTextView.text = LanguageManager.translate("035")
            loginBtn.text = LanguageManager.translate("001")
            btnLogout.text = LanguageManager.translate("043")
            tvClearCache.text = LanguageManager.translate("046")
            tvChangePassword.text = LanguageManager.translate("047")
            tvAboutUs.text = LanguageManager.translate("048")
            tvCustomerService.text = LanguageManager.translate("049")
            tvHelpCenter.text = LanguageManager.translate("050")
            tvLanguage.text = LanguageManager.translate("051")
            tvHomePage.text = LanguageManager.translate("078")
            tvCheckUpgrade.text = LanguageManager.translate("079")
            tvTitle.text = LanguageManager.translate("039")
        }
    }

    /**
     * Also called from the observers and from onHiddenChanged; with no stored user it returns
     * before touching any view, so the views keep whatever they showed before.
     */
    fun setupUserInfo() {
        val user = StorageUtil.getUser() ?: return
        val loginBtn = binding.loginBtn
        val flQuit = binding.flQuit
        binding.emailText.text = user.username
        binding.vipExpireDate.text = user.vip_time_
        // Only the exact value "0" shows the login button; any other value shows the logout frame
        // instead.
        if (user.usertype == "0") {
            flQuit.visibility = View.GONE
            loginBtn.visibility = View.VISIBLE
        } else {
            flQuit.visibility = View.VISIBLE
            loginBtn.visibility = View.GONE
        }
        // Only the exact value "1" disables the reward row so it cannot be claimed again; any
        // other value enables it.
        if(user.received == "1"){
            binding.receiveTextView.text = LanguageManager.translate("Get daily free use")
            binding.receiveTextView.isEnabled = false
        }else{
            binding.receiveTextView.text = LanguageManager.translate("066")
            binding.receiveTextView.isEnabled = true
        }
    }

    /**
     * With false the user goes to LoginActivity, with true to SplashActivity; finishing the host
     * activity keeps back from returning to this stale screen.
     */
    private fun logOut(clearAll: Boolean = false){
        StorageUtil.clearUserData(clearAll)
        val intent = Intent(requireActivity(), if (clearAll) SplashActivity::class.java else LoginActivity::class.java)
        startActivity(intent)
        requireActivity().finish()
    }

    /**
     * INVISIBLE keeps the bar's space in the layout, unlike GONE; the host activity's layout must
     * contain a FrameLayout with this id.
     */
    private fun hideBottomBar() {
        requireActivity().findViewById<FrameLayout>(R.id.bottomLayout).visibility = View.INVISIBLE
    }

    private fun setupClickListeners() {
        binding.apply {
            // 获取更多流量
            receiveTextView.setOnClickListener {
                // 使用AdManager来处理广告展示
                AdManager.showRewarded(requireActivity()) {
                    // The token is read when the ad's reward callback runs, not at tap time; if no
                    // user or token is stored, nothing is sent.
                    val token = StorageUtil.getUser()?.token
                    if (token != null) {
                        // The answer arrives through the receiveResult observer set up in
                        // setupObservers.
                        dashboardViewModel.receive(token)
                    }
                }
            }
            // The logout button and the login button both call logOut() with clearAll false, so a
            // guest who taps login also has user data cleared before reaching LoginActivity.
            btnLogout.setOnClickListener {
                logOut()
            }
            loginBtn.setOnClickListener{
                logOut()
            }
            // 清除缓存
            menuClearCache.setOnClickListener {
                val title = LanguageManager.translate("052")
                val content = LanguageManager.translate("053")
                val button1 = LanguageManager.translate("021")
                val button2 = LanguageManager.translate("022")
                // Only the first button clears everything and goes to login through the start
                // chain, which fetches what was cleared; the second does nothing.
                AlertView.showAlert(requireContext() , title , content , button1 , button2 ,{ _, _ ->
                    logOut(true)
                } , {_, _ ->
                })
            }

            // 更改密码
            menuChangePassword.setOnClickListener {
                // The child manager is used, so the fragment_container it targets must be in this
                // fragment's own layout; replace plus the back stack lets back restore the
                // previous child.
                childFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.slide_in_right,  // enter
                        R.anim.slide_out_left,  // exit
                        R.anim.slide_in_right,  // popEnter
                        R.anim.slide_out_left   // popExit
                    )
                    .replace(R.id.fragment_container, PasswordFragment())
                    .addToBackStack(null)
                    .commit()
            }

            // 关于我们
            menuAboutUs.setOnClickListener {
                StorageUtil.getApi()
                val url = "https://www.provider.example/privacy_policy.html"
                val fragment = WebViewFragment.newInstance(url)
                // add on the parent manager stacks the web page above this fragment, which stays
                // underneath; unlike the two web rows below, this row leaves the bottom bar
                // visible.
                parentFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.slide_in_right,  // enter
                        R.anim.slide_out_left,  // exit
                        R.anim.slide_in_right,  // popEnter
                        R.anim.slide_out_left   // popExit
                    )
                    .add(R.id.fragment_container, fragment)
                    .addToBackStack(null)
                    .commit()
            }

            // 联系客服
            menuCustomerService.setOnClickListener {
                val user = StorageUtil.getUser()
                val api = StorageUtil.getApi()!!
                // The link comes from the stored API config, with the stored user's user value as
                // a query parameter.
                val url = api.path.link.customer + "?user=" + user?.user
                val fragment = WebViewFragment.newInstance(url)
                // The bar is hidden before the page opens and is not shown again by this fragment.
                hideBottomBar()
                parentFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.slide_in_right,  // enter
                        R.anim.slide_out_left,  // exit
                        R.anim.slide_in_right,  // popEnter
                        R.anim.slide_out_left   // popExit
                    )
                    .add(R.id.fragment_container, fragment)
                    .addToBackStack(null)
                    .commit()
            }

            // 帮助中心
            menuHelpCenter.setOnClickListener {
                StorageUtil.getApi()
                hideBottomBar()
                // 加载web页面
                val fragment = WebViewFragment.newInstance("https://www.provider.example/help.php")
                parentFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.slide_in_right,  // enter
                        R.anim.slide_out_left,  // exit
                        R.anim.slide_in_right,  // popEnter
                        R.anim.slide_out_left   // popExit
                    )
                    .add(R.id.fragment_container, fragment)
                    .addToBackStack(null)
                    .commit()
            }

            // 官网
            tvHomePage.setOnClickListener {
                // Declared first so the button listener can capture it; it is only clicked after
                // show, by which time create() has assigned it.
                var dialog: SystemDialog? = null
                dialog = SystemDialog.Builder(requireContext())
                    .setTitle(LanguageManager.translate("078"))
                    .setHide(true)
                    .setClick1(View.OnClickListener {
                        dialog?.dismiss()
                    }, LanguageManager.translate("021"))
                    .setContent("https://www.provider.example/")
                    .create()
                dialog?.show()
            }

            // 更新检查
            menuCheckUpgrade.setOnClickListener {
                // The result comes back through the upgradeRequest observer.
                viewModel.upgrade()
            }

            
            // 多语言选择
            menuLanguage.setOnClickListener {
                childFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.slide_in_right,  // enter
                        R.anim.slide_out_left,  // exit
                        R.anim.slide_in_right,  // popEnter
                        R.anim.slide_out_left   // popExit
                    )
                    .replace(R.id.fragment_container, LanguageFragment())
                    .addToBackStack(null)
                    .commit()
            }
        }
    }

    /**
     * Both observers are tied to viewLifecycleOwner, so they stop with the view and are registered
     * again for each new view.
     */
    private fun setupObservers() {
        // 观察面板
        dashboardViewModel.receiveResult.observe(viewLifecycleOwner) { result ->
            result.onSuccess { user ->
                StorageUtil.saveUser(user)
                // The token is saved only when the response carries one; otherwise the earlier
                // saved token stays.
                user.token?.let {
                    StorageUtil.saveToken(it)
                }
                // Redraws from the user just saved, so a received value of "1" disables the reward
                // row.
                setupUserInfo()
            }
            result.onFailure { exception ->
                exception.message?.let {
                    showToast(it)
                }
                // On failure, user info is requested again with the saved token, if one exists.
                val token  = StorageUtil.getToken()
                if(token != null){
                    dashboardViewModel.userInfo(token)
                }
                // Redraws from storage straight away, without waiting for that request.
                setupUserInfo()
            }
        }
        // 检测更新
        viewModel.upgradeRequest.observe(viewLifecycleOwner){ result ->
            // 检测更新
            result.onSuccess { upgrade ->
                if (upgrade.up == 1){
                    // Only up == 1 opens the dialog; its confirm callback downloads from the given
                    // URL and its cancel callback does nothing, while any other value shows a
                    // toast.
                    UpgradeManager.showUpgradeDialog( requireContext() , upgrade , { downloadUrl ->
                        UpgradeManager.startDownload(requireContext(), downloadUrl)
                    } , {})
                }else{
                    showToast(LanguageManager.translate("080"))
                }
            }
            result.onFailure { exception ->
                exception.message?.let {
                    showToast(it)
                }
            }
        }
    }

    /**
     * 使用Application的Context显示Toast
     */
    private fun showToast(message: String) {
        // The application context is used, so the toast does not depend on this fragment's.
        Toast.makeText(NEJumperApplication.appContext, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * super is called before the binding is cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
    
    /**
     * Runs when a transaction shows or hides this fragment, not when it is replaced.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing refreshes the user info, since other screens may have changed the stored user.
        if (!hidden) {
            setupUserInfo()
        } else {
            // Hiding removes every child page, such as the password or language pages, in one
            // transaction, so the profile reopens without them.
            val fragmentTransaction = childFragmentManager.beginTransaction()
            childFragmentManager.fragments.forEach {
                fragmentTransaction.remove(it)
            }
            // The commit runs asynchronously; with no children it commits an empty transaction.
            fragmentTransaction.commit()
        }
    }
}
