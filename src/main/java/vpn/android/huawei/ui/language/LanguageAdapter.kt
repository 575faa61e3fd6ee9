/*
 * Lists the stored locales, marking the chosen row with a check image and highlighted background.
 * The saved locale is read once when the adapter is created and marked during binding without any
 * callback; tapping a row moves the mark, calls onLocaleSelected and stores that locale.
 */
package vpn.android.huawei.ui.language

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import vpn.android.huawei.R
import vpn.android.huawei.model.LocaleDict
import vpn.android.huawei.util.CommonUtil
import vpn.android.huawei.util.StorageUtil

class LanguageAdapter(
    private val onItemClick: (LocaleDict) -> Unit,
    private val onLocaleSelected: (LocaleDict) -> Unit
)
    : RecyclerView.Adapter<LanguageHolder>() {


    /**
     * Read once at construction; an empty list when nothing is stored, giving zero rows.
     */
    var locales: List<LocaleDict> = StorageUtil.getLocaleDict() ?: emptyList()

    val savedLocale: LocaleDict? = StorageUtil.getCustomLocale()

    var context: Context? = null


    /**
     * Row currently showing the mark, so a tap can clear it before marking the new row.
     */
    var selectedHolder: LanguageHolder? = null
    var savedPosition: Int = 0


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageHolder {
        context = parent.context
        // Inflate the layout for each item
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_language_cell, parent, false)
        return LanguageHolder(view)
    }

    private fun setCellSelect(holder: LanguageHolder, item: LocaleDict) {
        holder.checkImg.setImageResource(R.mipmap.i_dianxuan2)
        holder.baseLayout.setBackgroundResource(R.drawable.line_cell_bg)
        onLocaleSelected(item)
    }

    private fun setCellUnselected(holder: LanguageHolder, item: LocaleDict) {
        holder.checkImg.setImageResource(R.mipmap.i_dianxuan1)
        holder.baseLayout.setBackgroundResource(R.color.white)
    }



    override fun onBindViewHolder(holder: LanguageHolder, position: Int) {

        // Each bind starts from the unselected look because a recycled holder may still carry
        // another row's mark.
        val item = locales[position]

        // default
        setCellUnselected(holder, item)

        holder.titleText.text = (item.label)


        // Marks the saved row directly rather than through setCellSelect, so binding never
        // triggers onLocaleSelected.
        savedLocale?.let {
            if ((it.code) == item.code) {
                selectedHolder = holder
                holder.checkImg.setImageResource(R.mipmap.i_dianxuan2)
                holder.baseLayout.setBackgroundResource(R.drawable.line_cell_bg)
            }
        }


        // On tap the old mark is cleared, then setCellSelect fires onLocaleSelected before the
        // locale is saved here.
        holder.itemView.setOnClickListener {
            selectedHolder?.let { setCellUnselected(it, item) }
            setCellSelect(holder, item)
            StorageUtil.saveCustomLocale(item)
            selectedHolder = holder
        }

        // context is captured in onCreateViewHolder, so it is set before any row binds; the flag
        // comes from assets at flags/<flag>.png.
        holder.imgFlag.setImageBitmap(context?.let { CommonUtil.loadImageFromAssets(it, "flags/${item.flag}.png") })

    }

    override fun getItemCount(): Int {
        return locales.size
    }




}
