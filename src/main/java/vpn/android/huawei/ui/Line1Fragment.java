/*
 * Shows a list of line regions and turns a tap on a region into a line selection. The host passes
 * regions to setData, which hands them to the LineAdapter2 built in onViewCreated and starts
 * pinging from position 0, so setData only works after the view is created. A region holding a
 * child with group type 2 and unlock state 2 first asks, through a SystemDialog, to unlock that
 * child with request 1113, and it is selected only when the reply carries code 200. Selecting
 * stores the region's id, icon and name in preferences, sets AppConfig.selectLine and finishes the
 * host activity.
 */
package vpn.android.huawei.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vpn.android.huawei.AppConfig;
import vpn.android.huawei.R;
import vpn.android.huawei.model.ChildLineModel;
import vpn.android.huawei.model.ParentLineModel;
import vpn.android.huawei.ui.adapter.BaseAdapter;
import vpn.android.huawei.ui.adapter.LineAdapter2;
import vpn.android.huawei.util.AppLanguage;
import vpn.android.huawei.util.ad.NoHttpUtils;
import vpn.android.huawei.util.common.SPUtil;
import vpn.android.huawei.util.common.T;
import vpn.android.huawei.widget.Loading;
import vpn.android.huawei.widget.SystemDialog;

public class Line1Fragment extends Fragment {

    private RecyclerView lineRecycler;
    private List<ParentLineModel> lineData;
    private LineAdapter2 lineAdapter;
    Loading mLoading;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root view's layout attributes are not resolved against
        // the container.
        return inflater.inflate(R.layout.fragment_line1, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lineRecycler = view.findViewById(R.id.lineRecycler);
        lineData = new ArrayList<>();
        // The adapter starts with the empty list, so no rows show until setData supplies regions.
        lineAdapter = new LineAdapter2(lineData);
        lineAdapter.setActivity(getActivity());
        lineRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        lineAdapter.setItemClickListener(new BaseAdapter.OnItemClickListener<ParentLineModel>() {
            @Override
            public void onItemClick(ParentLineModel item) {
                // Only the first child that is both type 2 and unlock state 2 is acted on, and the
                // return after show() ends the tap there. The direct selection at the bottom runs
                // only when no child matches.
                for (ChildLineModel child:item.getLineArr()){
                    if (child.getLine_group_type()==2&&child.getIsunlock()==2){
                        SystemDialog systemDialog=new SystemDialog(getActivity());
                        // The message puts the child's score between the a28 and a29 texts.
                        systemDialog.setMessage(AppLanguage.getString("a28")+child.getLine_group_score()+AppLanguage.getString("a29"));
                        systemDialog.setClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Request 1113 sends the child's line id as a string, and the
                                // dialog stays open until a reply or a failure arrives.
                                new NoHttpUtils().init(1113, child.getLineId() + "", getActivity(), new NoHttpUtils.OnPostCallBack() {
                                    @Override
                                    public void onSucceed(String response) {
                                        Log.e("jiesuo   ", "===" + response);
                                        systemDialog.dismiss();
                                        try {
                                            JSONObject reply = new JSONObject(response);
                                            // Only code 200 counts as unlocked, and any other code
                                            // shows a31 and selects nothing. A body that is not
                                            // JSON or has no code is only printed, with the dialog
                                            // already closed.
                                            if (reply.getInt("code") == 200) {
                                                // The selection runs one second after the reply and
                                                // not at once.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The page may be left within that second:
                                                        // nothing is selected then.
                                                        if (getActivity() == null) {
                                                            return;
                                                        }
                                                        // A region that reports itself unavailable is not
                                                        // selected even after an unlock. It shows a20
                                                        // instead.
                                                        if (item.isAvailable()) {
                                                            // These three preference keys and
                                                            // AppConfig.selectLine are the same state the direct
                                                            // path below writes, so both paths leave an
                                                            // identical selection.
                                                            SPUtil.putString("key.line_group_id", item.getMyId());
                                                            SPUtil.putString("key.line_icon", item.getIcon());
                                                            SPUtil.putString("key.line_name", item.getArrName());
                                                            AppConfig.selectLine = item;
                                                            getActivity().finish();
                                                        } else {
                                                            T.showShort(getActivity(), AppLanguage.getString("a20"));
                                                        }
                                                    }
                                                }, 1000);

                                            } else {
                                                T.showLong(getActivity(), AppLanguage.getString("a31"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onFailed(String fail) {
                                        // On a request failure the dialog closes, a31 is shown and
                                        // the region stays unselected.
                                        systemDialog.dismiss();
                                        T.showLong(getActivity(), AppLanguage.getString("a31"));

                                    }
                                });
                            }
                        });
                        systemDialog.show();
                        return;
                    }
                }
                // Reached only when no child of the region needed unlocking.
                if (item.isAvailable()) {
                    SPUtil.putString("key.line_group_id", item.getMyId());
                    SPUtil.putString("key.line_icon", item.getIcon());
                    SPUtil.putString("key.line_name", item.getArrName());
                    AppConfig.selectLine = item;
                    getActivity().finish();
                } else {
                    T.showShort(getActivity(), AppLanguage.getString("a20"));
                }
            }
        });
        lineRecycler.setAdapter(lineAdapter);
        mLoading=new Loading(getActivity());
        mLoading.setCancelable(false);
    }

    /**
     * Replaces the list reference, gives it to the adapter and starts pinging from position 0.
     * lineAdapter is only created in onViewCreated, so a call before that throws a
     * NullPointerException.
     */
    public void setData(List<ParentLineModel> lineData) {
        this.lineData = lineData;
        lineAdapter.setData(lineData);
        lineAdapter.beginPing(0);
    }
}
