/*
 * Gives typed access to the icon and name views of the item_line layout, whose root is a
 * MaterialCardView. The inflate overloads build the layout and pass its root to bind, which
 * returns a binding only after both children are found.
 */
package vpn.android.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import vpn.android.huawei.R;

public final class ItemLineBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView lineIcon;

  @NonNull
  public final TextView lineName;

  private ItemLineBinding(@NonNull MaterialCardView rootView, @NonNull ImageView lineIcon,
      @NonNull TextView lineName) {
    this.rootView = rootView;
    this.lineIcon = lineIcon;
    this.lineName = lineName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout params from the XML are not applied until a
    // caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A break leaves id at the lookup that failed, so the error names that view. A missing
    // lineIcon stops the search before lineName is tried.
    missingId: {
      id = R.id.lineIcon;
      ImageView lineIcon = ViewBindings.findChildViewById(rootView, id);
      if (lineIcon == null) {
        break missingId;
      }

      id = R.id.lineName;
      TextView lineName = ViewBindings.findChildViewById(rootView, id);
      if (lineName == null) {
        break missingId;
      }

      // Casts the root, so a root that is not a MaterialCardView throws ClassCastException here.
      return new ItemLineBinding((MaterialCardView) rootView, lineIcon, lineName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
