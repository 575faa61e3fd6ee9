/*
 * Implements a change-password screen. It reads the old, new and confirm fields, checks them
 * locally, and sends the change through DashboardViewModel with the stored user's token. It then
 * reacts to the view model's passwordResult LiveData. The map of translated tips is filled in
 * setupUI and read by the validation and the observer, so setupUI must run first. On success the
 * stored user data is wiped and the app restarts at LoginActivity.
 */
package vpn.android.huawei.ui.password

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

import unnamed.NetworkManager
import unnamed.User

import vpn.android.huawei.NEJumperApplication
import vpn.android.huawei.databinding.FragmentPasswordBinding
import vpn.android.huawei.ui.login.LoginActivity
import vpn.android.huawei.util.LanguageManager
import vpn.android.huawei.util.StorageUtil
import vpn.android.huawei.viewmodel.DashboardViewModel

class PasswordFragment : Fragment() {
    /**
     * Set in onCreateView and nulled in onDestroyView; the binding getter throws if used outside
     * that window.
     */
    private var _binding: FragmentPasswordBinding? = null
    private val binding get() = _binding!!


    /**
     * Read once when the fragment instance is built, so later changes to StorageUtil are not seen
     * here.
     */
    private var user: User? = StorageUtil.user
    private val viewModel: DashboardViewModel by viewModels()
    /**
     * Translated strings keyed by code; a key missing from the map makes the matching let skip its
     * toast silently.
     */
    private val tips: MutableMap<String, String> = mutableMapOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupUI fills tips before the listeners and observer can read them.
        setupUI()
        setupClickListeners()
        setupObservers()
    }

    private fun setupUI() {
        tips["006"] = LanguageManager.translate("006")
        tips["009"] = LanguageManager.translate("009")
        tips["010"] = LanguageManager.translate("010")
        tips["054"] = LanguageManager.translate("054")
        tips["055"] = LanguageManager.translate("055")
        tips["056"] = LanguageManager.translate("056")
        tips["057"] = LanguageManager.translate("057")
        tips["058"] = LanguageManager.translate("058")
        tips["059"] = LanguageManager.translate("059")

        binding.emailTextView.text = tips["054"];
        binding.etOldPasswordLayout.text = tips["055"]
        binding.etOldPassword.hint = tips["055"]
        binding.etPasswordLayout.text = tips["056"]
        binding.etPassword.hint = tips["056"]
        binding.etConfirmPasswordLayout.text = tips["057"]
        binding.etConfirmPassword.hint = tips["057"]
        binding.btnSave.text = tips["058"]

    }

    private fun setupClickListeners() {
        // 输入内容时显示清除按钮
        binding.etOldPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // INVISIBLE hides the clear icon but keeps its layout space, so the field does not
                // shift as text appears.
                binding.ivClearPassword1.visibility = if (s?.isNotEmpty() == true) View.VISIBLE else View.INVISIBLE
            }
        })
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.ivClearPassword2.visibility = if (s?.isNotEmpty() == true) View.VISIBLE else View.INVISIBLE
            }
        })
        binding.etConfirmPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.ivClearPassword3.visibility = if (s?.isNotEmpty() == true) View.VISIBLE else View.INVISIBLE
            }
        })

        binding.ivClearPassword1.setOnClickListener {
            // Clearing the text also fires the watcher above, which would hide the icon on its
            // own; the explicit hide just makes it immediate.
            binding.etOldPassword.text.clear()
            binding.ivClearPassword1.visibility = View.INVISIBLE
        }
        binding.ivClearPassword2.setOnClickListener {
            binding.etPassword.text.clear()
            binding.ivClearPassword2.visibility = View.INVISIBLE
        }
        binding.ivClearPassword3.setOnClickListener {
            binding.etConfirmPassword.text.clear()
            binding.ivClearPassword3.visibility = View.INVISIBLE
        }
        _binding?.backBtn?.setOnClickListener {
            // Back returns to the previous fragment on the parent's back stack.
            parentFragmentManager.popBackStack()
        }

        // All checks below must pass before the request is sent. If the stored user has no token,
        // nothing is sent and no message is shown.
        binding.btnSave.setOnClickListener {
            val oldPassword = binding.etOldPassword.text.toString()
            val password = binding.etPassword.text.toString()
            val confirmPassword = binding.etConfirmPassword.text.toString()

            // 验证密码
            when {
                // Checks run in order and only the first failure is shown. For example, old "a",
                // new "12345" and confirm "x" shows tip 009, not 010. The network is checked last,
                // so being offline is reported only once all fields pass.
                oldPassword.isEmpty() -> {
                    tips["055"]?.let { tip -> showToast(tip) }
                    return@setOnClickListener
                }
                password.length < 6 -> {
                    tips["009"]?.let { tip -> showToast(tip) }
                    return@setOnClickListener
                }

                password != confirmPassword -> {
                    tips["010"]?.let { tip -> showToast(tip) }
                    return@setOnClickListener
                }

                !NetworkManager.networkIsValid -> {
                    tips["006"]?.let { tip -> showToast(tip) }
                    return@setOnClickListener
                }
            }

            // 提交修改密码
            user!!.token?.let { token -> viewModel.password(oldPassword , password, token) }

        }
    }

    private fun setupObservers() {
        // Tied to viewLifecycleOwner, so updates stop after the view is destroyed. A failure whose
        // message is null shows nothing.
        viewModel.passwordResult.observe(viewLifecycleOwner) { result ->
            result.onSuccess { _ ->
                tips["059"]?.let { tip -> showToast(tip) }

                // Stored user data is cleared before LoginActivity starts, and the current
                // activity is finished so back cannot return to it.
                StorageUtil.clearUserData()
                startActivity(Intent(requireActivity(), LoginActivity::class.java))
                requireActivity().finish()

            }.onFailure { error ->
                error.message?.let { showToast(it) }
            }
        }


    }



    private fun showToast(message: String) {
        // Uses the application context, so the toast does not depend on the fragment still being
        // attached.
        Toast.makeText(NEJumperApplication.appContext, message, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to release the
        // destroyed views.
        _binding = null
    }
}
