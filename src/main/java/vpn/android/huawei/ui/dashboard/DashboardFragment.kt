/*
 * Drives the home screen of the VPN client: it shows the chosen line, the remaining VIP time, the
 * routing mode, a notice banner and ads, and turns taps on the connect button into a connection. A
 * connect runs in this order: the click sets connectStatus to 1 and asks the view model for a
 * config. The configResult observer either shows the receive dialog or keeps the config for
 * checkServer. checkServer then goes to prepareVpn and startVpn, or hands off to checkServerJob.
 * connectStatus (0 idle, 1 connecting, 2 connected) is the state shared by the click handlers and
 * the animation methods, and it gates both mode buttons.
 */
package vpn.android.huawei.ui.dashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.User
import vpn.android.huawei.NEJumperApplication
import vpn.android.huawei.R
import vpn.android.huawei.config.LineMode
import vpn.android.huawei.databinding.FragmentDashboardBinding
import vpn.android.huawei.model.ConnectConfig
import vpn.android.huawei.model.Line
import vpn.android.huawei.model.SimpleMarquee
import vpn.android.huawei.service.V2RayServiceManager
import vpn.android.huawei.ui.SystemDialog
import vpn.android.huawei.ui.line.LineFragment
import vpn.android.huawei.util.AdManager
import vpn.android.huawei.util.CommonUtil
import vpn.android.huawei.util.LanguageManager
import vpn.android.huawei.util.StorageUtil
import vpn.android.huawei.viewmodel.DashboardViewModel
import vpn.android.huawei.viewmodel.SharedViewModel

class DashboardFragment : Fragment() {

    internal var _binding: FragmentDashboardBinding? = null
    private val binding get() = _binding!!
    private val viewModel: DashboardViewModel by viewModels()

    private var user: User? = StorageUtil.user
    /**
     * Starts from the stored custom line and is replaced by the lineResult and sharedViewModel
     * observers; setCurrentLineUI draws whatever it holds.
     */
    internal var line: Line? = StorageUtil.customLine //用户选择的线路
    private lateinit var sharedViewModel: SharedViewModel
    private var countDownTimer: CountDownTimer? = null //计时器
    private var connectConfig: ConnectConfig? = null
    /**
     * Set when the fragment is built, so the first onStart after creation does not fetch the user
     * again; onViewCreated has already asked for it.
     */
    private var refreshTime: Long = System.currentTimeMillis()

    /**
     * Cleared on each new connect click, filled from the received config before checkServerJob
     * runs, and sent with the next connectInfo request made by getConnectionInfo.
     */
    private var ignore_server_ids:String = ""

