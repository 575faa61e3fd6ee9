/*
 * Shows the available lines in two tabs and lets the user pick one, which is then handed back to
 * the previous screen. Lines first come from StorageUtil and later from
 * DashboardViewModel.lineResult once lineList() runs. Each source replaces allLines, and the
 * visible list is refiltered by currentTab: tab 0 keeps lines whose is_free is "1", and tab 1
 * keeps those with "0". A stored custom line sets the starting tab and the header. Picking a line
 * saves it, posts it on the activity-scoped SharedViewModel and pops the back stack.
 */
package vpn.android.huawei.ui.line

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import vpn.android.huawei.NEJumperApplication
import vpn.android.huawei.R
import vpn.android.huawei.databinding.FragmentLineBinding
import vpn.android.huawei.model.Line
import vpn.android.huawei.util.CommonUtil
import vpn.android.huawei.util.LanguageManager
import vpn.android.huawei.util.StorageUtil
import vpn.android.huawei.viewmodel.DashboardViewModel
import vpn.android.huawei.viewmodel.SharedViewModel

class LineFragment : Fragment() {

    private lateinit var lineAdapter: LineAdapter

    private var _binding: FragmentLineBinding? = null
    private val viewModel: DashboardViewModel by viewModels()
    /**
     * This is non-null only between onCreateView and onDestroyView, and reading it outside that
     * window throws.
     */
    private val binding get() = _binding!!
    /**
     * 0 is the free tab and 1 is the vip tab; any other value shows the unfiltered list and leaves
     * the tab styling unchanged.
     */
    private var currentTab: Int = 0
    /**
     * This is the unfiltered source that every tab switch filters from.
     */
    private var allLines: List<Line> = emptyList()
    private lateinit var sharedViewModel: SharedViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before updateLinesList, because lineAdapter is lateinit; setupUI runs next
        // so that currentTab is set before the first filter.
        setupRecyclerView()
        setupUI()
        setupClickListeners()
        
        val lines = StorageUtil.getLines()
        if (lines != null) {
            allLines = lines
            updateLinesList()
        }

        // This is scoped to the activity, so other fragments of the same activity get this same
        // instance.
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)

        // On failure, allLines keeps the cached lines, and a toast appears only when the error has
        // a message.
        viewModel.lineResult
            .observe(viewLifecycleOwner) { result ->
                result.onSuccess { lines ->
                    allLines = lines
                    updateLinesList()
                }.onFailure { error ->
                    error.message?.let { showToast(it) }
                }
            }
        // This starts the fetch, and its result arrives through the observer above.
        viewModel.lineList()

        binding.tvFree.setOnClickListener { changeTab(0) }
        binding.tvVip.setOnClickListener { changeTab(1) }
    }

    private fun setupUI() {


        binding.tvLineList.text = LanguageManager.translate("061")
        binding.tvSelectLine.text = LanguageManager.translate("Please select a route")
        binding.tvFree.text = LanguageManager.translate("062")
        binding.tvVip.text = LanguageManager.translate("063")

        val customLine = StorageUtil.getCustomLine()
        if (customLine != null) {
            currentTab = 1;//vip line
        }
        if (customLine != null) {
            binding.tvSelectLine.text = customLine.title
            binding.ivFlag.setImageBitmap(
                context?.let {
                    CommonUtil.loadImageFromAssets(
                        it,
                        "flags/" + customLine.flag + ".png"
                    )
                }
            );
            // A value of "0" selects the vip tab; any other value selects the free tab.
            if (customLine.is_free.equals("0")) {
                currentTab = 1;//vip line
            } else {
                currentTab = 0;//free line
            }
        }
        refreshUI()

    }

    private fun refreshUI() {
        if (currentTab == 0) {//free
            binding.tvFree.setBackgroundResource(R.drawable.choose_line_free_selected)
            binding.tvFree.setTextColor(Color.WHITE)
            binding.tvVip.setBackgroundResource(R.drawable.choose_line_vip)
            binding.tvVip.setTextColor(Color.BLACK)
        } else if (currentTab == 1) {//vip
            binding.tvVip.setBackgroundResource(R.drawable.choose_line_vip_selected)
            binding.tvVip.setTextColor(Color.WHITE)
            binding.tvFree.setBackgroundResource(R.drawable.choose_line_free)
            binding.tvFree.setTextColor(Color.BLACK)
        }
    }

    private fun changeTab(tab: Int) {
        currentTab = tab
        refreshUI()
        // For example, lines with is_free "1", "0", "0" show the two "0" lines on tab 1 and the
        // single "1" line on tab 0.
        val filteredLines = when (currentTab) {
            0 -> allLines.filter { it.is_free == "1" }
            1 -> allLines.filter { it.is_free == "0" }
            else -> allLines
        }
        lineAdapter.updateLines(filteredLines)
    }

    private fun updateLinesList() {
        val filteredLines = when (currentTab) {
            0 -> allLines.filter { it.is_free == "1" }
            1 -> allLines.filter { it.is_free == "0" }
            else -> allLines
        }
        lineAdapter.updateLines(filteredLines)
    }

    private fun setupClickListeners() {

    }

    private fun setupRecyclerView() {
        lineAdapter = LineAdapter { line ->
            handleLineSelected(line)
        }

        binding.recyclerView.apply {
            adapter = lineAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    private fun handleLineSelected(line: Line) {
        // Saving first means setupUI shows this line as the header the next time the view is
        // created.
        StorageUtil.saveCustomLine(line)
        sharedViewModel.setResult(line)
        parentFragmentManager.popBackStack()
    }

    private fun showToast(message: String) {
        Toast.makeText(NEJumperApplication.appContext, message, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This drops the binding, so the fragment does not keep the destroyed view hierarchy
        // alive.
        _binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }
}
