/*
 * Shows image generation results as a list of cards, one card per GenerationModel. Each card's
 * look is driven by the isLoading and success flags. The host fills the list through
 * setGenerations, which stores it in reverse order, or through addGeneration. It then replaces
 * single entries by position, task id or generation id as results arrive. Each replacement redraws
 * only that row unless USE_NOTIFY_DATA_SET_CHANGED is set. Button taps go back through the four
 * constructor callbacks, each receiving the bound model.
 */
package com.calnodor.to.imagegen.ui.main.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.data.api.GenerationModel
import com.calnodor.to.imagegen.databinding.RvChatResponseItemBinding

class RvChatAdapter(
    private val onSaveClicked: (GenerationModel) -> Unit,
    private val onRetryClicked: (GenerationModel) -> Unit,
    private val onRegenerateClicked: (GenerationModel) -> Unit,
    private val onRemixClicked: (GenerationModel) -> Unit
): RecyclerView.Adapter<RvChatAdapter.ChatViewHolder>() {
    /**
     * Backing list whose index is the adapter position, so positions passed to updateGeneration
     * follow this stored order and not the order given to setGenerations.
     */
    private val generations = mutableListOf<GenerationModel>()

    companion object {
        private const val TAG = "RvChatAdapter"
        // Shared by every instance of the adapter: when true, updateGeneration rebinds all rows
        // instead of only the changed one.
        var USE_NOTIFY_DATA_SET_CHANGED = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val binding = RvChatResponseItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChatViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        holder.bind(generations[position])
    }

    override fun getItemCount(): Int = generations.size

    inner class ChatViewHolder(private val binding: RvChatResponseItemBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(generation: GenerationModel) {
            Log.i(TAG, "Binding generation: isLoading=${generation.isLoading}, success=${generation.success}, prompt=${generation.prompt}")

            // A new layout manager and adapter are built on every bind. The else branch hides the
            // list so that a recycled card does not keep showing another item's uploads.
            if (generation.uploadedImages.isNotEmpty()) {
                binding.rvUploadedImages.visibility = View.VISIBLE
                binding.rvUploadedImages.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
                binding.rvUploadedImages.adapter = RvUploadedImagesAdapter(generation.uploadedImages)
            } else {
                binding.rvUploadedImages.visibility = View.GONE
            }

            binding.txtPrompt.text = generation.prompt ?: "No prompt provided"
            binding.txtResultState.visibility = View.VISIBLE

            // Loading takes precedence over success, so a model with isLoading true shows
            // "Loading..." whatever success holds.
            if (generation.isLoading) {
                binding.progressLoading.visibility = View.VISIBLE
                binding.txtResultState.text = "Loading..."
            } else {
                binding.progressLoading.visibility = View.GONE
                binding.txtResultState.text = if (generation.success) {
                     "Ready!"}
                else {
                    "Failed"
                }
            }

            // Each branch sets the animation, the error block and the result image together, so
            // exactly one of them is visible. Recycled views may carry visibility left over from
            // an earlier item, which is why all three are set every time.
            if(generation.isLoading) {
                binding.animLoading.visibility = View.VISIBLE
                binding.animLoading.playAnimation()
                binding.linError.visibility = View.GONE
                binding.imgResult.visibility = View.GONE
            } else if(!generation.success) {
                binding.animLoading.visibility = View.GONE
                binding.animLoading.cancelAnimation()
                binding.linError.visibility = View.VISIBLE
                binding.imgResult.visibility = View.GONE
                // A null or blank message falls back to the default two-line text.
                binding.txtError.text = generation.message?.takeIf { it.isNotBlank() } ?: "Oops! Something went\nwrong"
            } else {
                binding.animLoading.visibility = View.GONE
                binding.animLoading.cancelAnimation()
                binding.linError.visibility = View.GONE
                binding.imgResult.visibility = View.VISIBLE
                // The image is loaded asynchronously through Coil's shared loader into imgResult,
                // with a crossfade and with the placeholder shown until it arrives. No request is
                // made when result or url is null.
                generation.result?.let { result ->
                    result.url?.let { url ->
                        val imgResult = binding.imgResult
                        val loader: ImageLoader = Coil.imageLoader(imgResult.context)
                        val builder = ImageRequest.Builder(imgResult.context)
                            .data(url)
                            .target(imgResult)
                        builder.crossfade(true)
                        builder.placeholder(R.drawable.shape_glass_rectangle)
                        loader.enqueue(builder.build())
                    }
                }
            }

            // Handle button visibility based on state
            if (generation.success && !generation.isLoading) {
                binding.linResultSuccessButtons.visibility = View.VISIBLE
                binding.linResultFailedButtons.visibility = View.GONE
            } else if (!generation.success && !generation.isLoading) {
                binding.linResultSuccessButtons.visibility = View.GONE
                binding.linResultFailedButtons.visibility = View.VISIBLE
            } else {
                // While loading, neither button row is shown.
                binding.linResultSuccessButtons.visibility = View.GONE
                binding.linResultFailedButtons.visibility = View.GONE
            }

            // Listeners are set again on every bind so that they capture this generation and not
            // one from an earlier use of the recycled holder.
            binding.linSave.setOnClickListener { onSaveClicked(generation) }
            binding.linRegenerate.setOnClickListener { onRegenerateClicked(generation) }
            binding.linRemix.setOnClickListener { onRemixClicked(generation) }
            binding.linRetry.setOnClickListener { onRetryClicked(generation) }
        }
    }

    /**
     * Replaces the whole list in reverse order. For example, input [A, B, C] gives position 0 = C,
     * 1 = B and 2 = A, followed by a full redraw.
     */
    fun setGenerations(newGenerations: List<GenerationModel>) {
        Log.i(TAG, "setGenerations called with ${newGenerations.size} generations")
        generations.clear()
        generations.addAll(newGenerations.reversed())
        notifyDataSetChanged()
    }

    /**
     * Appends at the end of the stored order. For example, after setGenerations([A, B]) the list
     * is [B, A], and addGeneration(C) makes it [B, A, C] with C inserted at position 2.
     */
    fun addGeneration(generation: GenerationModel) {
        generations.add(generation)
        notifyItemInserted(generations.size - 1)
    }

    /**
     * A position outside 0 until size is ignored without any error or notification.
     */
    fun updateGeneration(position: Int, generation: GenerationModel) {
        if (position >= 0 && position < generations.size) {
            generations[position] = generation
            if(USE_NOTIFY_DATA_SET_CHANGED) {
                notifyDataSetChanged()
            } else {
                notifyItemChanged(position)
            }
        }
    }

    fun updateGenerationByTaskId(taskId: String, generation: GenerationModel) {
        // Only the first entry with a matching taskId is replaced; if there is no match, nothing
        // changes.
        val index = generations.indexOfFirst { it.taskId == taskId }
        if (index != -1) {
            updateGeneration(index, generation)
        }
    }

    fun updateGenerationByGenerationId(generationId: String, generation: GenerationModel) {
        val index = generations.indexOfFirst { it.generationId == generationId }
        if (index != -1) {
            updateGeneration(index, generation)
        }
    }

    /**
     * Returns a copy in display order, so later changes to the adapter do not show up in it.
     */
    fun getGenerations(): List<GenerationModel> = generations.toList()
}
