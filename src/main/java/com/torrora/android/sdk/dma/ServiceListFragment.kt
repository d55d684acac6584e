/*
 * Renders consent items, passed as a serializable fragment argument, as one inflated row each
 * inside a linear layout. Every row shows the same allowed or denied label, read from the
 * activity's selected option. refresh rebuilds all rows and can be run again after that option
 * changes.
 */
package com.torrora.android.sdk.dma

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.gamesdk.login.ConsentItem
import com.torrora.android.sdk.R

/** Lists consent items with the current allow/deny choice of [DMAOptionUI2ConfigActivity]. */
class ServiceListFragment : Fragment() {
    companion object {
        /**
         * The list lives in the arguments, so it survives the fragment being recreated.
         */
        fun create(list: ArrayList<ConsentItem>) = ServiceListFragment().apply {
            arguments = Bundle().apply { putSerializable("items", list) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.hw_fragment_service_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        refresh()
    }

    fun refresh() {
        // Before the view exists there is nothing to fill, so this returns.
        val itemsView = view?.findViewById<LinearLayout>(R.id.ll_items) ?: return
        // Old rows are removed first, so repeated refreshes do not stack duplicates.
        itemsView.removeAllViews()
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val items = requireArguments().getSerializable("items") as List<ConsentItem>
        // Option 1 shows allowed and any other value shows denied; the label is read once for all
        // rows.
        val state = getString(if (DMAOptionUI2ConfigActivity.getSelectedOption() == 1) R.string.sdk_dma_allowed else R.string.sdk_dma_denied)
        for (item in items) {
            val row = layoutInflater.inflate(R.layout.hw_item_consent, itemsView, false)
            row.findViewById<TextView>(R.id.tv_title).text = item.title
            row.findViewById<TextView>(R.id.tv_state).text = state
            row.findViewById<TextView>(R.id.tv_content).text =
                listOf(item.description, item.detail).filter { it.isNotEmpty() }.joinToString("\n")
            itemsView.addView(row)
        }
    }
}
