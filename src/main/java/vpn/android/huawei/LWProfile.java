package vpn.android.huawei;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What LWVpnService starts a tunnel with: the v2ray config and the comma list of the apps it
 * carries ("" = every app but this one).
 */
public class LWProfile implements Parcelable {
    private final String config;
    private final String accelApp;

    public LWProfile(String config, String accelApp) {
        this.config = config;
        this.accelApp = accelApp;
    }

    protected LWProfile(Parcel in) {
        config = in.readString();
        accelApp = in.readString();
    }

    public String getConfig() {
        return config;
    }

    public String getAccelApp() {
        return accelApp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(config);
        dest.writeString(accelApp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LWProfile> CREATOR = new Creator<LWProfile>() {
        @Override
        public LWProfile createFromParcel(Parcel in) {
            return new LWProfile(in);
        }

        @Override
        public LWProfile[] newArray(int size) {
            return new LWProfile[size];
        }
    };
}
