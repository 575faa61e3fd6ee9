package vpn.android.huawei.ui.adapter;

import java.util.List;

import vpn.android.huawei.model.ParentLineModel;

/**
 * The VIP tab's name for the region list (Line1Fragment); it is LineAdapter.
 */
public class LineAdapter2 extends LineAdapter {

    public LineAdapter2(List<ParentLineModel> list) {
        super(list);
    }
}
