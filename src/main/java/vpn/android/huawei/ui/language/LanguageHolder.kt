/*
 * Holds the four views of one language row so LanguageAdapter can bind without repeated lookups;
 * each !! throws at construction if the inflated layout lacks that id.
 */
package vpn.android.huawei.ui.language

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import vpn.android.huawei.R

class LanguageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    var baseLayout: LinearLayout = itemView.findViewById(R.id.cell_base_layout)!!
    var checkImg: ImageView = itemView.findViewById(R.id.checkbox)!!
    var titleText: TextView = itemView.findViewById(R.id.titleLabel)!!
    var imgFlag: ImageView = itemView.findViewById(R.id.imgFlag)!!

}
