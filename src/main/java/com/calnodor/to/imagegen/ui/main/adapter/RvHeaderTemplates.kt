/*
 * Binds a fixed list of category tabs, each showing its name and reporting its model and index to
 * onItemClicked. The adapter does not change selectedPosition on a click. The host sets it and
 * must refresh the rows, since bind is the only place where the underline's visibility is decided.
 */
package com.calnodor.to.imagegen.ui.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calnodor.to.imagegen.data.CategoryModel
import com.calnodor.to.imagegen.databinding.RvTemplateheaderItemBinding

/**
 * Shows category tabs. Only the row at selectedPosition shows the bottom underline.
 */
class RvHeaderTemplates(
    private val list: List<CategoryModel>,
    private val onItemClicked: (CategoryModel, Int) -> Unit
) : RecyclerView.Adapter<RvHeaderTemplates.RvHeaderTemplatesViewHolder>() {
    inner class RvHeaderTemplatesViewHolder(val binding: RvTemplateheaderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: CategoryModel, position: Int) {
            binding.txtTitle.setText(item.categoryName)
            binding.root.setOnClickListener {
                // Reports the position captured when this row was last bound.
                onItemClicked(item, position)
            }
            binding.viewBottomHeader.visibility = if (position == selectedPosition) View.VISIBLE else View.GONE
        }
    }


    /**
     * Defaults to the first tab. Assigning it calls no notify method, so rows change only when
     * they are next rebound.
     */
    var selectedPosition: Int = 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RvHeaderTemplates.RvHeaderTemplatesViewHolder {
        val binding = RvTemplateheaderItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RvHeaderTemplatesViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: RvHeaderTemplates.RvHeaderTemplatesViewHolder,
        position: Int
    ) {
        holder.bind(list[position], position)
    }

    override fun getItemCount(): Int = list.size

}
