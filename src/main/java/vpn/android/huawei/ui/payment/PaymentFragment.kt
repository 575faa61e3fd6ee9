/*
 * Shows purchasable packages as a grid of selectable cards and walks the user from picking a
 * package to paying for it. After the view is created, the fragment registers LiveData observers
 * and then asks PaymentViewModel for payment types and packages with the stored token. The results
 * land in paymentList and in cards that set currentPackage. The pay button reads both fields to
 * build a bottom popup; a payment button there calls orderCreate, whose result opens the order URL
 * in a WebViewFragment. Closing that web view triggers orderCheck, which saves the returned user
 * and broadcasts the change.
 */
package vpn.android.huawei.ui.payment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.gridlayout.widget.GridLayout

import vpn.android.huawei.NEJumperApplication
import vpn.android.huawei.R
import vpn.android.huawei.databinding.FragmentPayBinding
import vpn.android.huawei.model.Goods
import vpn.android.huawei.model.PaymentList
import vpn.android.huawei.ui.LoadingDialog
import vpn.android.huawei.ui.SystemDialog
import vpn.android.huawei.ui.login.LoginActivity
import vpn.android.huawei.ui.web.WebViewFragment
import vpn.android.huawei.util.LanguageManager
import vpn.android.huawei.util.StorageUtil
import vpn.android.huawei.viewmodel.PaymentViewModel

class PaymentFragment : Fragment() {

    /**
     * Assigned in onCreateView and nulled in onDestroyView, so it is non-null only while the
     * fragment has a view.
     */
    private var _binding: FragmentPayBinding? = null

    /**
     * Throws if read before onCreateView assigns _binding or after onDestroyView drops it.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to this fragment by viewModels(), so the view model and its LiveData outlive a
     * recreated view.
     */
    private val viewModel: PaymentViewModel by viewModels()
    /**
     * Rebuilt on every onViewCreated and shown or hidden only through the viewModel.loading
     * observer.
     */
    private var loading: LoadingDialog? = null
    /**
     * Stays null until a successful payType result arrives; until then createPayTypeMenu opens a
     * popup with no payment buttons.
     */
    private var paymentList: PaymentList? = null
    /**
     * Set to the first card's goods when cards are built and to the tapped card's goods on click;
     * while it is null, the pay button only shows a toast.
     */
    private var currentPackage: Goods? = null
    private var popupWindow: PopupWindow? = null
    /**
     * Observers are registered before the requests are sent, so the results of payType and
     * package_ reach setObservers' handlers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setObservers()
        setupClickListeners()
        loading = LoadingDialog.Builder(requireContext()).setTitle("loading").create()
        updateUI()

        // With no stored token, nothing is requested and the page shows only the translated
        // labels.
        StorageUtil.token?.let {
            viewModel.payType(it)
            viewModel.package_(it)
        }
    }

    /**
     * Labels come from LanguageManager keys, and onHiddenChanged calls this again so a language
     * change made while the fragment was hidden shows up when it returns.
     */
    private fun updateUI() {
        binding.tvChoosePackage.text = LanguageManager.translate("042")
        binding.tvPay.text = LanguageManager.translate("076")
    }

    private fun setupClickListeners() {
        // 前往支付按钮
        binding.tvPay.setOnClickListener {
            // Key "042" serves both as the "choose package" heading and as this toast's text.
            if (currentPackage == null) {
                showToast(LanguageManager.translate("042"))
                return@setOnClickListener
            }
            // A user whose usertype is "0" gets a dialog instead of the payment menu. Its first
            // button clears stored user data, opens LoginActivity and finishes the host activity;
            // its second button only closes the dialog.
            if (StorageUtil.user?.usertype == "0") {
                // Declared before create() assigns it so the button lambdas can capture the
                // variable and dismiss the dialog later.
                var systemDialog: SystemDialog? = null
                systemDialog = SystemDialog.Builder(requireContext())
                    .setTitle(LanguageManager.translate("052"))
                    .setClick1({
                        systemDialog?.dismiss()
                        StorageUtil.clearUserData()
                        startActivity(Intent(requireActivity(), LoginActivity::class.java))
                        requireActivity().finish()
                    }, LanguageManager.translate("021"))
                    .setClick2({
                        systemDialog?.dismiss()
                    }, LanguageManager.translate("022"))
                    .setContent(LanguageManager.translate("075"))
                    .create()
                systemDialog?.show()
                return@setOnClickListener
            }
            createPayTypeMenu()
        }
    }

