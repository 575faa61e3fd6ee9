/*
 * Sends one encrypted form POST to the service's API and hands the decrypted reply to an
 * OnPostCallBack. init maps the request code what to an endpoint under baseUrl, builds the body
 * from device and user details through getBodyContent, and queues the request through CallServer,
 * passing what along. getUniqueId and toMD5 produce the device identifier placed in that body.
 * Successful replies pass through NewRC4keyUtils.decryptParams, while failures reach the callback
 * as the raw response text.
 */
package vpn.android.huawei.util.ad;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import vpn.android.huawei.AppLoader;
import vpn.android.huawei.util.common.SPUtil;
import vpn.android.huawei.util.http.CallServer;

public class NoHttpUtils {

  /**
   * Sends an empty linegroupid, for calls that don't concern a node.
   */
  public void init(int what, Context context, OnPostCallBack postCallBack) {
    init(what, "", context, postCallBack);
  }

  public void init(int what, String nodeName, Context context, OnPostCallBack postCallBack) {
    String url = "";
    String base = baseUrl();
    // Codes 1111 to 1114 select the signlist, signin, unlock and getuserline endpoints; any other
    // code leaves url empty.
    if (what == 1111) {
      url = base + "api/signlist.php";
    } else if (what == 1112) {
      url = base + "api/signin.php";
    } else if (what == 1113) {
      url = base + "api/unlock.php";
    } else if (what == 1114) {
      url = base + "api/getuserline.php";
    }
    StringRequest request = new StringRequest(url, RequestMethod.POST);
    request.setConnectTimeout(10 * 1000);
    request.setReadTimeout(10 * 1000);
    request.setDefineRequestBody(getBodyContent(context, nodeName),
        "application/x-www-form-urlencoded");
    // Tagging the request with what lets it be cancelled later by that same code.
    request.setCancelSign(what);
    CallServer.getInstance().request(what, request, new SimpleResponseListener<String>() {
      @Override
      public void onStart(int what) {
        super.onStart(what);
      }

      @Override
      public void onSucceed(int what, Response<String> response) {
        super.onSucceed(what, response);
        String result = response.get();
        // decryptParams yields an empty string when the reply can't be decoded, so the callback
        // gets "" instead of an exception.
        result = NewRC4keyUtils.decryptParams(result);
        postCallBack.onSucceed(result);
      }

      @Override
      public void onFailed(int what, Response<String> response) {
        super.onFailed(what, response);
        postCallBack.onFailed(response.get());
      }

      @Override
      public void onFinish(int what) {
        super.onFinish(what);
      }
    });
  }

  /** The earlier API's base URL, over TLS; the JVM property vpn.legacy.url sets another. */
  public static String baseUrl() {
    // The property is read on every call, so a change takes effect from the next request onward.
    return System.getProperty("vpn.legacy.url", "https://api.vpnservice.example/");
  }

  /**
   * Keys are added in order. A JSONException stops at the failing key, and the body is still
   * encrypted and returned with only the keys added before it.
   */
  private String getBodyContent(Context context, String nodeName) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("brandmark", AppLoader.brandmark);
      jsonObject.put("system", "2");
      jsonObject.put("channelmark", "HMS-Global");
      jsonObject.put("equipment", Build.MODEL);
      jsonObject.put("userid", SPUtil.getString("key.userId", ""));
      jsonObject.put("equipmentid", getUniqueId(context));
      jsonObject.put("linegroupid", nodeName);
      jsonObject.put("line_group_brand_id", "19");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Log.e("传的参数   : ", jsonObject.toString());
    return NewRC4keyUtils.encryptParams(jsonObject.toString());
  }

  /**
   * The id depends on both ANDROID_ID and Build.SERIAL. Hashing gives a fixed 32-character hex
   * form, and if MD5 is unavailable the unhashed concatenation is returned instead.
   */
  private String getUniqueId(Context context) {
    String androidID = Settings.Secure.getString(context.getContentResolver(),
        Settings.Secure.ANDROID_ID);
    String id = androidID + Build.SERIAL;
    try {
      return toMD5(id);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return id;
  }

  private String toMD5(String plainText) throws NoSuchAlgorithmException {
    MessageDigest md = MessageDigest.getInstance("MD5");
    md.update(plainText.getBytes());
    byte b[] = md.digest();
    int i;
    StringBuffer buf = new StringBuffer("");
    for (int offset = 0; offset < b.length; offset++) {
      // Java bytes are signed, so -1 becomes 255 and is written "ff". A value below 16, such as
      // 10, gets a leading zero as "0a", which keeps every byte two digits and the digest 32
      // characters.
      i = b[offset];
      if (i < 0)
        i += 256;
      if (i < 16)
        buf.append("0");
      buf.append(Integer.toHexString(i));
    }
    return buf.toString();
  }


  /**
   * onSucceed receives decrypted text, while onFailed receives the response body exactly as
   * returned.
   */
  public interface OnPostCallBack {

    void onSucceed(String result);

    void onFailed(String result);

  }
}
