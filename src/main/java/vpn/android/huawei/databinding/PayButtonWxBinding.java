/*
 * Binds the pay_button_wx layout, whose root is the button itself, so no child lookup happens and
 * there is no missing-view path. Both inflate overloads end in bind, which only checks for null
 * and casts.
 */
package vpn.android.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import vpn.android.huawei.R;

public final class PayButtonWxBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  /**
   * Same object as rootView, exposed under the button's own name.
   */
  @NonNull
  public final AppCompatButton btPay;

  private PayButtonWxBinding(@NonNull AppCompatButton rootView, @NonNull AppCompatButton btPay) {
    this.rootView = rootView;
    this.btPay = btPay;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static PayButtonWxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayButtonWxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pay_button_wx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayButtonWxBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would yield a binding with
    // null fields. The thrown message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatButton btPay = (AppCompatButton) rootView;

    return new PayButtonWxBinding((AppCompatButton) rootView, btPay);
  }
}
