/*
 * Holds typed references to the three views of fragment_language, so a screen reaches them without
 * repeated lookups. inflate builds the layout and hands its root to bind, which looks up each
 * required view by id and throws NullPointerException naming the first one missing. The
 * constructor only stores what bind found. getRoot returns the LinearLayout root, so the layout's
 * root must be a LinearLayout or the cast in bind fails.
 */
package vpn.android.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vpn.android.huawei.R;

/**
 * Typed references to the views of fragment_language, rooted in a LinearLayout.
 */
public final class FragmentLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvChooseLanguage;

  private FragmentLanguageBinding(@NonNull LinearLayout rootView, @NonNull TextView backBtn,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvChooseLanguage) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.recyclerView = recyclerView;
    this.tvChooseLanguage = tvChooseLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root takes no layout params from a
    // container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params. Attaching happens below.
    View root = inflater.inflate(R.layout.fragment_language, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null; the one-argument form always pairs its
      // null parent with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLanguageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, so the error names the first missing view of the list.
      id = R.id.backBtn;
      TextView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvChooseLanguage;
      TextView tvChooseLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseLanguage == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so bind must be given the layout's root view; a
      // root of another type throws ClassCastException here.
      return new FragmentLanguageBinding((LinearLayout) rootView, backBtn, recyclerView,
          tvChooseLanguage);
    }
    // id still holds the id whose lookup failed, e.g. R.id.recyclerView when backBtn was found but
    // recyclerView was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