    /**
     * Each LiveData carries a Kotlin Result. Every failure branch shows the exception message and
     * stays silent when that message is null.
     */
    private fun setObservers() {
        viewModel.orderTypeRequest.observe(viewLifecycleOwner) { result ->
            result.onSuccess {
                paymentList = it
            }
            result.onFailure {
                it.message?.let { message -> showToast(message) }
            }
        }

        viewModel.packageRequest.observe(viewLifecycleOwner) { result ->
            result.onSuccess {
                // 处理数据，创建支付卡片
                createPaymentCards(it)
            }
            result.onFailure {
                it.message?.let { message -> showToast(message) }
            }
        }

        // If the created order has no param or url, no web view is opened and toast "030" is shown
        // instead.
        viewModel.orderCreateRequest.observe(viewLifecycleOwner) { result ->
            result.onSuccess { order ->
                val webViewFragment =
                    order.param?.url?.let {
                        WebViewFragment.newInstance(it)
                    }
                // When the web view closes, the order is checked; order_no is force-unwrapped, so
                // a null order number throws here.
                webViewFragment?.setOnCloseListener {
                    StorageUtil.token?.let {
                        viewModel.orderCheck(it, order.order_no!!)
                    }
                }
                if (webViewFragment != null) {
                    // add rather than replace keeps this fragment under the web view, and
                    // addToBackStack lets Back remove the web view; the host must contain
                    // R.id.fragment_container.
                    parentFragmentManager.beginTransaction()
                        .setCustomAnimations(
                            R.anim.slide_in_right,
                            R.anim.slide_out_left,
                            R.anim.slide_in_right,
                            R.anim.slide_out_left
                        )
                        .add(R.id.fragment_container, webViewFragment)
                        .addToBackStack(null)
                        .commit()
                } else {
                    showToast(LanguageManager.translate("030"))
                }
            }
            result.onFailure {
                it.message?.let { message -> showToast(message) }
            }
        }

        // A successful check stores the returned user info before broadcasting, so receivers that
        // read StorageUtil see the new data.
        viewModel.orderCheckRequest.observe(viewLifecycleOwner) { result ->
            result.onSuccess {
                showToast(LanguageManager.translate("074"))
                StorageUtil.saveUser(it.userInfo)
                sendBroadcast()
            }
            result.onFailure {
                it.message?.let { message -> showToast(message) }
            }
        }

        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) loading?.show() else loading?.dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = FragmentPayBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * 根据数据动态创建支付卡片。
     * @param goodsList 要创建的商品列表
     */
    @SuppressLint("InflateParams")
    private fun createPaymentCards(goodsList: List<Goods>) {
        // An empty list leaves the current cards and currentPackage as they were.
        if (goodsList.isNotEmpty()) {
            // Clearing first keeps repeated loads, such as those from onHiddenChanged, from
            // stacking duplicate cards.
            binding.cardsContainer.removeAllViews()  // 清除之前的卡片视图

            goodsList.forEachIndexed { index, goods ->
                // 动态加载卡片布局文件
                val cardView =
                    LayoutInflater.from(requireContext())
                        .inflate(R.layout.item_payment, binding.cardsContainer, false)

                // 设置标题、价格、标签和原价
                val titleText = cardView.findViewById<TextView>(R.id.titleText)
                val priceText = cardView.findViewById<TextView>(R.id.priceText)
                val labelText = cardView.findViewById<TextView>(R.id.labelText)
                val tvOriginPrice = cardView.findViewById<TextView>(R.id.tv_bottom)
                titleText.text = goods.name
                // Currency and amount are joined with no separator; for example, currency "$" and
                // money "9.99" give "$9.99".
                priceText.text = "${goods.currency}${goods.money}"
                labelText.text = "Hot"
                tvOriginPrice.text = "${goods.currency}${goods.original_money}"
                // Adds strike-through to the flags the text view already has, so other paint flags
                // are kept.
                tvOriginPrice.paintFlags = tvOriginPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                // 默认选中第一个卡片
                if (index==0)
                {
                    // With a single package, index 0 is also the last index, so the last-card
                    // block below replaces this background with package_last_bg and clears the
                    // tv_bottom background, while currentPackage still points to it.
                    cardView.findViewById<LinearLayout>(R.id.ll_root).setBackgroundResource(R.drawable.package_select_bg)
                    cardView.findViewById<TextView>(R.id.tv_bottom).setBackgroundResource(R.drawable.package_bottom_select_bg)
                    cardView.findViewById<TextView>(R.id.tv_bottom).setTextColor(Color.parseColor("#FFFFFF"))
                    cardView.findViewById<TextView>(R.id.titleText).setTextColor(Color.parseColor("#FFFFFF"))
                    currentPackage = goods
                }

                // 非热门商品隐藏标签
                if (goods.hot != "1") {
                    labelText.visibility = View.INVISIBLE
                }

                // 仅对最后一个卡片进行修改
                if (index == goodsList.size - 1) {
                    // The last card becomes a single horizontal row, 50dp high, with title, price
                    // and original price side by side.
                    val rootLayout =
                        cardView.findViewById<LinearLayout>(R.id.ll_root)
                    val titleTextView = cardView.findViewById<TextView>(R.id.titleText)
                    val priceTextView = cardView.findViewById<TextView>(R.id.priceText)
                    val tvBottomView = cardView.findViewById<TextView>(R.id.tv_bottom)

                    // 使根布局水平，使其子级可以适当地布局
                    rootLayout.orientation = LinearLayout.HORIZONTAL

                    // 确保子元素沿垂直中心对齐
                    rootLayout.gravity = Gravity.CENTER_VERTICAL

                    // 设置背景以区分
                    rootLayout.setBackgroundResource(R.drawable.package_last_bg)

                    rootLayout.setPadding(0, 0, 0, 0)

                    // 调整 RootLayout 的布局参数
                    val density = cardView.resources.displayMetrics.density
                    // This cast requires ll_root to be a direct child of a FrameLayout in
                    // item_payment; any other parent throws ClassCastException.
                    val rootLayoutParams = rootLayout.layoutParams as FrameLayout.LayoutParams
                    // dp are converted to pixels by density; at density 2.0, 50dp becomes 100px
                    // and the 5dp top margin becomes 10px.
                    rootLayoutParams.height = (50 * density).toInt() // 适当的高度
                    rootLayoutParams.topMargin = (5 * density).toInt() // 顶部边距
                    rootLayoutParams.marginStart = (0 * density).toInt() // 左侧边距
                    rootLayoutParams.marginEnd = (0 * density).toInt() // 右侧边距
                    rootLayout.layoutParams = rootLayoutParams

                    // 根据其权重设置标题文本视图的布局参数
                    val titleParams = titleTextView.layoutParams as LinearLayout.LayoutParams
                    // A width of 0 with weight 1 lets the title take all space the price and
                    // original price leave in the row.
                    titleParams.width = 0 // 使用权重，因此宽度设置为 0
                    titleParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    titleParams.weight = 1f // 获取所有可用空间
                    titleParams.gravity = Gravity.CENTER_VERTICAL // 垂直对齐
                    titleParams.setMargins((10 * density).toInt(), 0, 0, 0) // 左边距
                    titleTextView.layoutParams = titleParams

                    titleTextView.gravity =
                        Gravity.START or Gravity.CENTER_VERTICAL // 水平对齐到开始，垂直对齐到中心
                    titleTextView.includeFontPadding = false // 移除 TextView 中的额外填充
                    // 调整边距以使价格视图居中
                    val priceParams = priceTextView.layoutParams as LinearLayout.LayoutParams
                    priceParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
                    priceParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    priceParams.gravity = Gravity.CENTER_VERTICAL // 垂直居中
                    // 两侧均匀边距
                    priceParams.setMargins(
                        (10 * density).toInt(),
                        0,
                        (10 * density).toInt(),
                        0
                    ) // 均匀边距
                    priceTextView.layoutParams = priceParams

                    priceTextView.textSize = 18f // 调整文本大小以适应
                    priceTextView.includeFontPadding = false // 移除额外的填充

                    // 微调 tvBottomView 以符合筹码式样
                    val bottomParams = tvBottomView.layoutParams as LinearLayout.LayoutParams
                    bottomParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
                    bottomParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                    bottomParams.gravity = Gravity.CENTER_VERTICAL // 垂直居中
                    // 微边距
                    bottomParams.setMargins(0, 0, (10 * density).toInt(), 0) // 微边距
                    tvBottomView.layoutParams = bottomParams

                    // 调整芯片的各个方面
                    tvBottomView.gravity = Gravity.CENTER // 在稍小的筹码内居中文本
                    // ID_NULL is 0, and setBackgroundResource(0) removes the background.
                    tvBottomView.setBackgroundResource(ResourcesCompat.ID_NULL) // 移除背景

                    // 其他填充以确保干净的边界
                    tvBottomView.setPadding((4 * density).toInt(), 0, (4 * density).toInt(), 0)
                    tvBottomView.includeFontPadding = false // 移除侧面的额外填充
                }

                // 设置卡片视图的 OnClickListener
                cardView.setOnClickListener {
                    (0 until binding.cardsContainer.childCount).forEach { childIndex ->
                        val card = binding.cardsContainer.getChildAt(childIndex)
                        val rootLayout = card.findViewById<LinearLayout>(R.id.ll_root)
                        if (childIndex == goodsList.size - 1) {
                            rootLayout.setBackgroundResource(R.drawable.package_last_bg)
                        } else {
                            rootLayout.setBackgroundResource(R.drawable.package_normal_bg)
                        }
                        val tvBottomView = card.findViewById<TextView>(R.id.tv_bottom)
                        if (childIndex == goodsList.size - 1) {
                            tvBottomView.setBackgroundResource(ResourcesCompat.ID_NULL)
                        } else {
                            tvBottomView.setBackgroundResource(R.drawable.package_bottom_normal_bg)
                        }
                        tvBottomView.setTextColor(Color.parseColor("#FFFFFF"))
                        // Unselected titles go back to dark #384358; only the selected card's
                        // title is white.
                        card.findViewById<TextView>(R.id.titleText).setTextColor(Color.parseColor("#384358"))
                    }
                    // 为选定的卡片设置样式
                    val currentCard = cardView
                    val selectedRootLayout = currentCard.findViewById<LinearLayout>(R.id.ll_root)
                    val selectedTvBottomView = currentCard.findViewById<TextView>(R.id.tv_bottom)
                    val selectedTitleTextView = currentCard.findViewById<TextView>(R.id.titleText)
                    selectedRootLayout.setBackgroundResource(R.drawable.package_select_bg)
                    // The last card never gets a chip background, even when selected; only its
                    // root background changes.
                    if (index == goodsList.size - 1) {
                        selectedTvBottomView.setBackgroundResource(ResourcesCompat.ID_NULL)
                    } else {
                        selectedTvBottomView.setBackgroundResource(R.drawable.package_bottom_select_bg)
                    }
                    selectedTvBottomView.setTextColor(Color.parseColor("#FFFFFF"))
                    selectedTitleTextView.setTextColor(Color.parseColor("#FFFFFF"))
                    // goods is captured per card, so a click selects the package that this card
                    // was built from.
                    currentPackage = goods
                }

                // GridLayout 布局参数：两列排列，最后一个卡片独占一行并横跨两列
                val layoutParams: GridLayout.LayoutParams = if (index == goodsList.size - 1) {
                    // The last card takes a full row. For an odd index, the slot next to the
                    // previous card is skipped: with 4 goods, the last index is 3, so row = 1 + 1
                    // = 2 and index 2 sits alone in row 1. With 5 goods, index 4 gives row 2.
                    val row = index / 2 + if (index % 2 != 0) 1 else 0
                    GridLayout.LayoutParams().apply {
                        width = 0
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                        rowSpec = GridLayout.spec(row)
                        columnSpec = GridLayout.spec(0, 2, 1f)
                        // These margins are raw pixels, not dp.
                        setMargins(16, 16, 16, 16)
                    }
                } else {
                    GridLayout.LayoutParams().apply {
                        width = 0
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                        // Two columns of equal width: width 0 with weight 1f; for example, index 3
                        // goes to row 1, column 1.
                        rowSpec = GridLayout.spec(index / 2)
                        columnSpec = GridLayout.spec(index % 2, 1f)
                        setMargins(16, 16, 16, 16)
                    }
                }

                // 将卡片视图添加到容器中
                binding.cardsContainer.addView(cardView, layoutParams)
            }
        }
    }

