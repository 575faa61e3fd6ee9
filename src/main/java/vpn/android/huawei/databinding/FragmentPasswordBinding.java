/*
 * Gives the password-change screen typed handles to twelve views of fragment_password plus its
 * root. inflate creates the view tree, attaches it only on request, then hands the root to bind.
 * bind looks each id up in alphabetical field order and either builds the binding or throws,
 * naming the first absent id. All fields are final and set only by the private constructor, so an
 * instance never lacks or swaps a view.
 */
package vpn.android.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vpn.android.huawei.R;

/**
 * Typed references to the views of fragment_password, rooted in a LinearLayout. The *Layout fields
 * are the label TextViews above their EditTexts; the iv_clear_password* buttons are TextViews that
 * show a word.
 */
public final class FragmentPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * backBtn is a TextView here, not a Button; it still takes click listeners like any view.
   */
  @NonNull
  public final TextView backBtn;

  @NonNull
  public final Button btnSave;

  /**
   * A TextView, so its text is shown but not edited, unlike the three EditText fields.
   */
  @NonNull
  public final TextView emailTextView;

  /**
   * Three EditTexts hold the entries; callers read them through getText, which returns an
   * Editable, not a String.
   */
  @NonNull
  public final EditText etConfirmPassword;

  /**
   * Each *Layout label is a separate TextView looked up by its own id, so removing one from the
   * layout breaks bind even if its EditText stays.
   */
  @NonNull
  public final TextView etConfirmPasswordLayout;

  @NonNull
  public final EditText etOldPassword;

  @NonNull
  public final TextView etOldPasswordLayout;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final TextView etPasswordLayout;

  /**
   * The three clear views are numbered 1 to 3 by id only; nothing in this class ties any of them
   * to a particular EditText.
   */
  @NonNull
  public final TextView ivClearPassword1;

  @NonNull
  public final TextView ivClearPassword2;

  @NonNull
  public final TextView ivClearPassword3;

  /**
   * Takes views by position; eight arguments are TextView and three are EditText, so swapping two
   * of one type in bind's call compiles but binds the wrong view to a field.
   */
  private FragmentPasswordBinding(@NonNull LinearLayout rootView, @NonNull TextView backBtn,
      @NonNull Button btnSave, @NonNull TextView emailTextView, @NonNull EditText etConfirmPassword,
      @NonNull TextView etConfirmPasswordLayout, @NonNull EditText etOldPassword,
      @NonNull TextView etOldPasswordLayout, @NonNull EditText etPassword,
      @NonNull TextView etPasswordLayout, @NonNull TextView ivClearPassword1,
      @NonNull TextView ivClearPassword2, @NonNull TextView ivClearPassword3) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnSave = btnSave;
    this.emailTextView = emailTextView;
    this.etConfirmPassword = etConfirmPassword;
    this.etConfirmPasswordLayout = etConfirmPasswordLayout;
    this.etOldPassword = etOldPassword;
    this.etOldPasswordLayout = etOldPasswordLayout;
    this.etPassword = etPassword;
    this.etPasswordLayout = etPasswordLayout;
    this.ivClearPassword1 = ivClearPassword1;
    this.ivClearPassword2 = ivClearPassword2;
    this.ivClearPassword3 = ivClearPassword3;
  }

  /**
   * Narrows the return to LinearLayout, so callers get the root's own type without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root unattached and without parent layout params; the caller must add it.
   */
  @NonNull
  public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params. Attaching happens below.
    View root = inflater.inflate(R.layout.fragment_password, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    // bind runs after addView, so a missing view throws with the root already inside the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, so the error names the first missing view of the list.
      id = R.id.backBtn;
      TextView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btnSave;
      // findChildViewById is generic, so the Button cast happens at this assignment, and a
      // non-Button view with this id throws ClassCastException instead of the missing-view error.
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.etConfirmPassword;
      EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.etConfirmPasswordLayout;
      TextView etConfirmPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPasswordLayout == null) {
        break missingId;
      }

      id = R.id.etOldPassword;
      EditText etOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (etOldPassword == null) {
        break missingId;
      }

      id = R.id.etOldPasswordLayout;
      TextView etOldPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (etOldPasswordLayout == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etPasswordLayout;
      TextView etPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordLayout == null) {
        break missingId;
      }

      id = R.id.iv_clear_password1;
      TextView ivClearPassword1 = ViewBindings.findChildViewById(rootView, id);
      if (ivClearPassword1 == null) {
        break missingId;
      }

      id = R.id.iv_clear_password2;
      TextView ivClearPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (ivClearPassword2 == null) {
        break missingId;
      }

      id = R.id.iv_clear_password3;
      TextView ivClearPassword3 = ViewBindings.findChildViewById(rootView, id);
      if (ivClearPassword3 == null) {
        break missingId;
      }

      // The root cast comes after the lookups. A root that is not a LinearLayout fails here with
      // ClassCastException.
      return new FragmentPasswordBinding((LinearLayout) rootView, backBtn, btnSave, emailTextView,
          etConfirmPassword, etConfirmPasswordLayout, etOldPassword, etOldPasswordLayout,
          etPassword, etPasswordLayout, ivClearPassword1, ivClearPassword2, ivClearPassword3);
    }
    // getResourceName yields package:type/entry, so a missing iv_clear_password3, the last lookup,
    // reads Missing required view with ID: vpn.android.huawei:id/iv_clear_password3.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to survive a layout without one of these ids must catch
    // NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
