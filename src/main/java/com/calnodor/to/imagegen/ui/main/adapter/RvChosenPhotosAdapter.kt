/*
 * Keeps up to three chosen reference photos for a RecyclerView, holding an empty "choose" slot at
 * index 0 while there is room. The host fills a slot with addPhoto, which reports the photo's
 * final index through onPhotoChosen. Upload progress and the thumbnail then arrive at that index
 * through setPhotoUploading and updatePhotoThumbnail. Each change rewrites the list entry and
 * calls notifyDataSetChanged, and bind reads the entry's isEmpty, isUploading, thumbnailUrl and
 * uri to decide which views show. Removal keeps the empty slot first and passes the dropped URI to
 * onPhotoRemoved.
 */
package com.calnodor.to.imagegen.ui.main.adapter

import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.decode.ImageDecoderDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Scale
import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.databinding.RvImagetoreferenceItemBinding

class RvChosenPhotosAdapter(
    private val onItemClicked: (position: Int) -> Unit,
    private val onPhotoRemoved: (Uri) -> Unit,
    private val onPhotoChosen: (position: Int, uri: Uri) -> Unit,
    private val onThumbnailReceived: (position: Int, thumbnailUrl: String) -> Unit = { _, _ -> }
) : RecyclerView.Adapter<RvChosenPhotosAdapter.ChosenPhotoViewHolder>() {

    // Starts with one default entry, which the isEmpty checks below treat as the empty slot.
    private val photos = mutableListOf(ChosenPhoto())
    // Caps the list size with the empty slot counted, so once three photos fill the list no empty
    // slot is added.
    private val maxPhotos = 3

    inner class ChosenPhotoViewHolder(private val binding: RvImagetoreferenceItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The click listeners below capture the adapter position as it was at bind time.
         */
        fun bind(photo: ChosenPhoto, position: Int) {
            if (photo.isEmpty) {
                // Show placeholder
                binding.apply {
                    linEmpty.visibility = View.VISIBLE
                    imgTop.visibility = View.GONE
                    iconClose.visibility = View.GONE
                    progressBar.visibility = View.GONE
                    relChoose.setOnClickListener {
                        onItemClicked(position)
                    }
                }
            } else {
                binding.apply {
                    imgTop.visibility = View.VISIBLE
                    linEmpty.visibility = View.GONE
                    
                    // Show progress bar if uploading, otherwise show close button
                    if (photo.isUploading) {
                        progressBar.visibility = View.VISIBLE
                        iconClose.visibility = View.GONE
                    } else {
                        progressBar.visibility = View.GONE
                        iconClose.visibility = View.VISIBLE
                    }
                    
                    // Use thumbnail URL if available, otherwise use original URI
                    val imageData = photo.thumbnailUrl ?: photo.uri
                    // A thumbnail URL from the upload is used before the local URI; when both are
                    // null, no load request is made.
                    imageData?.let { data ->
                        val imageLoader = Coil.imageLoader(imgTop.context)
                        val request = ImageRequest.Builder(imgTop.context)
                            .data(data)
                            .target(imgTop)
                        // ImageDecoderDecoder relies on the platform ImageDecoder, which exists
                        // from API 28 (P); older devices use the loader's default decoders.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            request.decoderFactory(ImageDecoderDecoder.Factory())
                        }
                        // Loads are capped at 2048x2048 and fill the target, with both caches on
                        // so the rebind after each notifyDataSetChanged can reuse the image.
                        request
                            .placeholder(R.drawable.img_placeholder)
                            .crossfade(200)
                            .diskCachePolicy(CachePolicy.ENABLED)
                            .memoryCachePolicy(CachePolicy.ENABLED)
                            .scale(Scale.FILL)
                            .size(2048, 2048)
                            .build()
                            .let { imageLoader.enqueue(it) }
                    }
                    relChoose.setOnClickListener {
                        onItemClicked(position)
                    }
                    iconClose.setOnClickListener {
                        removePhoto(position)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChosenPhotoViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = RvImagetoreferenceItemBinding.inflate(inflater, parent, false)
        return ChosenPhotoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChosenPhotoViewHolder, position: Int) {
        holder.bind(photos[position], position)
    }

    override fun getItemCount(): Int = photos.size

    // Fills the slot at position with an uploading photo, then adds a new empty slot at index 0 if
    // there is room and none is left. From [empty], addPhoto(0, a) gives [a], then [empty, a], and
    // onPhotoChosen gets 1. From [empty, b, a], the same call with c gives [c, b, a] with no new
    // slot and reports 0. Positions at or past the end do nothing.
    fun addPhoto(position: Int, uri: Uri) {
        if (position < photos.size) {
            // A newly chosen photo starts in the uploading state
            photos[position] = ChosenPhoto(uri, null, false, true)
            notifyDataSetChanged()

            // Add a new empty slot if we haven't reached the max and there's no empty slot
            val shouldAddNewPlaceholder = photos.size < maxPhotos && photos.none { it.isEmpty }
            if (shouldAddNewPlaceholder) {
                photos.add(0, ChosenPhoto())
                notifyDataSetChanged()
            }

            // Shift the position by 1 if a new placeholder was added at the top
            val actualPosition = if (shouldAddNewPlaceholder) position + 1 else position
            onPhotoChosen(actualPosition, uri)
        }
    }
    
    /**
     * Set upload state for a photo at the given position
     */
    fun setPhotoUploading(position: Int, isUploading: Boolean) {
        // Positions past the end and the empty slot are ignored.
        if (position < photos.size && !photos[position].isEmpty) {
            photos[position] = photos[position].copy(isUploading = isUploading)
            notifyDataSetChanged()
        }
    }
    
    /**
     * Update thumbnail URL for a photo at the given position
     */
    fun updatePhotoThumbnail(position: Int, thumbnailUrl: String) {
        if (position < photos.size && !photos[position].isEmpty) {
            // Clearing isUploading here makes bind swap the progress bar for the close icon.
            photos[position] = photos[position].copy(
                thumbnailUrl = thumbnailUrl,
                isUploading = false
            )
            notifyDataSetChanged()
        }
    }
    
    /**
     * Check if any photo is currently uploading
     */
    fun isAnyPhotoUploading(): Boolean {
        return photos.any { !it.isEmpty && it.isUploading }
    }
    
    /**
     * Find position of a photo by its URI
     */
    fun findPositionByUri(uri: Uri): Int {
        // Returns -1 when no filled slot holds this URI.
        return photos.indexOfFirst { !it.isEmpty && it.uri == uri }
    }

    // Drops a filled slot and keeps an empty slot at index 0. For example, removing index 1 from
    // [c, b, a] gives [c, a], then [empty, c, a]. onPhotoRemoved gets the URI only after the list
    // is updated.
    fun removePhoto(position: Int) {
        if (position < photos.size && !photos[position].isEmpty) {
            val removedUri = photos[position].uri
            photos.removeAt(position)
            // A full list has no empty slot, so removing a photo from it needs a new one.
            if (photos.none { it.isEmpty }) {
                photos.add(0, ChosenPhoto())
                notifyDataSetChanged()
            } else {
                // Keep the empty slot at the top
                val index = photos.indexOfFirst { it.isEmpty }
                // An empty slot found further down is moved back to index 0.
                if (index > 0) {
                    photos.removeAt(index).let { photos.add(0, it) }
                    notifyDataSetChanged()
                }
            }
            notifyDataSetChanged()
            if (removedUri != null){
                onPhotoRemoved(removedUri)
            }
        }
    }

    fun getPhotos(): List<Uri> {
        return photos.filter { !it.isEmpty }.mapNotNull { it.uri }
    }

    fun removeAllPhotos() {
        // The URIs are collected before clear because the list is the only place they are held;
        // the callbacks run after the list is reset to a single empty slot.
        val urisToRemove = photos.filter { !it.isEmpty }.mapNotNull { it.uri }
        photos.clear()

        // Add a new empty placeholder
        photos.add(ChosenPhoto())
        notifyDataSetChanged()

        urisToRemove.forEach { uri ->
            onPhotoRemoved(uri)
        }
    }

}
