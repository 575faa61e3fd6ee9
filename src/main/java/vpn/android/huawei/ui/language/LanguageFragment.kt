/*
 * Shows a language picker whose adapter reports a chosen locale; the choice is stored, shared
 * through the activity-scoped SharedViewModel, applied to LanguageManager, and a new dashboard is
 * started so its text is rebuilt. Back instead republishes the stored custom line and pops this
 * fragment.
 */
package vpn.android.huawei.ui.language

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import vpn.android.huawei.NEJumperApplication
import vpn.android.huawei.config.AppConfig
import vpn.android.huawei.databinding.FragmentLanguageBinding
import vpn.android.huawei.model.LocaleDict
import vpn.android.huawei.ui.dashboard.DashboardActivity
import vpn.android.huawei.util.DeviceIdUtil
import vpn.android.huawei.util.LanguageManager
import vpn.android.huawei.util.StorageUtil
import vpn.android.huawei.viewmodel.SharedViewModel

class LanguageFragment : Fragment() {

    private lateinit var sharedViewModel: SharedViewModel
    private lateinit var languageAdapter: LanguageAdapter


    private var _binding: FragmentLanguageBinding? = null
    private val tips = mutableMapOf<String, String>()



    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentLanguageBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter callbacks read sharedViewModel only when a row is tapped, so the list may be
        // set up before sharedViewModel is assigned below.
        setupRecyclerView()

        // Get ViewModel instance
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)

        setupUI()
        _binding?.backBtn?.setOnClickListener {
            // Sends the stored custom line, if any, to observers of the shared result before
            // leaving.
            StorageUtil.getCustomLine()?.let { customLine -> sharedViewModel.setResult(customLine) }
            parentFragmentManager.popBackStack()
        }
    }

    private fun setupUI() {
        tips["060"] = LanguageManager.translate("060")
        binding.tvChooseLanguage.text = tips["060"]
    }
    private fun setupRecyclerView() {
        languageAdapter = LanguageAdapter(
            onItemClick = { item ->
           Log.d("===>>>", "$item")

            },
            onLocaleSelected = { selectedLocale ->
                    handleLocaleSelected(selectedLocale)
            }
        )
        binding.recyclerView.apply {
            adapter = languageAdapter

            layoutManager = LinearLayoutManager(context)

        }

    }


    /**
     * The locale is saved and published first, then AppConfig.LANG is taken from
     * DeviceIdUtil.getLocale() and, when non-null, passed to LanguageManager before a new
     * DashboardActivity starts, so its onCreate translates with the switched language; finishing
     * the current activity drops this screen.
     */
    private fun handleLocaleSelected(locale: LocaleDict) {

        StorageUtil.saveCustomLocale(locale)
        sharedViewModel.setLocale(locale)
        AppConfig.LANG = DeviceIdUtil.getLocale()
        AppConfig.LANG?.let { LanguageManager.switchLanguage(it) }


        startActivity(Intent(requireActivity(), DashboardActivity::class.java))
        requireActivity().finish()
    }
    // Helper Methods
    private fun showToast(message: String) {
        Toast.makeText(NEJumperApplication.appContext, message, Toast.LENGTH_SHORT).show()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view be collected while the fragment stays on the back
        // stack.
        _binding = null
    }

}
