package vpn.android.huawei.util;

/**
 * An app event posted over EventBus to the BaseActivity screens.
 */
public class ClassEvent {
    public enum EventType {
        SWITCHLANG
    }

    public final EventType eventType;

    public ClassEvent(EventType eventType) {
        this.eventType = eventType;
    }
}
