package vpn.android.huawei;

import vpn.android.huawei.model.ParentLineModel;

/**
 * The line region the earlier line screens picked last.
 */
public class AppConfig {

    public static ParentLineModel selectLine;
}
