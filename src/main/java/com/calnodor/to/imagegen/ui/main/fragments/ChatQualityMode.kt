/*
 * Names four output resolutions, declared from lowest to highest.
 */
package com.calnodor.to.imagegen.ui.main.fragments

enum class ChatQualityMode {
    p720,
    p1080,
    p2k,
    p4k
}
