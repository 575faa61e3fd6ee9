package vpn.android.huawei.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A region of the line list with its lines.
 */
public class ParentLineModel {

    private String myId;
    private String arrName;
    private String icon;
    private boolean selected;
    private List<ChildLineModel> lineArr = new ArrayList<>();

    /**
     * A region can be picked once a ping reached at least one of its lines.
     */
    public boolean isAvailable() {
        for (ChildLineModel line : lineArr) {
            if (line.getDelay() > 0) {
                return true;
            }
        }
        return false;
    }

    public String getMyId() {
        return myId;
    }

    public void setMyId(String myId) {
        this.myId = myId;
    }

    public String getArrName() {
        return arrName;
    }

    public void setArrName(String arrName) {
        this.arrName = arrName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<ChildLineModel> getLineArr() {
        return lineArr;
    }

    public void setLineArr(List<ChildLineModel> lineArr) {
        this.lineArr = lineArr;
    }
}
