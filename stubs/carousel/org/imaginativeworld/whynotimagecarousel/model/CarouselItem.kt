// Part of a small stand-in for the carousel library, which Maven Central does not serve.
package org.imaginativeworld.whynotimagecarousel.model

/** One page of an ImageCarousel: an image address and a caption, either of which may be missing. */
data class CarouselItem(
    val imageUrl: String?,
    val caption: String?,
)
