/*
 * Shows a fixed list of templates as tiles, each with a thumbnail and its preset text, and reports
 * a tapped template through the callback given to the constructor. RecyclerView creates holders in
 * onCreateViewHolder, and onBindViewHolder passes the item at each position to bind. bind sets the
 * click target, starts an asynchronous Coil load into the image view and fills the title.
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
import com.calnodor.to.imagegen.databinding.RvTodayfreeMainBinding

class RvTodayFreeAdapter(
    private val list: List<TemplateModel>,
    private val onItemClicked: (TemplateModel) -> Unit
) :
    RecyclerView.Adapter<RvTodayFreeAdapter.ToDayFreeViewHolder>() {

    inner class ToDayFreeViewHolder(val binding: RvTodayfreeMainBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: TemplateModel) {
            // The listener is replaced on every bind, so a recycled holder always reports the item
            // it currently shows.
            binding.root.setOnClickListener {
                onItemClicked(item)
            }
            // The request only queues work; the image appears in imgMain later, with the
            // placeholder drawable shown meanwhile.
            val imageLoader = Coil.imageLoader(binding.imgMain.context)
            val request = ImageRequest.Builder(binding.imgMain.context)
                .data(item.thumbnailUrl)
                .target(binding.imgMain)
                .apply {
                    placeholder(R.drawable.img_placeholder)
                    // ImageDecoderDecoder relies on the platform ImageDecoder from API 28, so
                    // older devices keep Coil's default decoders.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        decoderFactory(ImageDecoderDecoder.Factory())
                    }
                    crossfade(false)
                    diskCachePolicy(CachePolicy.ENABLED)
                    // FILL scales the image to cover the whole view bounds.
                    scale(Scale.FILL)
                }.build()
            imageLoader.enqueue(request)
            binding.txtTitle.text = item.preset
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToDayFreeViewHolder {
        val binding = RvTodayfreeMainBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ToDayFreeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ToDayFreeViewHolder, position: Int) {
        holder.bind(list[position])
    }

    /**
     * An empty list yields zero tiles and no holder is ever bound.
     */
    override fun getItemCount() = list.size
}
