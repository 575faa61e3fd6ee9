/*
 * Shows the available lines in a two-tab pager. onCreate builds both fragments, wires the tabs in
 * initView, and then starts a fixed chain of steps. initData requests request 1002 and reads a zip
 * URL and md5 from its response, download fetches the file on a worker thread, and
 * downloadCallBack.onFinish parses LineUtils.getXianlu() into the region list lineData.
 * resetParentModel then asks request 1114 which line groups to flag. Regions holding a flagged
 * line go to fragment1, and the remaining regions go to fragment2. The loading dialog stays up
 * through the chain and is dismissed on any failure or on the 1114 response.
 */
package vpn.android.huawei.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vpn.android.huawei.R;
import vpn.android.huawei.model.ChildLineModel;
import vpn.android.huawei.model.DownloadModel;
import vpn.android.huawei.model.ParentLineModel;
import vpn.android.huawei.util.AppLanguage;
import vpn.android.huawei.util.ad.NoHttpUtils;
import vpn.android.huawei.util.common.LineUtils;
import vpn.android.huawei.util.common.SPUtil;
import vpn.android.huawei.util.http.DownloadCallBack;
import vpn.android.huawei.util.http.FLHttp;
import vpn.android.huawei.util.http.FLHttpDownload;
import vpn.android.huawei.util.http.RequestCallBack;
import vpn.android.huawei.widget.Loading;

public class NewLineActivity extends BaseActivity {
    /**
     * Receives line1Data, the regions with at least one line flagged by request 1114. It is shown
     * on the second tab.
     */
    Line1Fragment fragment1;
    /**
     * Receives line2Data, the regions with no flagged line. It is shown on the first tab.
     */
    Line2Fragment fragment2;
    private Loading mLoading;
    TextView tv_title;
    private String[] tabTitles;
    static final int NUM_ITEMS = 2;

