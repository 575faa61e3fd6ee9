package vpn.android.huawei;

parcelable LWProfile;