    /**
     * Registered as a field because activity-result launchers must be registered before the
     * fragment is started. A refused permission sends the button back to the idle look.
     */
    private val requestVpnPermission: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            startVpn()
        }else{
            stoppedConnectAnimate()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDashboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    //VPN 权限
    fun prepareVpn() {
        // VpnService.prepare returns null once the user has already granted this app VPN rights;
        // otherwise it returns the system consent intent to launch.
        val intent = VpnService.prepare(requireContext())
        if (intent == null) {
            // Already has permission
            startVpn()
        } else {
            // Need to request permission
            requestVpnPermission.launch(intent)
        }
    }

    /**
     * Sends a broadcast limited to this app's own package, with an int key and a serializable
     * payload; any failure is printed and dropped, so callers get no error.
     */
    private fun sendMsg(ctx: Context, action: String, key: Int, content: Serializable) {
        try {
            val msgIntent = Intent();
            msgIntent.setAction(action);
            msgIntent.setPackage("vpn.android.huawei");
            msgIntent.putExtra("key", key);
            msgIntent.putExtra("content", content);
            ctx.sendBroadcast(msgIntent);
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    //关闭VPN
    fun stopVpn(){
        // Key 4 with an empty payload is the stop message sent to the service action; the UI is
        // reset separately by the caller.
        sendMsg(requireContext(), "vpn.android.huawei.action.service", 4, "")
    }

    /**
     * With no config stored, no tunnel is started, but the UI still switches to the connected
     * look.
     */
    private fun startVpn(){
        connectConfig?.let {
            V2RayServiceManager.startV2Ray(requireContext(), it.config)
        }
        successConnectAnimate()
    }

    private fun checkServer(){
        if(connectConfig!!.test.server_ip !=null){
            val ip = connectConfig!!.test.server_ip
            val port = connectConfig!!.test.server_port
            ignore_server_ids = connectConfig!!.ignore_server_ids.toString()
            GlobalScope.launch(Dispatchers.Main) {
                checkServerJob(ip,port, this@DashboardFragment) //送到校验器中
            }
        }else{
            prepareVpn()
        }
    }

    /**
     * Moves the label down 100 px and sets connectStatus to 2; stoppedConnectAnimate undoes the
     * shift only when the status is 2, so the margin stays balanced.
     */
    private fun successConnectAnimate(){
        binding.connectBtn.setBackgroundResource(R.mipmap.waiquan2)
        connectStatus = 2
        binding.tvConnectText.apply {
            val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin += 100
            this.layoutParams = layoutParams
            this.text = LanguageManager.translate("024")
        }
        binding.connectBtn.isEnabled = true
    }

    /**
     * Safe to call from status 1 as well: a failed connect never shifted the label, so no margin
     * is subtracted. Example: margin 20 becomes 120 on success and 20 again on stop, but stays 20
     * if the connect failed.
     */
    fun stoppedConnectAnimate(){
        binding.connectBtn.isEnabled = true
        binding.connectBtn.setBackgroundResource(R.mipmap.waiquan1)
        val tv = binding.tvConnectText
        val layoutParams = tv.layoutParams as ViewGroup.MarginLayoutParams
        if(connectStatus == 2){
            layoutParams.topMargin -= 100
        }
        connectStatus = 0
        tv.layoutParams = layoutParams
        tv.text = LanguageManager.translate("026")
    }

    /**
     * The user fetch, line list and promotion requests are fired before setupObservers, but
     * LiveData delivers the latest value once observation starts, so their results are not lost.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StorageUtil.token?.let {
            viewModel.userInfo(it)
        }
        setupUI()
        viewModel.lineList() //线路列表
        viewModel.promotion() //广告列表
        setupUserInfo()
        setupObservers()
        setupListening()

        AdManager.loadBanner(requireActivity(), binding.adContainer)
        AdManager.loadInterstitial(requireContext())
        AdManager.loadRewarded(requireContext())
    }

    override fun onStart() {
        super.onStart()
        // Refreshes at most every 120000 ms; for example, returning 130 s after the last refresh
        // fetches the user again, while returning after 60 s does not.
        if (System.currentTimeMillis() - refreshTime > 2 * 60 * 1000) {  // Check if more than 2 minutes
            refreshTime = System.currentTimeMillis()  // Update the last refresh time
            StorageUtil.token?.let {
                viewModel.userInfo(it)
            }
        }
    }

    private fun setupUI(){
        binding.tvConnectText.text = LanguageManager.translate("026") //未连接
        binding.exchangeLineBtn.text = LanguageManager.translate("034") //切换线路
        binding.lineTitleLabel.text = LanguageManager.translate("027") //自动选择
        binding.tvModeGlobal.text = LanguageManager.translate("031") //全局模式
        binding.tvModeRule.text = LanguageManager.translate("032") //规则模式
    }

    //1, 设置默认线路的显示
    //2, 设置已选线路的显示
    fun setCurrentLineUI(){
        // Does nothing while no line is chosen, so the default label set in setupUI stays. The
        // flag image is loaded from assets by the line's flag name.
        this.line?.let {
            binding.lineTitleLabel.text = it.title
            binding.imgFlag.setImageBitmap(context?.let { ctx->
                CommonUtil.loadImageFromAssets(ctx, "flags/${this.line?.flag}.png")
            })
        }
    }

    //用户信息
    fun setupUserInfo(){
        // Re-reads the stored user on each call, so it shows whatever the observers last saved. A
        // received value of "1" disables the receive button.
        this.user = StorageUtil.user
        this.user?.let {
            if(it.received == "1"){
                binding.receiveTextView.text = LanguageManager.translate("070") //已领取
                binding.receiveTextView.isEnabled = false
            }else{
                binding.receiveTextView.text = LanguageManager.translate("066") //领取
                binding.receiveTextView.isEnabled = true
            }
        }
        setCurrentLineUI()
        // left_time is in seconds; 90 gives a 90000 ms countdown, and a missing user gives 0.
        startCountDown((user?.left_time?: 0) * 1000L)
        // Mode 0 highlights the global button; any other stored mode highlights the rule button.
        if(StorageUtil.userMode == 0){
            binding.tvModeGlobal.setBackgroundResource(R.drawable.mode_global_selected)
            binding.tvModeGlobal.setTextColor(ContextCompat.getColor(requireContext(), R.color.mode_choose_selected))
            binding.tvModeRule.setBackgroundResource(R.drawable.mode_rule_normal)
            binding.tvModeRule.setTextColor(ContextCompat.getColor(requireContext(), R.color.mode_choose_normal))
        }else{
            binding.tvModeRule.setBackgroundResource(R.drawable.mode_rule_selected)
            binding.tvModeRule.setTextColor(ContextCompat.getColor(requireContext(), R.color.mode_choose_selected))
            binding.tvModeGlobal.setBackgroundResource(R.drawable.mode_global_normal)
            binding.tvModeGlobal.setTextColor(ContextCompat.getColor(requireContext(), R.color.mode_choose_normal))
        }
    }

    /**
     * Cancels any running timer first so that two countdowns never update the view together.
     */
    private fun startCountDown(duration: Long) {
        countDownTimer?.apply {
            cancel()
            countDownTimer = null
        }

        countDownTimer = newCountDownTimer(duration, this).apply {
            start()
        }
    }

    var connectStatus = 0

    //获取连接信息
    fun getConnectionInfo(){
        // Sends nothing unless a custom line with an id and a user token both exist. The token
        // comes from the user field, which setupUserInfo keeps up to date.
        StorageUtil.customLine?.let {
            it.id?.let { lineId ->
                user?.token?.let { token ->
                    viewModel.connectInfo(lineId, token,StorageUtil.userMode.toString(), ignore_server_ids)
                }
            }
        }
    }

    private fun setupListening(){
        binding.connectBtn.setOnClickListener {
            // Taps are ignored while a connect is in progress.
            if(connectStatus == 1)return@setOnClickListener
            if(connectStatus == 0){
                StorageUtil.customLine?.let {
                    // Puts the button into the connecting state, disables it and starts a fresh
                    // request without ignored servers.
                    var success = {
                        binding.connectBtn.setBackgroundResource(R.mipmap.waiquan3)
                        binding.connectBtn.isEnabled = false
                        connectStatus = 1

                        binding.tvConnectText.apply {
                            text = LanguageManager.translate("028")
                        }
                        ignore_server_ids = ""
                        getConnectionInfo()
                    }
                    // A missing user or missing left_time counts as 0, so it counts as expired.
                    val isExpired: Boolean = (( StorageUtil.user?.left_time?: 0) <= 0)
                    // Only a line whose is_free is "0", tapped by an expired user, skips the
                    // interstitial ad; every other case connects after the ad callback.
                    if(it.is_free == "0" && isExpired){ //免费线路
                        success()
                    }else{
                        AdManager.showInterstitial(requireActivity()) {
                            success()
                        }
                    }
                    return@setOnClickListener
                }?:run{
                    // With no line chosen yet, the line picker opens instead of connecting.
                    addLineFragment() // 点击按钮后的处理逻辑
                }
            }else if (connectStatus == 2){
                stopVpn()
                stoppedConnectAnimate()
            }
        }

        binding.tvModeGlobal.setOnClickListener {
            // The routing mode can change only while idle, because connectInfo reads the stored
            // mode when the request is built.
            if(connectStatus != 0){
                showToast(LanguageManager.translate("091"))
                return@setOnClickListener
            }

            StorageUtil.saveUserMode(LineMode.GLOBAL)

            binding.tvModeGlobal.setBackgroundResource(R.drawable.mode_global_selected)
            binding.tvModeGlobal.setTextColor(ContextCompat.getColor(requireContext(), R.color.mode_choose_selected))
            binding.tvModeRule.setBackgroundResource(R.drawable.mode_rule_normal)
            binding.tvModeRule.setTextColor(ContextCompat.getColor(requireContext(), R.color.mode_choose_normal))
        }

        binding.tvModeRule.setOnClickListener {
            if(connectStatus != 0){
                showToast(LanguageManager.translate("091"))
                return@setOnClickListener
            }
            StorageUtil.saveUserMode(LineMode.RULE)
            binding.tvModeRule.setBackgroundResource(R.drawable.mode_rule_selected)
            binding.tvModeRule.setTextColor(ContextCompat.getColor(requireContext(), R.color.mode_choose_selected))
            binding.tvModeGlobal.setBackgroundResource(R.drawable.mode_global_normal)
            binding.tvModeGlobal.setTextColor(ContextCompat.getColor(requireContext(), R.color.mode_choose_normal))
        }

        binding.exchangeLineBtn.setOnClickListener {
            addLineFragment()
        }
        binding.receiveTextView.setOnClickListener {
            showRewardedReceiveDialog()
        }
    }


    /**
     * The dialog is declared first so that the button lambda can dismiss it. After the rewarded ad
     * completes, receive is called, and its result arrives in the receiveResult observer.
     */
    private fun showRewardedReceiveDialog() {
        if(StorageUtil.user == null)return
        var dialog: SystemDialog? = null;
        dialog = SystemDialog.Builder(requireContext()).setTitle(LanguageManager.translate("094")) //VIP过期
            .setContent(LanguageManager.translate("095")) //看广告 领取VIP
            .setHide(true)
            .setClick1({ v->
                dialog?.dismiss()
                AdManager.showRewarded(requireActivity(), {
                    run {
                        StorageUtil.user?.let {
                            it.token?.let { token ->
                                viewModel.receive(token)
                            }
                        }
                    }
                })
            }, LanguageManager.translate("096")).create()
        dialog?.show()
    }

    private fun showReceiveDialog() {
        var dialog: SystemDialog? = null;
        dialog = SystemDialog.Builder(requireContext()).setTitle(LanguageManager.translate("052")) //未领取
            .setContent(LanguageManager.translate("081")) //联系客服领取
            .setClick1({ v->
                dialog?.dismiss()
                // Switches the activity's bottom navigation to the recharge tab.
                requireActivity().findViewById<BottomNavigationView>(R.id.bottomNavigation1).selectedItemId = R.id.iRecharge
            }, LanguageManager.translate("037")).setClick2({v->
                dialog?.dismiss()
            }, LanguageManager.translate("022")).create()
            dialog?.show()
    }

    private fun addLineFragment(){
        // Adds to the back stack so that Back pops the picker and shows the dashboard again.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,  // enter
                R.anim.slide_out_left,  // exit
                R.anim.slide_in_right,  // popEnter
                R.anim.slide_out_left  // popExit
            )
            .replace(R.id.fragment_container, LineFragment())
            .addToBackStack(null)
            .commit()
    }

    //回调数据
    private fun setupObservers() {
        viewModel.lineResult.observe(viewLifecycleOwner) {
            if (it.isSuccess) {
                // Handle success
                val result = it.getOrNull()!!
                // Saves the fresh list, then swaps the chosen line for the entry with the same id
                // so its title and flag are current; if that id is gone, the old line is kept.
                StorageUtil.saveLines(result)
                this.line?.let { chosen->
                    val freshLine = result.find { candidate-> candidate.id == chosen.id }
                    freshLine?.let { fresh->
                        this.line = fresh
                        StorageUtil.saveCustomLine(fresh)
                    }
                }
                setupUserInfo()
            }
            it.exceptionOrNull()?.message?.let { errorMessage ->
                showToast(errorMessage)
            }
        }

        viewModel.configResult.observe(viewLifecycleOwner) {
            if (it.isSuccess) {
                // Handle success
                val result = it.getOrNull()!!
                // A non-null type means the server refused the connection; the button returns to
                // idle and the receive dialog is shown.
                if(result.type != null){ //失败
                    stoppedConnectAnimate()
                    showReceiveDialog()
                }else{ //成功
                    connectConfig = result
                    checkServer()
                }
            }
            it.exceptionOrNull()?.message?.let { errorMessage ->
                showToast(errorMessage)
                stoppedConnectAnimate()
            }
        }

        viewModel.userInfoResult.observe(viewLifecycleOwner) {
            if (it.isSuccess) {
                // Handle success
                val result = it.getOrNull()!!
                StorageUtil.saveUser(result)
                result.token?.let { token->
                    StorageUtil.saveToken(token)
                }
                setupUserInfo()
            }
        }

        //领取
        viewModel.receiveResult.observe(viewLifecycleOwner) {
            if (it.isSuccess) {
                // Handle success
                val result = it.getOrNull()!!
                StorageUtil.saveUser(result)
                result.token?.let { token->
                    StorageUtil.saveToken(token)
                }
                setupUserInfo()
            }
            // On failure, a fresh user is requested from the server, and the UI is redrawn at once
            // from the stored user until that answer arrives.
            it.exceptionOrNull()?.message?.let { errorMessage ->
                showToast(errorMessage)
                //刷新
                StorageUtil.token?.let {
                    viewModel.userInfo(it)
                }
                setupUserInfo()
            }
        }

        viewModel.promotionResult.observe(viewLifecycleOwner) {
            if (it.isSuccess) {
                // Handle success
                val result = it.getOrNull()!!
                result.marquee?.let {
                    setMarquee(it)
                }
            }
        }


        // Scoped to the activity, so a line posted there by any fragment sharing it becomes the
        // chosen line here and is saved.
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
        sharedViewModel.result.observe(viewLifecycleOwner) { data ->
            line = data
            setCurrentLineUI()
            StorageUtil.saveCustomLine(data)
        }
    }

    //设置广播
    private fun setMarquee(marquee:List<SimpleMarquee>){
        val textView = binding.textNotice
        if (marquee.isNotEmpty()) {
            // Eight spaces separate the items. For example, two items give two anchors joined by
            // that gap in one scrolling line.
            val html = marquee.joinToString(separator = "        ") { item ->
                "<a href='${item.link_url}'>${item.text}</a>"
            }
            val htmlContent: Spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            val spannableString = SpannableString(htmlContent)
            // Each URLSpan is replaced by a MarqueeSpan over the same start and end, so taps go
            // through MarqueeSpan with this fragment.
            val urls = spannableString.getSpans(0, spannableString.length, URLSpan::class.java)
            for (urlSpan in urls) {
                val start = spannableString.getSpanStart(urlSpan)
                val end = spannableString.getSpanEnd(urlSpan)
                spannableString.removeSpan(urlSpan)
                spannableString.setSpan(
                    MarqueeSpan(urlSpan, this),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            textView.apply {
                text = spannableString
                // LinkMovementMethod makes the spans clickable. A TextView set to marquee
                // ellipsizing scrolls only while it is selected.
                movementMethod = LinkMovementMethod.getInstance()
                isSelected = true
            }
            // An empty list leaves the notice frame as it was.
            binding.frameNotice.visibility = View.VISIBLE
        }
    }


    //隐藏底部栏
    fun hideBottomBar(){
        // INVISIBLE hides the bar but keeps its layout space.
        requireActivity().findViewById<FrameLayout>(R.id.bottomLayout).apply {
            visibility = View.INVISIBLE
        }
    }

    private fun showToast(message: String) {
        // Uses the application context, so the toast needs no attached activity.
        Toast.makeText(NEJumperApplication.appContext, message, Toast.LENGTH_SHORT).show()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // On hide, every child fragment, such as an open line picker, is removed so it is gone
        // when the dashboard shows again. On show, the user is read again, as a payment may have
        // changed it.
        if (hidden) {
            // 当前 Fragment 被隐藏
            val fragmentManager = childFragmentManager
            // Every child is removed in one transaction, committed once.
            val transaction = fragmentManager.beginTransaction()
            for (fragment in fragmentManager.fragments) {
                transaction.remove(fragment)
            }
            transaction.commit()
        } else {
            setupUserInfo()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The countdown holds this fragment's views; onViewCreated starts it again.
        countDownTimer?.cancel()
    }
}
