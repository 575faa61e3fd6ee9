/*
 * Binds app entries to rows with an on/off switch and keeps the activity's set of proxied apps in
 * step with each entry's selected flag. convert colours alternate rows, shows the icon and name,
 * and wires the switch. A tap updates the switch image, calls addProxyApp or removeProxyApp on the
 * activity, then flips the flag. selectAll and unSelectAll apply the same change to every entry.
 * setActivity must be called before any tap or bulk change, since those use activity.
 */
package vpn.android.huawei.util.ad;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import vpn.android.huawei.R;
import vpn.android.huawei.model.AppInfo;
import vpn.android.huawei.ui.SelectAppActivity;
import vpn.android.huawei.ui.adapter.BaseAdapter;
import vpn.android.huawei.ui.adapter.BaseHolder;

public class ProxyAppAdapter extends BaseAdapter<AppInfo> {

  private SelectAppActivity activity;

  public ProxyAppAdapter(List<AppInfo> list) {
    super(R.layout.item_raoxing, list);
  }

  public void setActivity(SelectAppActivity activity) {
    this.activity = activity;
  }

  /**
   * Only replaces the list reference held by the base adapter.
   */
  public void setData(List<AppInfo> list){
    this.mList = list;
  }


  @Override
  protected void convert(BaseHolder holder, AppInfo item, int position) {
    RelativeLayout rlRoot = (RelativeLayout) holder.getView(R.id.rlRoot);
    // Even positions get grey and odd ones white; for example, rows 0 and 2 are grey and row 1 is
    // white.
    if (position%2 == 0){
      rlRoot.setBackgroundColor(Color.parseColor("#efefef"));
    }else{
      rlRoot.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    ImageView itemIcon = (ImageView) holder.getView(R.id.itemIcon);
    ImageView ivSwitch = (ImageView) holder.getView(R.id.ivSwitch);
    TextView itemName = (TextView) holder.getView(R.id.itemName);
    itemIcon.setBackground(item.getIcon());
    itemName.setText(item.getAppName());

    if (item.isSelected()) {
      ivSwitch.setBackgroundResource(R.drawable.ic_switch_on);
    } else {
      ivSwitch.setBackgroundResource(R.drawable.ic_switch_off);
    }
    ivSwitch.setOnClickListener(v->{
      // The flag is read before it is flipped at the end, so a selected app is removed and then
      // marked unselected.
      if (item.isSelected()) {
        ivSwitch.setBackgroundResource(R.drawable.ic_switch_off);
        activity.removeProxyApp(item);
      }else {
        ivSwitch.setBackgroundResource(R.drawable.ic_switch_on);
        activity.addProxyApp(item);
      }
      item.setSelected(!item.isSelected());
    });
  }

  /**
   * Rows show the new switch state the next time convert binds them, because convert reads
   * isSelected.
   */
  public void selectAll() {
    for (AppInfo info : mList) {
      info.setSelected(true);
      activity.addProxyApp(info);
    }
  }

  public void unSelectAll() {
    for (AppInfo info : mList) {
      info.setSelected(false);
      activity.removeProxyApp(info);
    }
  }
}
