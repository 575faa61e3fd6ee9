/*
 * RecyclerView adapter that lists lines with a title, a flag image from assets and a signal icon
 * picked from the ping. The chosen line is persisted through StorageUtil. On bind, the row
 * matching the saved line is highlighted and kept in selectedHolder. A click clears that holder,
 * highlights the tapped row, reports it via onLineSelected and saves it. updateLines swaps the
 * list and rebinds all rows.
 */
package vpn.android.huawei.ui.line

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import vpn.android.huawei.R
import vpn.android.huawei.model.Line
import vpn.android.huawei.util.CommonUtil
import vpn.android.huawei.util.StorageUtil

class LineAdapter(
    private var lines: List<Line> = emptyList(),
    private val onLineSelected: (Line) -> Unit
) : RecyclerView.Adapter<LineViewHolder>() {

    /**
     * Read once when the adapter is built; later clicks save through StorageUtil but do not change
     * this value, so bind-time highlighting keeps matching it.
     */
    val savedLine = StorageUtil.getCustomLine()
    var selectedHolder: LineViewHolder? = null
    var context: Context? = null
    var savedPosition = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineViewHolder {
        // Kept for loading flag images in onBindViewHolder; it stays null until the first holder
        // is created.
        context = parent.context
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_cell, parent, false)

        if (StorageUtil.getCustomLine()!=null) {
            // indexOfFirst gives -1 when the saved line's id is not in the list, and it compares
            // only id, not is_free.
            savedPosition = lines.indexOfFirst { it.id == StorageUtil.getCustomLine()?.id }
        }
        return LineViewHolder(itemView)
    }

    //选择当前
    private fun setCellSelect(holder: LineViewHolder, item: Line) {
        holder.checkImg.setImageResource(R.mipmap.i_dianxuan2)
        holder.baseLayout.setBackgroundResource(R.drawable.line_cell_bg)
        onLineSelected(item)
    }
    //取消选择
    private fun setCellUnselected(holder: LineViewHolder, item: Line) {
        holder.checkImg.setImageResource(R.mipmap.i_dianxuan1)
        holder.baseLayout.setBackgroundResource(R.color.white)
    }

    override fun onBindViewHolder(holder: LineViewHolder, position: Int) {
        val line = lines[position]
        // Reset first because a recycled holder may still show the highlight of the row it bound
        // before.
        setCellUnselected(holder,line)
        holder.titleText.text = line.title
        holder.apply {
            if (savedLine != null) {
                if (line.id == savedLine.id && line.is_free == savedLine.is_free) {
                    selectedHolder = holder
                    holder.checkImg.setImageResource(R.mipmap.i_dianxuan2)
                    holder.baseLayout.setBackgroundResource(R.drawable.line_cell_bg)
                }
            }
        }
        // 设置ping值
        val ping = line.ping?.toInt() ?: 0
        // Example: a ping of 120 fails the first test and passes the second, giving xinhao_4; a
        // null ping counts as 0, giving xinhao_1.
        if (ping < 80) {
            holder.signalImg.setImageResource(R.mipmap.xinhao_1)
        } else if (ping < 150) {
            holder.signalImg.setImageResource(R.mipmap.xinhao_4)
        } else if (ping < 250) {
            holder.signalImg.setImageResource(R.mipmap.xinhao_3)
        } else {
            holder.signalImg.setImageResource(R.mipmap.xinhao_2)
        }

        // 设置点击事件
        holder.itemView.setOnClickListener {
            // selectedHolder is the last highlighted holder. Clearing it first keeps a single row
            // marked.
            selectedHolder?.let {
                setCellUnselected(it,line)
            }
            setCellSelect(holder, line)
            StorageUtil.saveCustomLine(line)
            selectedHolder = holder
        }
        // 设置旗帜
        holder.imgFlag.setImageBitmap(
            context?.let { CommonUtil.loadImageFromAssets(it, "flags/" + line.flag + ".png") })
    }

    override fun getItemCount(): Int = lines.size

    fun updateLines(newLines: List<Line>) {
        lines = newLines
        // Rebinds every row, so the highlight is recomputed from savedLine.
        notifyDataSetChanged()
    }
}
