// Part of a small stand-in for the carousel library, which Maven Central does not serve.
package org.imaginativeworld.whynotimagecarousel.listener

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import org.imaginativeworld.whynotimagecarousel.model.CarouselItem

/** Makes and fills the pages of an ImageCarousel. */
interface CarouselListener {
    /** Inflates one page into [parent] without attaching it. */
    fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): ViewBinding

    /** Shows [item], at [position], in a page from onCreateViewHolder. Does nothing by default. */
    fun onBindViewHolder(binding: ViewBinding, item: CarouselItem, position: Int) {}
}
