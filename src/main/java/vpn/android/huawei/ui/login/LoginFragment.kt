/*
 * Login screen that reads credentials, checks them locally and hands them to LoginViewModel, whose
 * LiveData results come back through observers tied to the view lifecycle. onViewCreated builds
 * the loading dialog first, then fills translated texts, wires input and button listeners, and
 * subscribes to the view model. On success the user and any token are stored and the host activity
 * is replaced by the dashboard; on failure the error message is shown as a toast. The binding and
 * dialog belong to the current view and are released in onDestroyView.
 */
package vpn.android.huawei.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import unnamed.LoginViewModel
import unnamed.NetworkManager
import unnamed.User
import vpn.android.huawei.NEJumperApplication
import vpn.android.huawei.databinding.FragmentLoginBinding
import vpn.android.huawei.ui.LoadingDialog
import vpn.android.huawei.ui.dashboard.DashboardActivity
import vpn.android.huawei.util.LanguageManager
import vpn.android.huawei.util.StorageUtil

/**
 * 登录Fragment
 * 包含登录、游客登录和跳转注册功能
 */
class LoginFragment : Fragment() {


    private val viewModel: LoginViewModel by viewModels()
    
    private var _binding: FragmentLoginBinding? = null
    /**
     * Throws if read while _binding is null, so it may only be used between onCreateView and
     * onDestroyView.
     */
    private val binding get() = _binding!!
    
    private var loading: LoadingDialog? = null

    /**
     * Translated messages keyed by the same codes passed to LanguageManager, filled in setupUI; a
     * missing key makes the click handlers skip the toast instead of failing.
     */
    private val tips = mutableMapOf<String, String>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Built before setupObservers so the loading observer finds a dialog to show on its first
        // update.
        loading = LoadingDialog.Builder(requireContext())
            .setTitle("loading")
            .create()
        
        setupUI()
        setupClickListeners()
        setupObservers()
    }

    private fun setupUI() {
        // 设置多语言文本
        _binding?.apply {
            btnLogin.text = LanguageManager.translate("001")
            btnRegister.text = LanguageManager.translate("007")
            btnGuestLogin.text = LanguageManager.translate("002")
            
            tvUsername.text = LanguageManager.translate("003")
            etUsername.hint = LanguageManager.translate("003")
            etPassword.hint = LanguageManager.translate("004")
            tvPassword.text = LanguageManager.translate("004")
        }
        
        tips["005"] = LanguageManager.translate("005")
        tips["006"] = LanguageManager.translate("006")
        tips["011"] = LanguageManager.translate("011")
        
        // 加载用户信息
        StorageUtil.getUser()?.let { user ->
            if (user.usertype == "1") {
                _binding?.etUsername?.setText(user.username)
            }
        }
    }

    private fun setupObservers() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so these
        // callbacks never read binding after _binding is cleared.
        viewModel.loginResult.observe(viewLifecycleOwner) { result ->
            result.onSuccess {
                StorageUtil.saveUser(it)
                it.token?.let { token ->
                    StorageUtil.saveToken(token)
                }
                // 跳转到主界面
                val intent = Intent(requireActivity(), DashboardActivity::class.java)
                startActivity(intent)
                // Finishing the host means pressing back on the dashboard does not return to this
                // login screen.
                requireActivity().finish()
            }.onFailure {
                it.message?.let { message ->
                    showToast(message)
                }
            }
        }
        
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                // The button is disabled while a request runs, so repeated taps on it cannot start
                // a second login.
                binding.btnLogin.isEnabled = false
                loading?.show()
            } else {
                binding.btnLogin.isEnabled = true
                loading?.dismiss()
            }
        }
    }

    private fun setupClickListeners() {
        // 用户名输入监听
        binding.etUsername.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            
            override fun afterTextChanged(s: android.text.Editable?) {
                // INVISIBLE rather than GONE keeps the icon's layout space, so the field does not
                // shift as text appears or disappears.
                binding.ivClearAccount.visibility = 
                    if (!s.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
            }
        })
        
        // 密码输入监听
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            
            override fun afterTextChanged(s: android.text.Editable?) {
                binding.ivClearPassword.visibility = 
                    if (!s.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
            }
        })
        
        // 清除用户名
        binding.ivClearAccount.setOnClickListener {
            binding.etUsername.text.clear()
            binding.ivClearAccount.visibility = View.INVISIBLE
        }
        
        // 清除密码
        binding.ivClearPassword.setOnClickListener {
            binding.etPassword.text.clear()
            binding.ivClearPassword.visibility = View.INVISIBLE
        }
        
        // 登录按钮
        binding.btnLogin.setOnClickListener {
            val username = binding.etUsername.text.toString()
            val password = binding.etPassword.text.toString()
            
            // The empty check runs before the network check; for example, an empty password on an
            // offline device shows the "005" message, not "006".
            if (username.isEmpty() || password.isEmpty()) {
                tips["005"]?.let { 
                    showToast(it)
                }
                return@setOnClickListener
            }
            
            if (!NetworkManager.networkIsValid) {
                tips["006"]?.let {
                    showToast(it)
                }
                return@setOnClickListener
            }
            
            // The third argument is always an empty string from this screen.
            viewModel.login(username, password, "")
        }
        
        // 注册按钮
        binding.btnRegister.setOnClickListener {
            // 切换到注册界面
            (requireActivity() as? LoginActivity)?.switchToRegister()
        }
        
        // 游客登录
        binding.btnGuestLogin.setOnClickListener {
            // Guest login sends empty credentials straight to the view model, bypassing both the
            // empty-field and network checks used by the login button.
            viewModel.login("", "", "")
        }
    }
    
    private fun showToast(message: String) {
        // The application context is used, so the toast does not need the fragment to be attached.
        Toast.makeText(NEJumperApplication.appContext, message, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not keep the destroyed view hierarchy
        // alive; the next view builds its own dialog.
        loading?.dismiss()
        _binding = null
    }
}
