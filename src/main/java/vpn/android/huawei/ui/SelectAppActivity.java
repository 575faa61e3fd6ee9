/*
 * Lets the user choose which installed apps are listed as proxied. The app list is loaded on a
 * worker thread and pushed to ProxyAppAdapter on the UI thread. On first use every app starts
 * selected, and later the selection is rebuilt from the comma-separated package list stored under
 * key.proxy. addProxyApp and removeProxyApp keep selectedLists current, and onDestroy writes it
 * back to key.proxy. A search box filters the shown list, and a toggle selects or clears all
 * entries, with its state stored under selectAll.
 */
package vpn.android.huawei.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import vpn.android.huawei.R;
import vpn.android.huawei.model.AppInfo;
import vpn.android.huawei.util.ad.ProxyAppAdapter;
import vpn.android.huawei.util.common.DispatchQueue;
import vpn.android.huawei.util.common.SPUtil;
import vpn.android.huawei.util.common.Utils;
import vpn.android.huawei.widget.Loading;

public class SelectAppActivity extends BaseActivity {
    private final String TAG = "SelectAppActivity";
    private RecyclerView appRecycler;
    /**
     * The packages saved to key.proxy. addProxyApp only adds a model that isn't already present,
     * so a package is written once.
     */
    private List<AppInfo> selectedLists = new ArrayList<>();
    private List<AppInfo> appLists = new ArrayList<>();
    private FrameLayout llBack;
    private EditText etSearch;
    private ImageView ivSelect;
    private ProxyAppAdapter adapter;
    /**
     * Starts true but is replaced in onInit by the stored value, so the first run shows everything
     * selected.
     */
    private boolean selectAll = true;
    private String appName = "";
    private Loading mLoading;
    private volatile DispatchQueue appQueue = new DispatchQueue("appQueue");

    @Override
    void SwitchLang() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectapp);
        mLoading = new Loading(this);
        mLoading.setCancelable(false);
        mLoading.setTitle("正在加载应用列表");
        mLoading.show();
        onInit();
    }

    private void onInit() {
        llBack = findViewById(R.id.llBack);
        llBack.setOnClickListener((v) -> {
            finish();
        });

        etSearch = findViewById(R.id.etName);
        // Filters only when the IME Done action is sent with non-empty text. Matching is a
        // case-sensitive substring test, so "Map" finds "Maps" but not "maps". An empty query
        // leaves the current list shown. Returning false lets the default editor handling
        // continue.
        etSearch.setOnEditorActionListener(((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard();
                appName = etSearch.getText().toString();
                if (!TextUtils.isEmpty(appName)) {
                    appQueue.postMainRunnable(() -> {
                        List<AppInfo> tempList = new ArrayList<>();
                        for (AppInfo app : appLists) {
                            if (app.getAppName().contains(appName)) {
                                tempList.add(app);
                            }
                        }
                        adapter.setData(tempList);
                        adapter.notifyDataSetChanged();
                    }, 100);
                }
            }
            return false;
        }));
        ivSelect = findViewById(R.id.ivSelect);
        selectAll = SPUtil.getBoolean("selectAll", selectAll);
        if (selectAll) {
            ivSelect.setBackgroundResource(R.drawable.ic_quanxuan);
        } else {
            ivSelect.setBackgroundResource(R.drawable.ic_buxuan);
        }
        // Changes the adapter first, then flips selectAll and persists it, so the stored value
        // describes the state just shown.
        ivSelect.setOnClickListener((v) -> {
            if (selectAll) {
                adapter.unSelectAll();
                ivSelect.setBackgroundResource(R.drawable.ic_buxuan);
            } else {
                adapter.selectAll();
                ivSelect.setBackgroundResource(R.drawable.ic_quanxuan);
            }
            adapter.notifyDataSetChanged();
            selectAll = !selectAll;
            SPUtil.putBoolean("selectAll", selectAll);
        });
        appRecycler = findViewById(R.id.appRecycler);
        appRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Starts on the empty initial list. getApps later replaces the appLists field with a new
        // list, which is why it has to call adapter.setData.
        adapter = new ProxyAppAdapter(appLists);
        adapter.setActivity(this);
        appRecycler.setAdapter(adapter);
        // Utils.getAppList runs off the UI thread. The dialog shown in onCreate stays up until
        // getApps finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getApps();
            }
        }).start();
    }

    public void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selection is written only here, so it is saved when the activity is destroyed, not
        // on each tap.
        saveProxyApps();
    }

    public void addProxyApp(AppInfo model) {
        if (!selectedLists.contains(model))
            selectedLists.add(model);
    }

    public void removeProxyApp(AppInfo model) {
        if (selectedLists.contains(model))
            selectedLists.remove(model);
    }

    /**
     * Writes each package followed by a comma. ["a", "b"] becomes "a,b,", and filterApp's
     * split(",") drops the trailing empty piece, so it reads back ["a", "b"].
     */
    private void saveProxyApps() {
        StringBuffer sb = new StringBuffer();
        SPUtil.putString("key.proxy", "");
        for (AppInfo model : selectedLists) {
            sb.append(model.getPackageName() + ",");
        }
        SPUtil.putString("key.proxy", sb.toString());
    }

    /**
     * Runs on the worker thread from onInit. It must fill appLists before filterApp, because
     * filterApp searches that list.
     */
    private void getApps() {
        appLists = Utils.getAppList(this);
        boolean first = SPUtil.getBoolean("key.firstSelect", true);
        // On the first run every installed app is selected, and the flag is cleared so later runs
        // restore from key.proxy instead.
        if (first) {
            SPUtil.putBoolean("key.firstSelect", false);
            selectedLists.addAll(appLists);
        } else {
            filterApp();
        }
        // The adapter's data, its notify and the dialog dismiss must change on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setData(appLists);
                if (selectAll) {
                    adapter.selectAll();
                }
                adapter.notifyDataSetChanged();
                mLoading.dismiss();
            }
        });
    }

    /**
     * A stored package that is no longer installed finds no match and is left out, so the next
     * save drops it.
     */
    private void filterApp() {
        String proxyApps = SPUtil.getString("key.proxy", "");
        String[] apps = proxyApps.split(",");
        for (int i = 0; i < apps.length; i++) {
            AppInfo model = checkAppIsSelect(apps[i]);
            if (model != null)
                selectedLists.add(model);
        }
    }

    /**
     * Linear search that returns the first app with the given package name and marks it selected
     * as a side effect.
     */
    private AppInfo checkAppIsSelect(String packageName) {
        for (AppInfo model : appLists) {
            if (packageName.equals(model.getPackageName())) {
                model.setSelected(true);
                return model;
            }
        }
        return null;
    }
}