    private fun showToast(message: String) {
        // Uses NEJumperApplication.appContext, so it does not call requireContext on this
        // fragment.
        Toast.makeText(NEJumperApplication.appContext, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * A new popup and new buttons are built on every pay tap. The popup is focusable and has a
     * background drawable, so outside touches and Back dismiss it.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun createPayTypeMenu() {
        // 使用 context 初始化
        val menuView =
            LayoutInflater.from(requireContext()).inflate(R.layout.layout_bottom_paymenu, null)
        // MATCH_PARENT width with WRAP_CONTENT height, shown at the bottom, makes a full-width
        // bottom sheet.
        popupWindow = PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow?.animationStyle = R.style.AnimationBottomFade
        // 为 PopupWindow 提供一个空背景
        popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 显示 PopupWindow
        popupWindow?.showAtLocation(
            binding.root, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0
        )
        //设置Popupwindow背景变暗
        backgroundAlpha(0.5f)
        // Restoring alpha on dismiss keeps the window dimmed only while the popup is open,
        // whichever way it closes.
        popupWindow?.setOnDismissListener { //弹出框消失时背景恢复为不透明
            backgroundAlpha(1f)
        }
        // Returning false leaves touches unconsumed, so the menu's child views still receive them.
        menuView.setOnTouchListener { v: View, event: MotionEvent ->
            return@setOnTouchListener false
        }
        val llButtonList = menuView.findViewById<LinearLayout>(R.id.llButtonList)
        // Only methods whose call_type is "webview" get a button; logo "wechat" picks
        // pay_button_wx and every other logo picks pay_button_zfb.
        paymentList?.list?.forEach { payment ->
            if (payment.call_type == "webview") {
                val button = if (payment.logo == "wechat") {
                    LayoutInflater.from(requireContext())
                        .inflate(R.layout.pay_button_wx, null) as AppCompatButton
                } else {
                    LayoutInflater.from(requireContext())
                        .inflate(R.layout.pay_button_zfb, null) as AppCompatButton
                }
                button.text = payment.title
                button.setOnClickListener {
                    // The popup closes first; a missing token, payment id, package or package id
                    // then ends the click without creating an order.
                    popupWindow?.dismiss()
                    StorageUtil.token?.let { token ->
                        val payId = payment.id ?: return@let
                        currentPackage?.run {
                            val packageId = id ?: return@run
                            viewModel.orderCreate(token, packageId, payId)
                        }
                    }
                }
                llButtonList.addView(button)
            }
        }
    }

    /**
     * Lists every payment title as a single choice, with the first preselected, and creates an
     * order for goodsId with the chosen payment.
     */
    private fun showPaymentMethodDialog(goodsId: String) {
        paymentList?.list?.let { list ->
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle(LanguageManager.translate("040"))
            val titles = list.map { it.title }.toTypedArray()
            // A var captured by both lambdas so the positive button reads the latest selection.
            var checkedIndex = 0
            builder.setSingleChoiceItems(titles, checkedIndex) { _, which ->
                checkedIndex = which
            }
            builder.setPositiveButton(LanguageManager.translate("021")) { dialog, _ ->
                val payment = list[checkedIndex]
                StorageUtil.token?.let {
                    // The payment id is force-unwrapped, so a payment without an id throws here.
                    viewModel.orderCreate(it, goodsId, payment.id!!)
                }
                dialog.dismiss()
            }
            builder.setNegativeButton(LanguageManager.translate("022")) { dialog, _ ->
                dialog.dismiss()
            }
            builder.create().show()
        }
    }

    /**
     * Changes the alpha of the whole activity window: 0.5f dims everything behind the popup, and
     * 1f restores it.
     */
    private fun backgroundAlpha(alpha: Float) {
        val lp = requireActivity().window.attributes
        lp.alpha = alpha
        requireActivity().window.attributes = lp
    }

    private fun sendBroadcast() {
        // An implicit broadcast with this action string; only receivers listening for this exact
        // action get it.
        val intent = Intent("vpn.android.huawei.MyBroadcastReceiver")
        intent.putExtra("extra_data", "This is some extra data")
        requireContext().sendBroadcast(intent)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When a hide/show transaction shows this fragment again, labels are refreshed and both
        // lists are requested again, which rebuilds the cards through the package observer.
        if (!hidden) {
            updateUI()

            StorageUtil.token?.let {
                viewModel.payType(it)
                viewModel.package_(it)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The popup and the dialog go with the view; onViewCreated builds a new dialog.
        popupWindow?.dismiss()
        loading?.dismiss()
        popupWindow = null
        loading = null
        // After this, reading binding throws until onCreateView runs again.
        _binding = null
    }
}
