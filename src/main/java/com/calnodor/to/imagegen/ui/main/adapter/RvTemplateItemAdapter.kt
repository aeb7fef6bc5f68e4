/*
 * Shows templates, each with its preset name as the title and a thumbnail loaded by Coil from
 * thumbnailUrl. A click passes the whole TemplateModel to onItemClicked. The list is taken at
 * construction and is never changed by the adapter, so the item count and contents stay fixed.
 * Each bind queues a new image request on the row's ImageView through the app-wide Coil loader.
 */
package com.calnodor.to.imagegen.ui.main.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.decode.ImageDecoderDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Scale
import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.data.TemplateModel
import com.calnodor.to.imagegen.databinding.RvTemplateItemBinding

class RvTemplateItemAdapter(
    private val list: List<TemplateModel>, private val onItemClicked: (TemplateModel) -> Unit
) : RecyclerView.Adapter<RvTemplateItemAdapter.RvTemplateItemViewHolder>() {
    inner class RvTemplateItemViewHolder(val binding: RvTemplateItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: TemplateModel) {
            binding.root.setOnClickListener {
                onItemClicked(item)
            }
            binding.txtTitle.setText(item.preset)

            val imgMain = binding.imgMain
            val imageLoader = Coil.imageLoader(imgMain.context)
            // The placeholder shows until the thumbnail loads, and then the image crossfades in
            // over 200 ms.
            val request = ImageRequest.Builder(imgMain.context)
                .data(item.thumbnailUrl)
                .target(imgMain)
            // ImageDecoderDecoder needs the platform ImageDecoder, added in API 28 (P); older
            // devices fall back to the loader's default decoders.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                request.decoderFactory(ImageDecoderDecoder.Factory())
            }
            // Only the disk cache policy is set here, so memory caching follows the shared
            // loader's settings. With no size given, the request takes its size from the target
            // view.
            request
                .placeholder(R.drawable.img_placeholder)
                .crossfade(200)
                .diskCachePolicy(CachePolicy.ENABLED)
                .scale(Scale.FILL)
                .build()
                .let { imageLoader.enqueue(it) }
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RvTemplateItemAdapter.RvTemplateItemViewHolder {
        val binding = RvTemplateItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RvTemplateItemViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: RvTemplateItemAdapter.RvTemplateItemViewHolder,
        position: Int
    ) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int = list.size

}
