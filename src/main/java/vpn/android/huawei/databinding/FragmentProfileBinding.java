/*
 * Gives the profile screen typed access to its views, so calling code reads fields instead of
 * searching by id. Either inflate overload loads the layout and passes its root to bind. bind
 * finds every required child by id and builds an instance only once all of them are present;
 * otherwise it throws, naming the first id that was not found. An instance holds no state beyond
 * those final references, all set once in the private constructor, and it does no work after
 * construction.
 */
package vpn.android.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vpn.android.huawei.R;

/**
 * Typed references to the views of fragment_profile, rooted in a FrameLayout. The layout's
 * fragment_container, which holds the child screens, has no field here.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a FrameLayout; it is the
   * same view object that was handed to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView expireDateTextView;

  /**
   * Field names are camel-cased from the resource ids, so this one is looked up in bind as
   * fl_quit.
   */
  @NonNull
  public final FrameLayout flQuit;

  @NonNull
  public final Button loginBtn;

  /**
   * The menu* rows are LinearLayouts and the tv* labels are separate TextViews; bind requires both
   * kinds, so removing a label from the layout breaks binding even if its row stays.
   */
  @NonNull
  public final LinearLayout menuAboutUs;

  @NonNull
  public final LinearLayout menuChangePassword;

  @NonNull
  public final LinearLayout menuCheckUpgrade;

  @NonNull
  public final LinearLayout menuClearCache;

  @NonNull
  public final LinearLayout menuCustomerService;

  @NonNull
  public final LinearLayout menuHelpCenter;

  @NonNull
  public final LinearLayout menuLanguage;

  @NonNull
  public final TextView receiveTextView;

  @NonNull
  public final TextView tvAboutUs;

  @NonNull
  public final TextView tvChangePassword;

  @NonNull
  public final TextView tvCheckUpgrade;

  @NonNull
  public final TextView tvClearCache;

  @NonNull
  public final TextView tvCustomerService;

  @NonNull
  public final TextView tvHelpCenter;

  @NonNull
  public final TextView tvHomePage;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView vipExpireDate;

  /**
   * Private, so bind is the only way to build one, and bind calls it only after every lookup
   * returned a view; that is what makes the NonNull marks on the fields hold.
   */
  private FragmentProfileBinding(@NonNull FrameLayout rootView, @NonNull Button btnLogout,
      @NonNull TextView emailText, @NonNull TextView expireDateTextView,
      @NonNull FrameLayout flQuit, @NonNull Button loginBtn, @NonNull LinearLayout menuAboutUs,
      @NonNull LinearLayout menuChangePassword, @NonNull LinearLayout menuCheckUpgrade,
      @NonNull LinearLayout menuClearCache, @NonNull LinearLayout menuCustomerService,
      @NonNull LinearLayout menuHelpCenter, @NonNull LinearLayout menuLanguage,
      @NonNull TextView receiveTextView, @NonNull TextView tvAboutUs,
      @NonNull TextView tvChangePassword, @NonNull TextView tvCheckUpgrade,
      @NonNull TextView tvClearCache, @NonNull TextView tvCustomerService,
      @NonNull TextView tvHelpCenter, @NonNull TextView tvHomePage, @NonNull TextView tvLanguage,
      @NonNull TextView tvTitle, @NonNull TextView vipExpireDate) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.emailText = emailText;
    this.expireDateTextView = expireDateTextView;
    this.flQuit = flQuit;
    this.loginBtn = loginBtn;
    this.menuAboutUs = menuAboutUs;
    this.menuChangePassword = menuChangePassword;
    this.menuCheckUpgrade = menuCheckUpgrade;
    this.menuClearCache = menuClearCache;
    this.menuCustomerService = menuCustomerService;
    this.menuHelpCenter = menuHelpCenter;
    this.menuLanguage = menuLanguage;
    this.receiveTextView = receiveTextView;
    this.tvAboutUs = tvAboutUs;
    this.tvChangePassword = tvChangePassword;
    this.tvCheckUpgrade = tvCheckUpgrade;
    this.tvClearCache = tvClearCache;
    this.tvCustomerService = tvCustomerService;
    this.tvHelpCenter = tvHelpCenter;
    this.tvHomePage = tvHomePage;
    this.tvLanguage = tvLanguage;
    this.tvTitle = tvTitle;
    this.vipExpireDate = vipExpireDate;
  }

  /**
   * Returns the root typed as FrameLayout; this is the view to hand to the host as the screen's
   * content.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have no container to turn them into
   * LayoutParams, so the returned root has none until something adds it.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params. Attaching happens below.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // Attaching happens before bind, so if bind throws, the view has already been added to parent.
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from fragment_profile by other means as well as from inflate; each
   * lookup searches the views below rootView, not rootView itself.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, so the error names the first missing view of the list.
      id = R.id.btnLogout;
      // findChildViewById returns null for an absent id; a view that exists under the id but is
      // not a Button fails the implicit generic cast with ClassCastException instead of reaching
      // the null check.
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.emailText;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.expireDateTextView;
      TextView expireDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (expireDateTextView == null) {
        break missingId;
      }

      id = R.id.fl_quit;
      FrameLayout flQuit = ViewBindings.findChildViewById(rootView, id);
      if (flQuit == null) {
        break missingId;
      }

      // Both loginBtn and btnLogout are required: presence is checked, visibility is not, so each
      // must exist in the layout even while hidden.
      id = R.id.loginBtn;
      Button loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.menuAboutUs;
      LinearLayout menuAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (menuAboutUs == null) {
        break missingId;
      }

      id = R.id.menuChangePassword;
      LinearLayout menuChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (menuChangePassword == null) {
        break missingId;
      }

      id = R.id.menuCheckUpgrade;
      LinearLayout menuCheckUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (menuCheckUpgrade == null) {
        break missingId;
      }

      id = R.id.menuClearCache;
      LinearLayout menuClearCache = ViewBindings.findChildViewById(rootView, id);
      if (menuClearCache == null) {
        break missingId;
      }

      id = R.id.menuCustomerService;
      LinearLayout menuCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (menuCustomerService == null) {
        break missingId;
      }

      id = R.id.menuHelpCenter;
      LinearLayout menuHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (menuHelpCenter == null) {
        break missingId;
      }

      id = R.id.menuLanguage;
      LinearLayout menuLanguage = ViewBindings.findChildViewById(rootView, id);
      if (menuLanguage == null) {
        break missingId;
      }

      id = R.id.receiveTextView;
      TextView receiveTextView = ViewBindings.findChildViewById(rootView, id);
      if (receiveTextView == null) {
        break missingId;
      }

      id = R.id.tvAboutUs;
      TextView tvAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutUs == null) {
        break missingId;
      }

      id = R.id.tvChangePassword;
      TextView tvChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePassword == null) {
        break missingId;
      }

      id = R.id.tvCheckUpgrade;
      TextView tvCheckUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckUpgrade == null) {
        break missingId;
      }

      id = R.id.tvClearCache;
      TextView tvClearCache = ViewBindings.findChildViewById(rootView, id);
      if (tvClearCache == null) {
        break missingId;
      }

      id = R.id.tvCustomerService;
      TextView tvCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerService == null) {
        break missingId;
      }

      id = R.id.tvHelpCenter;
      TextView tvHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpCenter == null) {
        break missingId;
      }

      id = R.id.tvHomePage;
      TextView tvHomePage = ViewBindings.findChildViewById(rootView, id);
      if (tvHomePage == null) {
        break missingId;
      }

      id = R.id.tvLanguage;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Last of twenty-three lookups; reaching the return below means all twenty-three views were
      // found.
      id = R.id.vipExpireDate;
      TextView vipExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (vipExpireDate == null) {
        break missingId;
      }

      // The root cast comes after the lookups. A root that is not a FrameLayout fails here with
      // ClassCastException.
      return new FragmentProfileBinding((FrameLayout) rootView, btnLogout, emailText,
          expireDateTextView, flQuit, loginBtn, menuAboutUs, menuChangePassword, menuCheckUpgrade,
          menuClearCache, menuCustomerService, menuHelpCenter, menuLanguage, receiveTextView,
          tvAboutUs, tvChangePassword, tvCheckUpgrade, tvClearCache, tvCustomerService,
          tvHelpCenter, tvHomePage, tvLanguage, tvTitle, vipExpireDate);
    }
    // getResourceName turns the int id back into a name of the form package:id/entry, such as one
    // ending in id/tvTitle, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException carrying that name, not as a null return,
    // so callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
