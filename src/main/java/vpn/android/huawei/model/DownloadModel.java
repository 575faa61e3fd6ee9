package vpn.android.huawei.model;

/**
 * A zip to download: its URL and md5, the preference key the md5 of the unpacked copy is saved
 * under, and the folder (under the app's files) it is unpacked into.
 */
public class DownloadModel {

    private String fileUrl;
    private String md5;
    private String md5Key;
    private String saveFolder;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMd5Key() {
        return md5Key;
    }

    public void setMd5Key(String md5Key) {
        this.md5Key = md5Key;
    }

    public String getSaveFolder() {
        return saveFolder;
    }

    public void setSaveFolder(String saveFolder) {
        this.saveFolder = saveFolder;
    }
}
