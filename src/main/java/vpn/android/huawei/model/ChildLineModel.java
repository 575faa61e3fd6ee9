/*
 * Plain mutable holder for one line: every field starts at its Java default and is filled through
 * setters, with getters for the values read back, such as address, port, delay and unlock state.
 */
package vpn.android.huawei.model;

/**
 * One line (server group) of a region, as read from the line zip and merged with the user's unlock
 * state (request 1114). delay is the measured latency in ms: 0 before a ping, -1 when unreachable.
 */
public class ChildLineModel {

    private String parentId;
    private String lineId;
    private String lineName;
    private String lineIp;
    private int linePort;
    private int alertId;
    /**
     * ParentLineModel.isAvailable counts a line only when this is above zero, so both the initial
     * 0 and the unreachable -1 leave a region unavailable, while a line measured at 35 makes it
     * available.
     */
    private int delay;
    private boolean selected;
    private boolean vip;
    private int line_group_type;
    /**
     * Kept as a raw int; this class gives its values no meaning of its own.
     */
    private int isunlock;
    private String unlock_time;
    /**
     * Stored as a String; no numeric conversion happens here.
     */
    private String line_group_score;

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getLineIp() {
        return lineIp;
    }

    public void setLineIp(String lineIp) {
        this.lineIp = lineIp;
    }

    public int getLinePort() {
        return linePort;
    }

    public void setLinePort(int linePort) {
        this.linePort = linePort;
    }

    public void setAlertId(int alertId) {
        this.alertId = alertId;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /**
     * Underscored accessor names mirror the field names line_group_type, isunlock, unlock_time and
     * line_group_score.
     */
    public int getLine_group_type() {
        return line_group_type;
    }

    public void setLine_group_type(int line_group_type) {
        this.line_group_type = line_group_type;
    }

    public int getIsunlock() {
        return isunlock;
    }

    public void setIsunlock(int isunlock) {
        this.isunlock = isunlock;
    }

    public void setUnlock_time(String unlock_time) {
        this.unlock_time = unlock_time;
    }

    public String getLine_group_score() {
        return line_group_score;
    }

    public void setLine_group_score(String line_group_score) {
        this.line_group_score = line_group_score;
    }
}
