/*
 * Shows an upgrade prompt, gets the install and storage permissions ready, then downloads the APK
 * and hands it to the system installer. showUpgradeDialog builds a SystemDialog whose download
 * button first runs checkAndRequestPermissions and only then calls the caller's onDownload with
 * the URL. startDownload wraps DownloadManagerUtil, shows a toast for each final download status,
 * and opens the installer through installApk once the file is ready. A forced upgrade swaps the
 * cancel button for a copy-link action, so that button cannot close the dialog.
 */
package vpn.android.huawei.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import vpn.android.huawei.NEJumperApplication
import vpn.android.huawei.model.Upgrade
import vpn.android.huawei.ui.SystemDialog

object UpgradeManager {

    fun showUpgradeDialog(
        context: Context,
        upgrade: Upgrade,
        onDownload: (String) -> Unit,
        onCancel: () -> Unit
    ) {
        var okText = LanguageManager.translate("017")
        var cancelText = LanguageManager.translate("018")
        val copyLinkText = LanguageManager.translate("072")
        var dialog: SystemDialog? = null

        // For a forced upgrade, the second button copies the link instead of cancelling.
        if (upgrade.force == "1") {
            cancelText = copyLinkText
        }

        val summary = upgrade.summary
        // If any label or the summary is missing, the dialog is not shown and neither callback
        // ever runs.
        if (okText == null || cancelText == null || summary == null) {
            return
        }

        // The click lambdas capture dialog before it is assigned. It is set here, before show, so
        // it is non-null by the time a click happens.
        dialog = SystemDialog.Builder(context)
            .setTitle(LanguageManager.translate("052"))
            .setClick1({
                checkAndRequestPermissions(context) {
                    dialog?.dismiss()
                    // If the URL is null, the dialog still closes but onDownload is not called.
                    upgrade.down_load_url?.let { onDownload(it) }
                }
            }, okText)
            .setClick2({
                // The forced path copies the URL and returns, leaving the dialog open and never
                // calling onCancel.
                if (upgrade.force == "1") {
                    // 类型断言
                    val clipboardManager =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText("text", upgrade.down_load_url)
                    clipboardManager.setPrimaryClip(clipData)
                    showToast(context, LanguageManager.translate("071"))
                    return@setClick2
                }
                dialog?.dismiss()
                onCancel()
            }, cancelText)
            .setContent(summary)
            .create()

        dialog?.show()
    }

    private fun checkAndRequestPermissions(context: Context, onGranted: () -> Unit) {
        // 读取外部存储权限
        val READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE"
        // 写入外部存储权限
        val WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE"
        val permissions = arrayOf<String>(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)

        // From Android O, installing an APK needs the per-app permission to install unknown apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val packageManager = context.packageManager

            if (packageManager != null && !packageManager.canRequestPackageInstalls()) {

                // 引导用户去开启允许安装未知应用的功能
                MaterialAlertDialogBuilder(context)
                    .setTitle(LanguageManager.translate("019"))
                    .setMessage(LanguageManager.translate("020"))
                    .setPositiveButton(LanguageManager.translate("021")) { dialog, _ ->
                        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                        intent.data =
                            Uri.parse("package:" + NEJumperApplication.appContext.packageName)
                        context.startActivity(intent)
                        dialog.dismiss()
                    }
                    .setNegativeButton(LanguageManager.translate("022")) { dialog, _ -> dialog.dismiss() }
                    .setCancelable(false)
                    .show()
                // Returns without calling onGranted, so the user has to press download again after
                // allowing installs.
                return
            }
        }

        // On API 33 and above, the storage permissions are not checked at all.
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2)) {
            onGranted()
            return
        }

        val allGranted = permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        if (allGranted) {
            onGranted()
        } else {
            val requestAction: Runnable =
                Runnable {
                    // This cast requires context to be an Activity. onGranted is not called on
                    // this path.
                    ActivityCompat.requestPermissions((context as Activity), permissions, 1001)
                }
            // The request is made on the main thread, either run directly or posted to the main
            // Looper.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                requestAction.run()
            } else {
                Handler(Looper.getMainLooper()).post(requestAction)
            }
        }
    }


    fun startDownload(context: Context, downloadUrl: String) {
        val downloadManagerUtil = DownloadManagerUtil(context)

        // Observe progress and status updates
        downloadManagerUtil.downloadProgress.observe(context as LifecycleOwner) { progress ->
            // Progress updates are not used
        }

        downloadManagerUtil.downloadStatus.observe(context) { status ->
            when (status) {
                is DownloadManagerUtil.DownloadStatus.Success -> {
                    showToast(context, LanguageManager.translate("012"))
                }

                is DownloadManagerUtil.DownloadStatus.Error -> {
                    // The error text from DownloadManagerUtil is added after the translated
                    // prefix.
                    showToast(context, LanguageManager.translate("013") + ": " + status.message)
                }

                is DownloadManagerUtil.DownloadStatus.Canceled -> {
                    showToast(context, LanguageManager.translate("014"))
                }

                else -> {
                }
            }
        }

        // Start the APK download
        downloadManagerUtil.startDownload(
            url = downloadUrl,
            isApk = true
        ) { fileUri: Uri ->
            installApk(context, fileUri) // Install the APK after download completes
        }
    }

    // Function to install the downloaded APK
    private fun installApk(context: Context, fileUri: Uri) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. The read grant lets
        // the installer open the file URI.
        val installIntent = Intent(Intent.ACTION_VIEW).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setDataAndType(fileUri, "application/vnd.android.package-archive")
        }
        context.startActivity(installIntent)
    }

    // Utility function to show Toast messages
    private fun showToast(context: Context, message: String?) {
        // An empty message is skipped so that no blank toast appears.
        if(message == ""){
            return
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
