/*
 * Backs an auto-complete dropdown of HazardBook entries and shows each entry's name. The original
 * list stays fixed. The filter builds the subset whose name or pinYinChar contains the typed text,
 * ignoring case. publishResults then copies that subset into visibilityData, which is the list the
 * adapter counts and draws. The filter is created on first request and reused after that.
 */
package com.ralvefen.laboratory.ui.instruction

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.ralvefen.laboratory.R
import com.rc.httpcore.vo.response.HazardBook
import java.util.Locale

class AutoCompleteAdapter(data: MutableList<HazardBook>? = null) : BaseAdapter(),
    Filterable {


    private class ViewHolder(val item: TextView)

    /**
     * A null argument gives an empty list. Filtering always searches this list, never
     * visibilityData.
     */
    private var originalData: MutableList<HazardBook> = data ?: mutableListOf()
    private val mLock = Any()
    private var mFilter: Filter? = null
    /**
     * A separate copy, so clearing it in publishResults leaves originalData untouched.
     */
    var visibilityData: MutableList<HazardBook> = originalData.toMutableList()

    override fun getCount(): Int {
        return visibilityData.size
    }

    override fun getItem(position: Int): HazardBook {
        return visibilityData[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view: View?
        val holder: ViewHolder
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
        // a row is first inflated.
        if (convertView == null) {
            //加载布局
            view = LayoutInflater.from(parent!!.context)
                .inflate(R.layout.item_auto_complete_drop_down, parent, false)
            val item = view.findViewById<TextView>(R.id.text1)
            holder = ViewHolder(item)
            //设置标签
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        val item = getItem(position)
        holder.item.text = item.name
        return view
    }

    override fun getFilter(): Filter {
        if (mFilter == null) {
            mFilter = InstructionFilter()
        }
        return mFilter!!
    }

    inner class InstructionFilter : Filter() {
        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val results = FilterResults()
            // Null or empty text returns a copy of the whole original list, taken under mLock.
            if (prefix == null || prefix.isEmpty()) {
                val list: MutableList<HazardBook>
                synchronized(mLock) {
                    list = originalData.toMutableList()
                }
                results.values = list
                results.count = list.size
            } else {
                // Matching is a substring test, not a prefix test. For example, "ACID" becomes
                // "acid" and matches a name like "Nitric Acid".
                val prefixString = prefix.toString().lowercase(Locale.getDefault())
                //执行筛选
                val newValues: MutableList<HazardBook> = mutableListOf()
                for (element in originalData) {
                    //转换为小写
                    val name = element.name?.lowercase(Locale.getDefault())
                    val pinYin = element.pinYinChar?.lowercase(Locale.getDefault())
                    //存在就添加，这就是筛选是否存在的代码
                    if ((name != null && name.contains(prefixString)) || (pinYin!=null && pinYin.contains(prefixString))){
                        newValues.add(element)
                    }
                }
                results.values = newValues
                results.count = newValues.size
            }
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // Both branches replace visibilityData with the results. Zero matches call
            // notifyDataSetInvalidated instead of notifyDataSetChanged.
            if (results.count > 0) {
                visibilityData.clear()
                visibilityData.addAll(results.values as Collection<HazardBook>)
                notifyDataSetChanged()
            } else {
                visibilityData.clear()
                visibilityData.addAll(results.values as Collection<HazardBook>)
                notifyDataSetInvalidated()
            }
        }
    }
}
