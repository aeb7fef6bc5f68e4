/*
 * Shows string options as rows, drawing the row at selectedPosition with the selected glass
 * background and all others with the plain one. A click only reports the position and text to
 * onItemClicked. The host then calls setSelectedPosition, which rebinds the old and new rows so
 * that only the new one looks selected.
 */
package com.calnodor.to.imagegen.ui.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.databinding.RvSelectableItemBinding

class RvSelectableAdapter(
    private val items: List<String>,
    private var selectedPosition: Int = 0,
    private val onItemClicked: (position: Int, item: String) -> Unit
) : RecyclerView.Adapter<RvSelectableAdapter.SelectableViewHolder>() {

    inner class SelectableViewHolder(val binding: RvSelectableItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: String, position: Int) {
            binding.txtTitle.setText(item)
            
            if (position == selectedPosition) {
                binding.root.setBackgroundResource(R.drawable.shape_glass_rectangle_selected)
            } else {
                binding.root.setBackgroundResource(R.drawable.shape_glass_rectangle)
            }
            
            // The click does not change selectedPosition itself; the highlight stays put until
            // setSelectedPosition is called.
            binding.root.setOnClickListener {
                onItemClicked(position, item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableViewHolder {
        val binding = RvSelectableItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SelectableViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SelectableViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Rebinds just the two affected rows: moving from 0 to 2 refreshes rows 0 and 2. Passing the
     * current position refreshes that one row twice.
     */
    fun setSelectedPosition(position: Int) {
        val oldPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(oldPosition)
        notifyItemChanged(selectedPosition)
    }
}
