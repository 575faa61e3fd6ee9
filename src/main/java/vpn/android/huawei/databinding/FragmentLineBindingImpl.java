package vpn.android.huawei.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import vpn.android.huawei.R;

/**
 * fragment_line declares no variables and no expressions, so the binding only maps its views:
 * index 0 is the root, the others are the views with ids below.
 */
public class FragmentLineBindingImpl extends FragmentLineBinding {

  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvLineList, 1);
    sViewsWithIds.put(R.id.iv_flag, 2);
    sViewsWithIds.put(R.id.tv_select_line, 3);
    sViewsWithIds.put(R.id.tv_free, 4);
    sViewsWithIds.put(R.id.tv_vip, 5);
    sViewsWithIds.put(R.id.recyclerView, 6);
  }

  @NonNull
  private final LinearLayout mboundView0;

  // Starts all set, so the first executeBindings runs in full.
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentLineBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private FragmentLineBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[2], (RecyclerView) bindings[6],
        (TextView) bindings[4], (TextView) bindings[1], (TextView) bindings[3],
        (TextView) bindings[5]);
    this.mboundView0 = (LinearLayout) bindings[0];
    // The layout/fragment_line_0 tag has served its purpose; the root is tagged with this
    // binding instead.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout has no variables to set.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
