/*
 * Gives typed access to the views of the item_language_cell layout. Both inflate overloads build
 * the layout and pass its root to bind. bind looks up each required child in turn and calls the
 * private constructor only once all of them are found, so every field of a returned binding is
 * non-null.
 */
package vpn.android.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vpn.android.huawei.R;

public final class ItemLanguageCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, because bind stores the cast root in both places.
   */
  @NonNull
  public final LinearLayout cellBaseLayout;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final ImageView imgFlag;

  @NonNull
  public final TextView titleLabel;

  private ItemLanguageCellBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellBaseLayout, @NonNull ImageView checkbox,
      @NonNull ImageView imgFlag, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.cellBaseLayout = cellBaseLayout;
    this.checkbox = checkbox;
    this.imgFlag = imgFlag;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view itself below, while parent still
    // supplies the layout params. Passing true with a null parent fails at addView with
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_language_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      LinearLayout cellBaseLayout = (LinearLayout) rootView;

      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.imgFlag;
      ImageView imgFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgFlag == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new ItemLanguageCellBinding((LinearLayout) rootView, cellBaseLayout, checkbox, imgFlag,
          titleLabel);
    }
    // Reached only through a break, when id holds the first lookup that failed. For example, if
    // checkbox is found but imgFlag is not, the message names imgFlag and titleLabel is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
