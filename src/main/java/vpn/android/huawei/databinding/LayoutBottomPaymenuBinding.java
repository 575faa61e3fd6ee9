/*
 * Gives typed access to the button list container and the pay type label of the
 * layout_bottom_paymenu layout. The inflate overloads create the layout and pass its root to bind,
 * which returns a binding only after finding both children.
 */
package vpn.android.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vpn.android.huawei.R;

public final class LayoutBottomPaymenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llButtonList;

  @NonNull
  public final TextView tvPayType;

  private LayoutBottomPaymenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llButtonList, @NonNull TextView tvPayType) {
    this.rootView = rootView;
    this.llButtonList = llButtonList;
    this.tvPayType = tvPayType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomPaymenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomPaymenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_bottom_paymenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomPaymenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup sets id before searching, so a break leaves the id of the view that was not
    // found. llButtonList is checked first, and if it is absent the search stops there.
    missingId: {
      id = R.id.llButtonList;
      LinearLayout llButtonList = ViewBindings.findChildViewById(rootView, id);
      if (llButtonList == null) {
        break missingId;
      }

      id = R.id.tvPayType;
      TextView tvPayType = ViewBindings.findChildViewById(rootView, id);
      if (tvPayType == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutBottomPaymenuBinding((LinearLayout) rootView, llButtonList, tvPayType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
