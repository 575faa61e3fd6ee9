/*
 * Binds the pay_button_zfb layout, a single AppCompatButton, so bind needs no id lookups and
 * cannot report a missing view. Both inflate overloads pass the inflated root to bind.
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

public final class PayButtonZfbBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  /**
   * Refers to the same button as rootView and getRoot.
   */
  @NonNull
  public final AppCompatButton btPay;

  private PayButtonZfbBinding(@NonNull AppCompatButton rootView, @NonNull AppCompatButton btPay) {
    this.rootView = rootView;
    this.btPay = btPay;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static PayButtonZfbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayButtonZfbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches only on request. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.pay_button_zfb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayButtonZfbBinding bind(@NonNull View rootView) {
    // Java lets a null reference pass the cast below, so this check is what keeps a null root from
    // producing a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatButton btPay = (AppCompatButton) rootView;

    return new PayButtonZfbBinding((AppCompatButton) rootView, btPay);
  }
}
