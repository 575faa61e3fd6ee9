/*
 * Gives the register screen typed access to its inputs, buttons and labels. inflate loads the
 * layout and passes the root to bind. bind looks up all twelve required children by id below that
 * root and builds an instance only when each was found; otherwise it throws with the name of the
 * first missing id. The private constructor stores the references once, and the binding holds no
 * other state.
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
 * Typed references to the views of fragment_register, rooted in a LinearLayout. The iv_clear_*
 * buttons are TextViews that show a word.
 */
public final class FragmentRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGuestLogin;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnRegister;

  /**
   * The three EditTexts hold the typed username, password and confirmation; this class only
   * exposes them and does not compare the two passwords.
   */
  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUsername;

  /**
   * Looked up under iv_clear_account; the other two clear fields map to iv_clear_password and
   * iv_clear_password2 the same way.
   */
  @NonNull
  public final TextView ivClearAccount;

  @NonNull
  public final TextView ivClearPassword;

  @NonNull
  public final TextView ivClearPassword2;

  @NonNull
  public final TextView tvConfirmPassword;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvUsername;

  /**
   * Reached only from bind after every lookup succeeded, so no field is ever null.
   */
  private FragmentRegisterBinding(@NonNull LinearLayout rootView, @NonNull Button btnGuestLogin,
      @NonNull Button btnLogin, @NonNull Button btnRegister, @NonNull EditText etConfirmPassword,
      @NonNull EditText etPassword, @NonNull EditText etUsername, @NonNull TextView ivClearAccount,
      @NonNull TextView ivClearPassword, @NonNull TextView ivClearPassword2,
      @NonNull TextView tvConfirmPassword, @NonNull TextView tvPassword,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnGuestLogin = btnGuestLogin;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.etConfirmPassword = etConfirmPassword;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.ivClearAccount = ivClearAccount;
    this.ivClearPassword = ivClearPassword;
    this.ivClearPassword2 = ivClearPassword2;
    this.tvConfirmPassword = tvConfirmPassword;
    this.tvPassword = tvPassword;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root's layout_ attributes are not
   * turned into LayoutParams.
   */
  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params. Attaching happens below.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    // Adding comes before bind, so a bind failure leaves the view already attached to parent.
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a root inflated from fragment_register by other means; lookups cover the views
   * below rootView, not rootView itself.
   */
  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, so the error names the first missing view of the list.
      id = R.id.btnGuestLogin;
      // A view with this id that is not a Button fails the implicit generic cast with
      // ClassCastException rather than reaching the null check.
      Button btnGuestLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnGuestLogin == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.etConfirmPassword;
      // Declared type EditText: a plain TextView under etConfirmPassword would fail the same
      // implicit cast.
      EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etUsername;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.iv_clear_account;
      TextView ivClearAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivClearAccount == null) {
        break missingId;
      }

      id = R.id.iv_clear_password;
      TextView ivClearPassword = ViewBindings.findChildViewById(rootView, id);
      if (ivClearPassword == null) {
        break missingId;
      }

      id = R.id.iv_clear_password2;
      TextView ivClearPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (ivClearPassword2 == null) {
        break missingId;
      }

      id = R.id.tvConfirmPassword;
      TextView tvConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmPassword == null) {
        break missingId;
      }

      id = R.id.tvPassword;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      // Twelfth and last lookup; passing it means all twelve views exist.
      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The root cast comes after the lookups. A root that is not a LinearLayout fails here with
      // ClassCastException.
      return new FragmentRegisterBinding((LinearLayout) rootView, btnGuestLogin, btnLogin,
          btnRegister, etConfirmPassword, etPassword, etUsername, ivClearAccount, ivClearPassword,
          ivClearPassword2, tvConfirmPassword, tvPassword, tvUsername);
    }
    // Converts the failing int id to its package:id/entry name so the message says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so inflate and bind never return a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
