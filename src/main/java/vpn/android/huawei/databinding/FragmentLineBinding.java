/*
 * Declares the view fields of fragment_line's data binding and the static entry points that create
 * one. Every inflate and bind overload ends in ViewDataBinding, which lets DataBindingUtil's
 * mapper build the concrete subclass and pass the mapped views into this constructor. The
 * overloads without a component use DataBindingUtil's default one.
 */
package vpn.android.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import vpn.android.huawei.R;

/**
 * Data binding of fragment_line. Instances come from DataBindingUtil, which finds
 * FragmentLineBindingImpl through the layout/fragment_line_0 tag on the layout's root.
 */
public abstract class FragmentLineBinding extends ViewDataBinding {
  /**
   * Filled from mapped view index 2 (id iv_flag); the other fields take their indices from the
   * subclass's id table.
   */
  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvFree;

  @NonNull
  public final TextView tvLineList;

  @NonNull
  public final TextView tvSelectLine;

  @NonNull
  public final TextView tvVip;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the subclass passes
   * 0, as the layout has none.
   */
  protected FragmentLineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivFlag, RecyclerView recyclerView, TextView tvFree, TextView tvLineList,
      TextView tvSelectLine, TextView tvVip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFlag = ivFlag;
    this.recyclerView = recyclerView;
    this.tvFree = tvFree;
    this.tvLineList = tvLineList;
    this.tvSelectLine = tvSelectLine;
    this.tvVip = tvVip;
  }

  @NonNull
  public static FragmentLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // DataBindingUtil inflates the layout and asks the mapper for the binding of its root.
    return ViewDataBinding.<FragmentLineBinding>inflateInternal(inflater, R.layout.fragment_line,
        root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root comes back unattached and the caller has to add it.
   */
  @NonNull
  public static FragmentLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLineBinding>inflateInternal(inflater, R.layout.fragment_line,
        null, false, component);
  }

  /**
   * Works on an already inflated fragment_line view; the cast in the next overload relies on the
   * mapper answering R.layout.fragment_line with a FragmentLineBinding subclass.
   */
  public static FragmentLineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentLineBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLineBinding)bind(component, view, R.layout.fragment_line);
  }
}
