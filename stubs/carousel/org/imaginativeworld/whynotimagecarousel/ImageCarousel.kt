// A small stand-in for the carousel library org.imaginativeworld.whynotimagecarousel, which Maven
// Central does not serve. It has only what SingleTemplateActivity uses: a horizontal RecyclerView
// that snaps one full-width page at a time, with pages made and bound by a CarouselListener.
package org.imaginativeworld.whynotimagecarousel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import org.imaginativeworld.whynotimagecarousel.listener.CarouselListener
import org.imaginativeworld.whynotimagecarousel.model.CarouselItem

class ImageCarousel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    private val snapHelper = PagerSnapHelper()
    private val adapter = Adapter()
    private val recyclerView = RecyclerView(context).also {
        it.layoutManager = layoutManager
        it.adapter = adapter
        snapHelper.attachToRecyclerView(it)
        addView(it, LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    private var items: List<CarouselItem> = emptyList()

    /**
     * Makes and binds the pages. Until one is set the carousel shows no pages, so setData may come
     * first.
     */
    var carouselListener: CarouselListener? = null
        set(value) {
            field = value
            adapter.notifyDataSetChanged()
        }

    /**
     * The position of the page snapped into view, or 0 when no page is laid out yet (for example
     * with no data).
     */
    val currentPosition: Int
        get() = snapHelper.findSnapView(layoutManager)?.let { layoutManager.getPosition(it) } ?: 0

    /**
     * Nothing here plays by itself (no auto-play, no timers), so there is nothing to pause or
     * resume with the lifecycle, and it is not kept.
     */
    fun registerLifecycle(lifecycle: Lifecycle) = Unit

    /** Shows [data] from its first page. The list is copied, so later changes to it don't show. */
    fun setData(data: List<CarouselItem>) {
        items = data.toList()
        adapter.notifyDataSetChanged()
        recyclerView.scrollToPosition(0)
    }

    private class Holder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class Adapter : RecyclerView.Adapter<Holder>() {
        override fun getItemCount(): Int = if (carouselListener == null) 0 else items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = carouselListener!!.onCreateViewHolder(inflater, parent)
            // Each page takes the full width, so the snap helper moves one item per swipe.
            val root = binding.root
            val params = root.layoutParams ?: RecyclerView.LayoutParams(0, MATCH_PARENT)
            root.layoutParams = params.apply { width = MATCH_PARENT }
            return Holder(binding)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            carouselListener?.onBindViewHolder(holder.binding, items[position], position)
        }
    }
}
