package vpn.android.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vpn.android.huawei.R;

/**
 * Typed references to the views of fragment_pay, rooted in a LinearLayout. cardsContainer is the
 * two-column androidx GridLayout that the package cards are added to.
 */
public final class FragmentPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridLayout cardsContainer;

  @NonNull
  public final TextView tvChoosePackage;

  @NonNull
  public final TextView tvPay;

  private FragmentPayBinding(@NonNull LinearLayout rootView, @NonNull GridLayout cardsContainer,
      @NonNull TextView tvChoosePackage, @NonNull TextView tvPay) {
    this.rootView = rootView;
    this.cardsContainer = cardsContainer;
    this.tvChoosePackage = tvChoosePackage;
    this.tvPay = tvPay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params. Attaching happens below.
    View root = inflater.inflate(R.layout.fragment_pay, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, so the error names the first missing view of the list.
      id = R.id.cardsContainer;
      GridLayout cardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardsContainer == null) {
        break missingId;
      }

      id = R.id.tvChoosePackage;
      TextView tvChoosePackage = ViewBindings.findChildViewById(rootView, id);
      if (tvChoosePackage == null) {
        break missingId;
      }

      id = R.id.tvPay;
      TextView tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      // The root cast comes after the lookups. A root that is not a LinearLayout fails here with
      // ClassCastException.
      return new FragmentPayBinding((LinearLayout) rootView, cardsContainer, tvChoosePackage,
          tvPay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
