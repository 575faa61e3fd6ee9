/*
 * Gives typed access to the views of the item_payment layout: a FrameLayout root holding a
 * LinearLayout and four text views. The inflate overloads build the layout and hand its root to
 * bind. bind checks the five children in a fixed order and builds the binding only when all of
 * them exist, so no field is ever null.
 */
package vpn.android.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vpn.android.huawei.R;

public final class ItemPaymentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same view as rootView, because bind casts the root once and stores it in both fields.
   */
  @NonNull
  public final FrameLayout cardRoot;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvBottom;

  private ItemPaymentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout cardRoot,
      @NonNull TextView labelText, @NonNull LinearLayout llRoot, @NonNull TextView priceText,
      @NonNull TextView titleText, @NonNull TextView tvBottom) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
    this.labelText = labelText;
    this.llRoot = llRoot;
    this.priceText = priceText;
    this.titleText = titleText;
    this.tvBottom = tvBottom;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view to parent only when asked. A true attachToParent with
    // a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order labelText, ll_root, priceText, titleText, tv_bottom. The first null
    // breaks out with id still set to that view, so later views are not searched.
    missingId: {
      FrameLayout cardRoot = (FrameLayout) rootView;

      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.ll_root;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      return new ItemPaymentBinding((FrameLayout) rootView, cardRoot, labelText, llRoot, priceText,
          titleText, tvBottom);
    }
    // getResourceName turns the numeric id into its resource name, so when only tv_bottom is
    // absent the message names tv_bottom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
