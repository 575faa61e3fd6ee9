/*
 * Fetches, downloads and shows the line list, then lets a tap select a region. Loading runs as a
 * chain. Request 1002 returns the line zip's URL and MD5, and FLHttpDownload fetches it on a new
 * thread. The finish callback reads the line JSON through LineUtils into lineData, and request
 * 1114 then fills in each child line's type, unlock state, unlock time and score before pinging
 * starts. The loading dialog stays up across the chain and closes when a request or the download
 * fails, or once 1114 answers. Tapping follows the same unlock-then-select flow as Line2Fragment
 * but finishes this activity.
 */
package vpn.android.huawei.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vpn.android.huawei.AppConfig;
import vpn.android.huawei.R;
import vpn.android.huawei.model.ChildLineModel;
import vpn.android.huawei.model.DownloadModel;
import vpn.android.huawei.model.ParentLineModel;
import vpn.android.huawei.ui.adapter.BaseAdapter;
import vpn.android.huawei.ui.adapter.LineAdapter;
import vpn.android.huawei.util.AppLanguage;
import vpn.android.huawei.util.ad.NoHttpUtils;
import vpn.android.huawei.util.common.LineUtils;
import vpn.android.huawei.util.common.SPUtil;
import vpn.android.huawei.util.common.T;
import vpn.android.huawei.util.http.DownloadCallBack;
import vpn.android.huawei.util.http.FLHttp;
import vpn.android.huawei.util.http.FLHttpDownload;
import vpn.android.huawei.util.http.RequestCallBack;
import vpn.android.huawei.widget.Loading;
import vpn.android.huawei.widget.SystemDialog;

public class LineActivity extends BaseActivity {

    private RecyclerView lineRecycler;

    @Override
    void SwitchLang(){
        tv_back.setText(AppLanguage.getString("k205"));
    }

