/*
 * Shows generation history records as a list of rows. Each row loads its result thumbnail with
 * Coil and passes clicks on the row and its four action icons to callbacks from the caller, along
 * with the record for that row. The adapter reads the list it was given by position and by size
 * and has no method to replace it. When the data changes, the caller must therefore notify the
 * adapter or create a new one.
 */
package com.calnodor.to.imagegen.ui.main.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.decode.ImageDecoderDecoder
import coil.load
import coil.request.CachePolicy
import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.data.api.GenerationModel
import com.calnodor.to.imagegen.databinding.RvHistoryItemBinding

class HistoryRvAdapter(
    private val historyList: List<GenerationModel>,
    private val onItemClicked: (GenerationModel) -> Unit,
    private val onSaveClicked: (GenerationModel) -> Unit,
    private val onDeleteClicked: (GenerationModel) -> Unit,
    private val onShareClicked: (GenerationModel) -> Unit,
    private val onRemixClicked: (GenerationModel) -> Unit,
) :
    RecyclerView.Adapter<HistoryRvAdapter.HistoryViewHolder>() {

    inner class HistoryViewHolder(val binding: RvHistoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(historyModel: GenerationModel) {
            // A record without a result gives a null url, so only the placeholder or Coil's own
            // null handling is shown.
            binding.imgMain.load(
                historyModel.result?.thumbnailUrl
            ) {
                placeholder(R.drawable.img_placeholder)
                // Animated images are decoded with ImageDecoder where available (API 28+)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    decoderFactory(ImageDecoderDecoder.Factory())
                }
                // Crossfade is off, so a recycled row swaps straight to the new image.
                crossfade(false)
                diskCachePolicy(CachePolicy.ENABLED)
            }
            // Listeners are reassigned on every bind, so a recycled holder always reports the
            // record it currently shows, not an earlier one.
            binding.root.setOnClickListener {
                onItemClicked(historyModel)
            }
            binding.iconDownload.setOnClickListener {
                onSaveClicked(historyModel)
            }
            binding.iconRemix.setOnClickListener {
                onRemixClicked(historyModel)
            }
            binding.iconDelete.setOnClickListener {
                onDeleteClicked(historyModel)
            }

            binding.iconShare.setOnClickListener {
                onShareClicked(historyModel)
            }
            // The premium badge is hidden on every row, whatever the record holds.
            binding.imgPremium.isVisible = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val binding = RvHistoryItemBinding.inflate(
            LayoutInflater.from(
                parent.context,
            ), parent, false
        )
        return HistoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        // The position indexes straight into the list, so it must match the size given by
        // getItemCount.
        holder.bind(historyList[position])
    }

    override fun getItemCount() = historyList.size
}
