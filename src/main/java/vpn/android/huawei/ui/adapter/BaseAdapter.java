package vpn.android.huawei.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter of one row layout; subclasses fill each row in convert.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseHolder> {

    private final int layoutRes;
    protected List<T> mList;

    public BaseAdapter(int layoutRes, List<T> list) {
        this.layoutRes = layoutRes;
        this.mList = list;
    }

    protected abstract void convert(BaseHolder holder, T item, int position);

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        convert(holder, mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }
}