    /**
     * Filled in place by addRegions. It is the list the adapter receives at construction, and no
     * other list is ever handed to the adapter here.
     */
    private List<ParentLineModel> lineData;
    private LineAdapter lineAdapter;
    private TextView tv_back;
    private Loading mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line);
        init();

    }
    /**
     * The back button, recycler, adapter and loading dialog are all set up before getDownInfo
     * runs, because the download chain's callbacks use mLoading, lineData and lineAdapter.
     */
    private void init() {
        tv_back=findViewById(R.id.tv_back);
        tv_back.setText(AppLanguage.getString("k205"));
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lineRecycler = findViewById(R.id.lineRecycler);
        lineData = new ArrayList<>();
        lineAdapter = new LineAdapter(lineData);
        lineAdapter.setActivity(this);
        lineRecycler.setLayoutManager(new LinearLayoutManager(this));
        lineAdapter.setItemClickListener(new BaseAdapter.OnItemClickListener<ParentLineModel>() {
            @Override
            public void onItemClick(ParentLineModel item) {
                for (ChildLineModel child:item.getLineArr()){
                    // The first child with type 2 and unlock state 2 opens the unlock dialog, and
                    // the return after show() skips the direct selection.
                    if (child.getLine_group_type()==2&&child.getIsunlock()==2){
                        SystemDialog systemDialog=new SystemDialog(LineActivity.this);
                        systemDialog.setMessage(AppLanguage.getString("a28")+child.getLine_group_score()+AppLanguage.getString("a29"));
                        systemDialog.setClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Request 1113 carries the child's line id as a string.
                                new NoHttpUtils().init(1113, child.getLineId()+"", LineActivity.this, new NoHttpUtils.OnPostCallBack() {
                                    @Override
                                    public void onSucceed(String response) {
                                        Log.e("jiesuo   ","==="+response);
                                        systemDialog.dismiss();
                                        // The reply is not checked for a code. Any body reaching
                                        // here is shown after a30 and treated as an unlock.
                                        T.showLong(LineActivity.this, AppLanguage.getString("a30")+response);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Runs one second later. An unavailable region is
                                                // refused with a20, otherwise the selection is
                                                // stored and this activity finishes.
                                                if (item.isAvailable()) {
                                                    SPUtil.putString("key.line_group_id", item.getMyId());
                                                    SPUtil.putString("key.line_icon", item.getIcon());
                                                    SPUtil.putString("key.line_name", item.getArrName());
                                                    AppConfig.selectLine = item;
                                                    finish();

                                                } else {
                                                    T.showShort(LineActivity.this, AppLanguage.getString("a20"));

                                                }
                                            }
                                        },1000);

                                    }

                                    @Override
                                    public void onFailed(String fail) {
                                        // A request failure closes the dialog, shows a31 and
                                        // selects nothing.
                                        systemDialog.dismiss();
                                        T.showLong(LineActivity.this, AppLanguage.getString("a31"));

                                    }
                                });

                            }
                        });
                        systemDialog.show();
                        return;
                    }
                }
                // Reached only when no child needed unlocking.
                if (item.isAvailable()) {
                    SPUtil.putString("key.line_group_id", item.getMyId());
                    SPUtil.putString("key.line_icon", item.getIcon());
                    SPUtil.putString("key.line_name", item.getArrName());
                    AppConfig.selectLine = item;
                    finish();

                } else {
                    T.showShort(LineActivity.this, AppLanguage.getString("a20"));

                }
            }
        });
        lineRecycler.setAdapter(lineAdapter);
        mLoading=new Loading(this);
        mLoading.setCancelable(false);
        // Starts the loading chain that ends in resetParentModel.
        getDownInfo();
    }
    private FLHttpDownload downloadRequest;
    private void getDownInfo(){
        mLoading.setTitle("Loading...");
        mLoading.show();
        RequestCallBack callBack=new RequestCallBack() {
            @Override
            public void requestSuccess(int what, String result) {
                // Parsing and the next step move to the UI thread, where the loading dialog is
                // touched.
                runOnUiThread(()->{
                    try {
                        // The MD5 key is per language. The default US gives key.us_line_md5, and a
                        // stored fr gives key.fr_line_md5.
                        String language= SPUtil.getString("key.language","US").toLowerCase();
                        JSONObject reply=new JSONObject(result);
                        JSONObject data=reply.getJSONObject("data");
                        JSONObject zipInfo=data.getJSONObject("line_zip_info");
                        DownloadModel model=new DownloadModel();
                        model.setMd5(zipInfo.getString("line_zip_md5"));
                        model.setMd5Key("key."+language+"_line_md5");
                        model.setSaveFolder("line");
                        model.setFileUrl(zipInfo.getString("line_zip_url"));
                        download(model);
                    } catch (JSONException e) {
                        // A reply without data, line_zip_info or either zip field closes the
                        // dialog, and nothing is downloaded.
                        mLoading.dismiss();
                    }
                });
            }

            @Override
            public void requestFailed(int what, String result) {
                runOnUiThread(()->{
                    mLoading.dismiss();
                });
            }
        };
        // Request 1002 answers through callBack, whose two methods both hop back to the UI thread.
        new FLHttp(1002,callBack).request();
    }
    /**
     * Resets the title on the dialog that is already showing. It then builds and runs
     * FLHttpDownload on a new thread rather than the UI thread.
     */
    private void download(DownloadModel model){
        mLoading.setTitle("Loading...");
        new Thread(()->{
            downloadRequest=new FLHttpDownload(LineActivity.this,model,downloadCallBack);
            downloadRequest.download();
        }).start();
    }
    private final String TAG=LineActivity.class.getSimpleName();
    private DownloadCallBack downloadCallBack=new DownloadCallBack() {
        @Override
        public void onFinish() {
            // Regions come from the line JSON that LineUtils.getXianlu returns. If that text is
            // not a JSON array, the error is only printed and the list stays empty.
            String regionsJson=LineUtils.getXianlu();
            try {
                JSONArray regions=new JSONArray(regionsJson);
                addRegions(regions);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even after a parse error, so the dialog is still closed by the 1114 reply.
            resetParentModel();
        }

        @Override
        public void onError(String msg) {
            // A failed download closes the dialog and leaves the list empty.
            mLoading.dismiss();
        }
    };
    // Stops at the first malformed region; regions parsed so far are kept.
    private void addRegions(JSONArray regions) throws JSONException {
        int length=regions.length();
        for (int i=0;i<length;i++){
            JSONObject regionJson=regions.getJSONObject(i);
            ParentLineModel parentLineModel = new ParentLineModel();
            parentLineModel.setArrName(regionJson.getString("line_region_name"));
            parentLineModel.setIcon(regionJson.getString("line_region_icon"));
            parentLineModel.setMyId(regionJson.getString("line_region_id"));
            // The children come from getChildLines, which keeps the entries parsed before the
            // first malformed one.
            parentLineModel.setLineArr(getChildLines(regionJson.getJSONArray("line_group_list")));
            parentLineModel.setSelected(false);
            lineData.add(parentLineModel);
        }
    }
    private void resetParentModel() {
        // Request 1114 returns unlock data per line group. It is matched against the children
        // already in lineData, so it must follow addRegions.
        new NoHttpUtils().init(1114, this,new NoHttpUtils.OnPostCallBack() {
            // Read per entry: an entry without a score leaves it null.
            String line_group_score;

            @Override
            public void onSucceed(String response) {
                Log.e("_________",response);
                // The dialog closes before the reply is parsed.
                mLoading.dismiss();
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject reply=new JSONObject(response);
                            // With any code other than 200, no child is updated, but pinging still
                            // starts.
                            if (reply.getInt("code")==200){
                                JSONArray groups=reply.getJSONArray("data");
                                for (int i=0;i<groups.length();i++){
                                    String line_group_id=groups.getJSONObject(i).getString("line_group_id");
                                    int line_group_type=groups.getJSONObject(i).getInt("line_group_type");
                                    int isunlock=groups.getJSONObject(i).getInt("isunlock");
                                    String unlock_time=groups.getJSONObject(i).getString("unlock_time");
                                    line_group_score=null;
                                    try {
                                        // Score is optional per entry. Type, unlock state and
                                        // unlock time are not: a missing one throws and ends the
                                        // whole update.
                                        line_group_score=groups.getJSONObject(i).getString("line_group_score");
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // Matching is by line id across every region, so an id present
                                    // in two regions updates both. Children whose id is absent
                                    // from the reply keep what getChildLines left.
                                    for (ParentLineModel region:lineData){
                                        for (ChildLineModel child:region.getLineArr()){
                                            if (child.getLineId().equals(line_group_id)){
                                                child.setLine_group_type(line_group_type);
                                                child.setIsunlock(isunlock);
                                                child.setUnlock_time(unlock_time);
                                                child.setLine_group_score(line_group_score);
                                            }
                                        }
                                    }

                                }
                            }
                            // Pinging starts only if the whole reply parsed. A malformed body, or
                            // a missing required field in any entry, jumps to the catch and no
                            // ping starts.
                            runOnUiThread(()-> lineAdapter.beginPing(0));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailed(String fail) {
                // On failure the dialog closes, children keep their unset unlock fields and no
                // ping starts.
                mLoading.dismiss();

            }
        });
    }

    /**
     * Builds one child per entry and stops at the first malformed entry, keeping those before it.
     * The port arrives as a string and is parsed, so "443" becomes 443.
     */
    private List<ChildLineModel> getChildLines(JSONArray jsonArray) {
        List<ChildLineModel> list = new ArrayList<>();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ChildLineModel child = new ChildLineModel();
                child.setParentId(jsonObject.getString("line_group_region_id"));
                child.setAlertId(54);
                child.setDelay(0);
                child.setLineIp(jsonObject.getString("line_group_ip"));
                child.setLinePort(Integer.parseInt(jsonObject.getString("line_group_port")));
                child.setLineName(jsonObject.getString("line_group_name"));
                child.setLineId(jsonObject.getString("line_group_id"));
                child.setSelected(false);
                list.add(child);
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
