/*
 * Gives a dashboard screen typed, non-null handles to twelve views of fragment_dashboard plus its
 * root. inflate builds the view tree, attaches it only on request, then passes the root to bind.
 * bind looks each id up below the root and either builds the binding or throws, naming the first
 * id it could not find. Every field is final and set once by the private constructor, so an
 * instance never changes which views it points at.
 */
package vpn.android.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vpn.android.huawei.R;

/**
 * Typed references to the views of fragment_dashboard, rooted in a FrameLayout. The layout's
 * fragment_container, which holds the child screens, has no field here.
 */
public final class FragmentDashboardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Declared as plain View, so any widget type carrying the connectBtn id passes the lookup; code
   * that needs a subtype has to cast it itself.
   */
  @NonNull
  public final View connectBtn;

  @NonNull
  public final TextView exchangeLineBtn;

  /**
   * A view with the flTipTime id that is not a TextView fails bind with ClassCastException rather
   * than with the missing-view error.
   */
  @NonNull
  public final TextView flTipTime;

  @NonNull
  public final FrameLayout frameNotice;

  @NonNull
  public final ImageView imgFlag;

  @NonNull
  public final TextView lineTitleLabel;

  @NonNull
  public final TextView receiveTextView;

  @NonNull
  public final TextView textNotice;

  @NonNull
  public final TextView tvConnectText;

  /**
   * The two mode labels are separate TextViews, and bind needs both ids present even if a caller
   * shows only one of them.
   */
  @NonNull
  public final TextView tvModeGlobal;

  @NonNull
  public final TextView tvModeRule;

  /**
   * Private, so bind is the only way in: every instance therefore holds all twelve views, none of
   * them null.
   */
  private FragmentDashboardBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull View connectBtn, @NonNull TextView exchangeLineBtn, @NonNull TextView flTipTime,
      @NonNull FrameLayout frameNotice, @NonNull ImageView imgFlag,
      @NonNull TextView lineTitleLabel, @NonNull TextView receiveTextView,
      @NonNull TextView textNotice, @NonNull TextView tvConnectText, @NonNull TextView tvModeGlobal,
      @NonNull TextView tvModeRule) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.connectBtn = connectBtn;
    this.exchangeLineBtn = exchangeLineBtn;
    this.flTipTime = flTipTime;
    this.frameNotice = frameNotice;
    this.imgFlag = imgFlag;
    this.lineTitleLabel = lineTitleLabel;
    this.receiveTextView = receiveTextView;
    this.textNotice = textNotice;
    this.tvConnectText = tvConnectText;
    this.tvModeGlobal = tvModeGlobal;
    this.tvModeRule = tvModeRule;
  }

  /**
   * Narrows ViewBinding's View return to FrameLayout, so callers can add children or use
   * FrameLayout params without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root without parent layout params and unattached; the caller must add it, for
   * example by returning it from onCreateView.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params. Attaching happens below.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    // bind runs after addView, so when a view is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, so the error names the first missing view of the list.
      id = R.id.ad_container;
      // findChildViewById is generic, so the cast to FrameLayout happens at this assignment; a
      // view of another type with this id throws ClassCastException here.
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.connectBtn;
      View connectBtn = ViewBindings.findChildViewById(rootView, id);
      if (connectBtn == null) {
        break missingId;
      }

      id = R.id.exchangeLineBtn;
      TextView exchangeLineBtn = ViewBindings.findChildViewById(rootView, id);
      if (exchangeLineBtn == null) {
        break missingId;
      }

      id = R.id.flTipTime;
      TextView flTipTime = ViewBindings.findChildViewById(rootView, id);
      if (flTipTime == null) {
        break missingId;
      }

      id = R.id.frameNotice;
      FrameLayout frameNotice = ViewBindings.findChildViewById(rootView, id);
      if (frameNotice == null) {
        break missingId;
      }

      id = R.id.imgFlag;
      ImageView imgFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgFlag == null) {
        break missingId;
      }

      id = R.id.lineTitleLabel;
      TextView lineTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (lineTitleLabel == null) {
        break missingId;
      }

      id = R.id.receiveTextView;
      TextView receiveTextView = ViewBindings.findChildViewById(rootView, id);
      if (receiveTextView == null) {
        break missingId;
      }

      id = R.id.textNotice;
      TextView textNotice = ViewBindings.findChildViewById(rootView, id);
      if (textNotice == null) {
        break missingId;
      }

      id = R.id.tvConnectText;
      TextView tvConnectText = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectText == null) {
        break missingId;
      }

      id = R.id.tv_mode_global;
      TextView tvModeGlobal = ViewBindings.findChildViewById(rootView, id);
      if (tvModeGlobal == null) {
        break missingId;
      }

      id = R.id.tv_mode_rule;
      TextView tvModeRule = ViewBindings.findChildViewById(rootView, id);
      if (tvModeRule == null) {
        break missingId;
      }

      // The root cast comes after the lookups. A root that is not a FrameLayout fails here with
      // ClassCastException.
      return new FragmentDashboardBinding((FrameLayout) rootView, adContainer, connectBtn,
          exchangeLineBtn, flTipTime, frameNotice, imgFlag, lineTitleLabel, receiveTextView,
          textNotice, tvConnectText, tvModeGlobal, tvModeRule);
    }
    // getResourceName gives package:type/entry, so a missing tv_mode_rule, the last lookup, reads
    // as Missing required view with ID: vpn.android.huawei:id/tv_mode_rule.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller that wants to recover from an incomplete layout
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
