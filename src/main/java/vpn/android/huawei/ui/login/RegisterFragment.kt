/*
 * A registration screen that checks the username, password and confirmation on the device, then
 * asks LoginViewModel to register when NetworkManager reports a usable network. A guest button
 * instead calls login with empty strings. Both results go through matching observers: on success
 * they save the user and any token, open DashboardActivity and finish the host activity; on
 * failure they toast the error message. The loading LiveData disables the register button and
 * shows or hides the dialog. onViewCreated builds the dialog before the observers are attached,
 * and setupUI fills the tips map that the register button reads on each click.
 */
package vpn.android.huawei.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import unnamed.LoginViewModel
import unnamed.NetworkManager

import vpn.android.huawei.NEJumperApplication
import vpn.android.huawei.databinding.FragmentRegisterBinding
import vpn.android.huawei.ui.LoadingDialog
import vpn.android.huawei.ui.dashboard.DashboardActivity
import vpn.android.huawei.util.LanguageManager
import vpn.android.huawei.util.StorageUtil

class RegisterFragment : Fragment() {
    private var _binding: FragmentRegisterBinding? = null
    /**
     * Non-null view of _binding; it throws if read before onCreateView or after onDestroyView,
     * when _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Stays null until onViewCreated builds it, so callers use ?. on it.
     */
    private var loading: LoadingDialog? = null
    private val viewModel: LoginViewModel by viewModels()
    /**
     * Read once when the fragment is constructed; showToast shows nothing if it is null.
     */
    private val appContext = NEJumperApplication.appContext
    /**
     * Translated messages keyed by their code. The register click handler reads them with ?.let,
     * so a missing key shows no toast.
     */
    private val tips = mutableMapOf<String, String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRegisterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loading = LoadingDialog.Builder(requireContext()).setTitle("loading").create()
        setupObservers()
        setupClickListeners()
        setupUI()
    }

    private fun setupUI() {
        _binding?.btnLogin?.text = LanguageManager.translate("001")
        _binding?.btnRegister?.text = LanguageManager.translate("007")
        _binding?.btnGuestLogin?.text = LanguageManager.translate("002")

        _binding?.tvUsername?.text = LanguageManager.translate("003")
        _binding?.etUsername?.hint = LanguageManager.translate("003")
        _binding?.etPassword?.hint = LanguageManager.translate("004")
        _binding?.tvPassword?.text = LanguageManager.translate("004")
        _binding?.tvConfirmPassword?.text = LanguageManager.translate("093")
        _binding?.etConfirmPassword?.hint = LanguageManager.translate("093")
        // These entries are what the register button's checks toast; they are filled after the
        // listeners are set, but no click can happen before then.
        tips["003"] = LanguageManager.translate("003")
        tips["006"] = LanguageManager.translate("006")
        tips["009"] = LanguageManager.translate("009")
        tips["010"] = LanguageManager.translate("010")
        tips["011"] = LanguageManager.translate("011")
    }

    private fun setupObservers() {
        // A Result either holds a user or an error. On success the token is saved only when it is
        // non-null. finish() removes the login activity, so Back does not return here.
        viewModel.registerResult.observe(viewLifecycleOwner) { result ->
            result.getOrNull()?.let { user ->
                StorageUtil.saveUser(user)
                user.token?.let { token -> StorageUtil.saveToken(token) }

                startActivity(Intent(requireActivity(), DashboardActivity::class.java))
                requireActivity().finish()
            }
            // A failure whose exception has a null message shows no toast.
            result.exceptionOrNull()?.message?.let { showToast(it) }
        }

        // Handles guest login the same way as registration.
        viewModel.loginResult.observe(viewLifecycleOwner) { result ->
            result.getOrNull()?.let { user ->
                StorageUtil.saveUser(user)
                user.token?.let { token -> StorageUtil.saveToken(token) }

                startActivity(Intent(requireActivity(), DashboardActivity::class.java))
                requireActivity().finish()
            }
            result.exceptionOrNull()?.message?.let { showToast(it) }
        }

        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            binding.btnRegister.isEnabled = !isLoading
            if (isLoading) {
                this.loading?.show()
            } else {
                this.loading?.dismiss()
            }

        }

    }

    private fun setupClickListeners() {
        binding.etUsername.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon shows only while the field has text. INVISIBLE rather than GONE
                // keeps its layout space, so the row does not shift.
                binding.ivClearAccount.visibility = if (s?.isNotEmpty() == true) View.VISIBLE else View.INVISIBLE
            }

        })
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                binding.ivClearPassword.visibility = if (s?.isNotEmpty() == true) View.VISIBLE else View.INVISIBLE
            }

        })
        binding.etConfirmPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                binding.ivClearPassword2.visibility = if (s?.isNotEmpty() == true) View.VISIBLE else View.INVISIBLE
            }

        })

        // The explicit hide repeats what afterTextChanged does after clear(), which leaves the
        // field empty.
        binding.ivClearAccount.setOnClickListener {
            binding.etUsername.text.clear()
            binding.ivClearAccount.visibility = View.INVISIBLE
        }

        binding.ivClearPassword.setOnClickListener {
            binding.etPassword.text.clear()
            binding.ivClearPassword.visibility = View.INVISIBLE
        }

        binding.ivClearPassword2.setOnClickListener {
            binding.etConfirmPassword.text.clear()
            binding.ivClearPassword2.visibility = View.INVISIBLE
        }

        // Checks run in this order and the first failure wins: empty username, password under 6
        // characters, mismatch, then network. For example, "ab12" toasts 009, and "abcdef" with
        // confirmation "abcdeg" toasts 010. The username is not trimmed, so spaces count as text.
        binding.btnRegister.setOnClickListener {
            val username = binding.etUsername.text.toString()
            val password = binding.etPassword.text.toString()
            val confirmPassword = binding.etConfirmPassword.text.toString()
            if (username.isEmpty()) {
                tips["003"]?.let { showToast(it) }
            } else if (password.length < 6) {
                tips["009"]?.let { showToast(it) }
            } else if (password != confirmPassword) {
                tips["010"]?.let { showToast(it) }
            } else {
                if (NetworkManager.networkIsValid) {
                    viewModel.register(username, password)
                } else {
                    tips["006"]?.let { showToast(it) }
                }
            }
        }

        // Sends three empty strings; the outcome arrives through the loginResult observer.
        binding.btnGuestLogin.setOnClickListener {
            viewModel.login(
                "",
                "",
                ""
            )
        }

        // Only acts when the host is a LoginActivity; under any other host the click does nothing.
        binding.btnLogin.setOnClickListener {
            (requireActivity() as? LoginActivity)?.switchToRegister(0)
        }
    }

    private fun showToast(message: String) {
        // Uses the application context rather than the fragment's, so no attached context is
        // needed.
        appContext?.let {
            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding with the view; any later access through binding throws.
        _binding = null
    }
}