    /**
     * Pages come from fragmentList in list order. Tab headers come from getTabView, not from page
     * titles.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // fragmentList holds fragment2 first, so tab 0 shows Line2Fragment with tabTitles[0]
            // and imageResId[0].
            return NewLineActivity.this.fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at 2. This must match the sizes of fragmentList, tabTitles and imageResId, or
            // getItem and getTabView index out of range.
            return NUM_ITEMS;
        }

        /**
         * No title is supplied, so setupWithViewPager creates tabs without text. initView then
         * gives each tab a custom view holding its title and icon.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        /**
         * Builds one tab header from tab_item using the same position index into tabTitles and
         * imageResId. Only positions 0 and 1 exist.
         */
        public View getTabView(int position) {
            View view = LayoutInflater.from(NewLineActivity.this).inflate(R.layout.tab_item, null);
            TextView textView = view.findViewById(R.id.textView);
            textView.setText(NewLineActivity.this.tabTitles[position]);
            ((ImageView) view.findViewById(R.id.imageView)).setImageResource(NewLineActivity.this.imageResId[position]);
            return view;
        }
    }

    @Override
    void SwitchLang() {
        // Refreshes only the header title for the current language. The tab titles were read once
        // in onCreate and are not updated here.
        this.tv_title.setText(AppLanguage.getString("k205"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newline);
        // Must be filled before initView, because getTabView reads tabTitles.
        this.tabTitles = new String[]{AppLanguage.getString("a24"), AppLanguage.getString("a25")};
        findViewById(R.id.llBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewLineActivity.this.finish();
            }
        });
        this.tv_title = findViewById(R.id.tv_title);
        this.tv_title.setText(AppLanguage.getString("k205"));
        this.fragment1 = new Line1Fragment();
        Line2Fragment line2Fragment = new Line2Fragment();
        this.fragment2 = line2Fragment;
        // Adding line2Fragment first is what puts it on tab 0.
        this.fragmentList.add(line2Fragment);
        this.fragmentList.add(this.fragment1);
        this.mLoading = new Loading(this);
        // The dialog can't be dismissed by the user, so it stays until one of the request or
        // download callbacks dismisses it.
        this.mLoading.setCancelable(false);
        // Created before initData because downloadCallBack.onFinish appends to it.
        this.lineData = new ArrayList<>();
        initView();
        initData();
    }

    private void initData() {
        this.mLoading.setTitle("Loading...");
        this.mLoading.show();
        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void requestSuccess(int what, final String response) {
                NewLineActivity.this.runOnUiThread(() -> {
                    try {
                        // Lower-cases the stored language for the md5 key name. With the default
                        // "US", the key becomes "key.us_line_md5".
                        String language = SPUtil.getString("key.language", "US").toLowerCase();
                        // A response without data.line_zip_info, or without either field read
                        // below, throws JSONException, and the catch only dismisses the dialog.
                        JSONObject jsonObject = new JSONObject(response).getJSONObject("data").getJSONObject("line_zip_info");
                        DownloadModel model = new DownloadModel();
                        model.setMd5(jsonObject.getString("line_zip_md5"));
                        model.setMd5Key("key." + language + "_line_md5");
                        model.setSaveFolder("line");
                        model.setFileUrl(jsonObject.getString("line_zip_url"));
                        download(model);
                    } catch (JSONException e) {
                        mLoading.dismiss();
                    }
                });
            }

            @Override
            public void requestFailed(int what, String response) {
                NewLineActivity.this.runOnUiThread(() -> mLoading.dismiss());
            }
        };
        new FLHttp(1002, callBack).request();
    }

    /**
     * FLHttpDownload.download runs on a new thread so it doesn't block the UI thread. Its result
     * comes back through downloadCallBack, and the loading dialog stays shown meanwhile.
     */
    private void download(DownloadModel model) {
        this.mLoading.setTitle("Loading...");
        new Thread(() -> {
            this.downloadRequest = new FLHttpDownload(NewLineActivity.this, model, downloadCallBack);
            this.downloadRequest.download();
        }).start();
    }

    /**
     * onError ends the chain by dismissing the dialog. onFinish parses the downloaded line list
     * and hands off to resetParentModel.
     */
    private DownloadCallBack downloadCallBack = new DownloadCallBack() {
        @Override
        public void onError(String msg) {
            NewLineActivity.this.mLoading.dismiss();
        }

        @Override
        public void onFinish() {
            // The returned text is parsed as a JSON array of regions, each with a name, an icon,
            // an id and a line_group_list of lines.
            String dataString = LineUtils.getXianlu();
            try {
                JSONArray jsonArray = new JSONArray(dataString);
                int length = jsonArray.length();
                // If a region is missing a key, the JSONException leaves the loop. Regions parsed
                // before it stay in lineData.
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ParentLineModel model = new ParentLineModel();
                    model.setArrName(jsonObject.getString("line_region_name"));
                    model.setIcon(jsonObject.getString("line_region_icon"));
                    model.setMyId(jsonObject.getString("line_region_id"));
                    model.setLineArr(NewLineActivity.this.getChildLines(jsonObject.getJSONArray("line_group_list")));
                    model.setSelected(false);
                    NewLineActivity.this.lineData.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This runs even when parsing failed, so request 1114 may be matched against an empty
            // or partial lineData.
            NewLineActivity.this.resetParentModel();
        }
    };
    private FLHttpDownload downloadRequest;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<ParentLineModel> lineData;
    private List<ParentLineModel> line1Data = new ArrayList<>();
    private List<ParentLineModel> line2Data = new ArrayList<>();
    private int[] imageResId = {R.drawable.footer2, R.drawable.footer1};

    private void resetParentModel() {
        // The request's response says which line group ids to flag. Each one found in lineData
        // gets the response's type, unlock state, unlock time and score.
        new NoHttpUtils().init(1114, this, new NoHttpUtils.OnPostCallBack() {
            // Read per entry: an entry without line_group_score leaves it null.
            String line_group_score;

            @Override
            public void onSucceed(final String response) {
                Log.e("222222", "onSucceed: " + response);
                // On success the dialog is dismissed before the body is parsed and whatever its
                // code, so neither fragment may get data while the dialog is already gone.
                NewLineActivity.this.mLoading.dismiss();
                // A Handler made without a Looper uses the current thread's Looper, so parsing
                // runs as a later message on that thread.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // With any other code, neither fragment receives setData.
                            if (jsonObject.getInt("code") == 200) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                // A missing line_group_id, line_group_type, isunlock or
                                // unlock_time throws and ends the whole parse, skipping both
                                // setData calls.
                                for (int i = 0; i < array.length(); i++) {
                                    String id = array.getJSONObject(i).getString("line_group_id");
                                    int line_group_type = array.getJSONObject(i).getInt("line_group_type");
                                    int isunlock = array.getJSONObject(i).getInt("isunlock");
                                    String unlock_time = array.getJSONObject(i).getString("unlock_time");
                                    // Reset on every entry so that an entry without a score does
                                    // not inherit the previous entry's value.
                                    line_group_score = null;
                                    try {
                                        line_group_score = array.getJSONObject(i).getString("line_group_score");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // A region is added to line1Data once, whichever of its
                                    // children match. Each matched child is flagged VIP.
                                    for (ParentLineModel model : NewLineActivity.this.lineData) {
                                        for (ChildLineModel childLineModel : model.getLineArr()) {
                                            if (childLineModel.getLineId().equals(id)) {
                                                childLineModel.setLine_group_type(line_group_type);
                                                childLineModel.setIsunlock(isunlock);
                                                childLineModel.setUnlock_time(unlock_time);
                                                childLineModel.setLine_group_score(line_group_score);
                                                childLineModel.setVip(true);
                                                if (!NewLineActivity.this.line1Data.contains(model)) {
                                                    NewLineActivity.this.line1Data.add(model);
                                                }
                                            }
                                        }
                                    }
                                }
                                NewLineActivity.this.fragment1.setData(NewLineActivity.this.line1Data);
                                // line2Data starts as every region. Any region whose name equals a
                                // line1Data region's name is then removed. With regions A, B and C
                                // where only B has a flagged line, line1Data is [B] and line2Data
                                // is [A, C].
                                NewLineActivity.this.line2Data.addAll(NewLineActivity.this.lineData);
                                Log.e("会员id1", "" + new Gson().toJson(NewLineActivity.this.line1Data));
                                Log.e("会员id2", "" + new Gson().toJson(array));
                                for (ParentLineModel parentLineModel : NewLineActivity.this.lineData) {
                                    for (ParentLineModel line1Region : NewLineActivity.this.line1Data) {
                                        if (parentLineModel.getArrName().equals(line1Region.getArrName())) {
                                            NewLineActivity.this.line2Data.remove(parentLineModel);
                                        }
                                    }
                                }
                                NewLineActivity.this.fragment2.setData(NewLineActivity.this.line2Data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailed(String failed) {
                NewLineActivity.this.mLoading.dismiss();
            }
        });
    }

    /**
     * Turns one region's line_group_list into line models with no delay and unselected. Each
     * model's parent id comes from the entry itself, not from the enclosing region.
     */
    private List<ChildLineModel> getChildLines(JSONArray array) {
        List<ChildLineModel> models = new ArrayList<>();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                ChildLineModel model = new ChildLineModel();
                model.setParentId(jsonObject.getString("line_group_region_id"));
                model.setAlertId(54);
                model.setDelay(0);
                model.setLineIp(jsonObject.getString("line_group_ip"));
                // The port arrives as a string and is converted to an int here.
                model.setLinePort(Integer.parseInt(jsonObject.getString("line_group_port")));
                model.setLineName(jsonObject.getString("line_group_name"));
                model.setLineId(jsonObject.getString("line_group_id"));
                model.setSelected(false);
                models.add(model);
            } catch (JSONException e) {
                e.printStackTrace();
                // stop at the first malformed entry
                break;
            }
        }
        return models;
    }

    /**
     * Tabs are created by setupWithViewPager, one per adapter page. Custom views must be set
     * afterwards, because setting up the pager rebuilds the tab list from the adapter.
     */
    private void initView() {
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        MyAdapter pagerAdapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.getTabView(i));
        }
    }
}
