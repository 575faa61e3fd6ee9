package vpn.android.huawei.ui.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import vpn.android.huawei.R;
import vpn.android.huawei.model.ChildLineModel;
import vpn.android.huawei.model.ParentLineModel;
import vpn.android.huawei.util.CommonUtil;
import vpn.android.huawei.util.common.SPUtil;

/**
 * The earlier line screens' region list: flag, name, the best latency of the region's lines, and
 * a check on the region picked last ("key.line_group_id").
 */
public class LineAdapter extends BaseAdapter<ParentLineModel> {

    private Activity activity;
    private OnItemClickListener<ParentLineModel> itemClickListener;

    public LineAdapter(List<ParentLineModel> list) {
        super(R.layout.item_cell, list);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setItemClickListener(OnItemClickListener<ParentLineModel> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(List<ParentLineModel> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Shows the list, then measures, off the main thread, the latency of every line of the regions
     * from position on (a TCP connect to its ip and port) and updates each region's row.
     */
    public void beginPing(int position) {
        List<ParentLineModel> list = mList;
        notifyDataSetChanged();
        new Thread(() -> {
            for (int i = position; i < list.size(); i++) {
                for (ChildLineModel line : list.get(i).getLineArr()) {
                    line.setDelay(ping(line.getLineIp(), line.getLinePort()));
                }
                int index = i;
                activity.runOnUiThread(() -> {
                    if (list == mList) {
                        notifyItemChanged(index);
                    }
                });
            }
        }).start();
    }

    /** Milliseconds to connect (at least 1), or -1 when the line cannot be reached. */
    static int ping(String ip, int port) {
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, port), 3000);
            return (int) Math.max(1, (System.nanoTime() - start) / 1000000);
        } catch (IOException | IllegalArgumentException e) {
            return -1;
        }
    }

    @Override
    protected void convert(BaseHolder holder, ParentLineModel item, int position) {
        boolean current = item.getMyId() != null
                && item.getMyId().equals(SPUtil.getString("key.line_group_id", ""));
        ((ImageView) holder.getView(R.id.checkbox)).setImageResource(current ? R.mipmap.i_dianxuan2 : R.mipmap.i_dianxuan1);
        holder.getView(R.id.cell_base_layout).setBackgroundResource(current ? R.drawable.line_cell_bg : R.color.white);
        ((TextView) holder.getView(R.id.titleLabel)).setText(item.getArrName());
        int bestDelay = Integer.MAX_VALUE;
        for (ChildLineModel line : item.getLineArr()) {
            if (line.getDelay() > 0) {
                bestDelay = Math.min(bestDelay, line.getDelay());
            }
        }
        ImageView signal = (ImageView) holder.getView(R.id.signalImg);
        if (bestDelay < 80) {
            signal.setImageResource(R.mipmap.xinhao_1);
        } else if (bestDelay < 150) {
            signal.setImageResource(R.mipmap.xinhao_4);
        } else if (bestDelay < 250) {
            signal.setImageResource(R.mipmap.xinhao_3);
        } else {
            signal.setImageResource(R.mipmap.xinhao_2);
        }
        ((ImageView) holder.getView(R.id.imgFlag)).setImageBitmap(
                CommonUtil.INSTANCE.loadImageFromAssets(holder.itemView.getContext(), "flags/" + item.getIcon() + ".png"));
        holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(item));
    }
}
