/*
 * Shows uploaded images, one cell each, loading a thumbnail when one exists and otherwise the full
 * image URL. Binding switches the cell from its empty layout to the image view before the
 * asynchronous Coil load starts. Cells are created in onCreateViewHolder and filled by position in
 * onBindViewHolder.
 */
package com.calnodor.to.imagegen.ui.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.data.ImageModel
import com.calnodor.to.imagegen.databinding.RvImagetoreferenceItemBinding

class RvUploadedImagesAdapter(
    private val images: List<ImageModel>
) : RecyclerView.Adapter<RvUploadedImagesAdapter.UploadedImageViewHolder>() {
    inner class UploadedImageViewHolder(private val binding: RvImagetoreferenceItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(image: ImageModel) {
            // The thumbnail wins when non-null; for example, an image with only url set loads that
            // full URL.
            val uri = image.thumbnailUrl ?: image.url
            val imageLoader = Coil.imageLoader(binding.imgTop.context)
            val request = ImageRequest.Builder(binding.imgTop.context)
                .data(uri)
                .target(binding.imgTop).apply {
                    // These two lines sit inside the builder's apply but act on the views at once
                    // during bind. The empty layout is therefore hidden even if the load later
                    // fails.
                    binding.linEmpty.visibility = View.GONE
                    binding.imgTop.visibility = View.VISIBLE
                    crossfade(true)
                    // Placeholder and error share one shape, so a loading cell and a failed cell
                    // look the same.
                    placeholder(R.drawable.shape_glass_rectangle)
                    error(R.drawable.shape_glass_rectangle)
                }.build()
            imageLoader.enqueue(request)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadedImageViewHolder {
        val binding = RvImagetoreferenceItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return UploadedImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: UploadedImageViewHolder, position: Int) {
        holder.bind(images[position])
    }

    /**
     * The count follows the list given at construction; this adapter has no way to change it.
     */
    override fun getItemCount(): Int = images.size
}
