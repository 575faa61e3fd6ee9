package vpn.android.huawei.widget;

import android.content.Context;

import vpn.android.huawei.ui.LoadingDialog;

/**
 * The earlier screens' name for the loading dialog: ui.LoadingDialog, with its title row shown so
 * setTitle can fill it.
 */
public class Loading {

    private final LoadingDialog dialog;

    public Loading(Context context) {
        dialog = new LoadingDialog.Builder(context).setTitle(" ").create();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
