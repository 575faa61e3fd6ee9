/*
 * Holds the views of one line row, found once per holder by id so that binding a row does not
 * search its layout again.
 */
package vpn.android.huawei.ui.line

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import vpn.android.huawei.R

class LineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The fields have non-null types, so a missing id makes construction throw.
     */
    var baseLayout: LinearLayout = itemView.findViewById(R.id.cell_base_layout)
    var checkImg: ImageView = itemView.findViewById(R.id.checkbox)

    var titleText: TextView = itemView.findViewById(R.id.titleLabel)
    var signalImg: ImageView = itemView.findViewById(R.id.signalImg)
    var imgFlag: ImageView = itemView.findViewById(R.id.imgFlag)
}
