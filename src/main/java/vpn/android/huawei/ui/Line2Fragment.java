/*
 * Shows the same region list as Line1Fragment, built on LineAdapter, and turns a tap into a line
 * selection. A region with a locked child is first unlocked through request 1113. Unlike
 * Line1Fragment, any successful reply is accepted without reading a code: the raw reply is shown
 * after the a30 text, and the region is selected a second later. Selection writes the region's id,
 * icon and name to preferences, sets AppConfig.selectLine and finishes the host activity. setData
 * relies on the adapter made in onViewCreated.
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

import vpn.android.huawei.AppConfig;
import vpn.android.huawei.R;
import vpn.android.huawei.model.ChildLineModel;
import vpn.android.huawei.model.ParentLineModel;
import vpn.android.huawei.ui.adapter.BaseAdapter;
import vpn.android.huawei.ui.adapter.LineAdapter;
import vpn.android.huawei.util.AppLanguage;
import vpn.android.huawei.util.ad.NoHttpUtils;
import vpn.android.huawei.util.common.SPUtil;
import vpn.android.huawei.util.common.T;
import vpn.android.huawei.widget.Loading;
import vpn.android.huawei.widget.SystemDialog;

public class Line2Fragment extends Fragment {

    private RecyclerView lineRecycler;
    private List<ParentLineModel> lineData;
    private LineAdapter lineAdapter;
    private String aaa;
    Loading mLoading;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the fragment_line1 layout and inflates it with no parent, so the root's layout
        // attributes are not resolved against the container.
        return inflater.inflate(R.layout.fragment_line1, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lineRecycler = view.findViewById(R.id.lineRecycler);
        lineData = new ArrayList<>();
        lineAdapter = new LineAdapter(lineData);
        lineAdapter.setActivity(getActivity());
        lineRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        lineAdapter.setItemClickListener(new BaseAdapter.OnItemClickListener<ParentLineModel>() {
            @Override
            public void onItemClick(ParentLineModel item) {
                // Only the first child with group type 2 and unlock state 2 triggers the dialog,
                // and the return after show() skips the direct selection below.
                for (ChildLineModel child:item.getLineArr()){
                    if (child.getLine_group_type()==2&&child.getIsunlock()==2){
                        SystemDialog systemDialog=new SystemDialog(getActivity());
                        // The child's score appears between the a28 and a29 texts.
                        systemDialog.setMessage(AppLanguage.getString("a28")+child.getLine_group_score()+AppLanguage.getString("a29"));
                        systemDialog.setClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The body is never inspected, so any reply that reaches onSucceed
                                // counts as an unlock, even one carrying an error code.
                                new NoHttpUtils().init(1113, child.getLineId() + "", getActivity(), new NoHttpUtils.OnPostCallBack() {
                                    @Override
                                    public void onSucceed(String response) {
                                        Log.e("jiesuo   ", "===" + response);
                                        systemDialog.dismiss();
                                        // The raw response text is appended to a30 as it arrives.
                                        T.showLong(getActivity(), AppLanguage.getString("a30")+response);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The page may be left within that second:
                                                // nothing is selected then.
                                                if (getActivity() == null) {
                                                    return;
                                                }
                                                // An unavailable region is still refused with a20
                                                // after unlocking.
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
                                        }, 1000);
                                    }

                                    @Override
                                    public void onFailed(String fail) {
                                        // A request failure closes the dialog, shows a31 and
                                        // selects nothing.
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
                // Reached only when no child needed unlocking.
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
     * Must follow onViewCreated, because lineAdapter is null before then. The list is handed over
     * as is and pinging starts from position 0.
     */
    public void setData(List<ParentLineModel> lineData) {
        this.lineData = lineData;
        lineAdapter.setData(lineData);
        lineAdapter.beginPing(0);
    }
}
