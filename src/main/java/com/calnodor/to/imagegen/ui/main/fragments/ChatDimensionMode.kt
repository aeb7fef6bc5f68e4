/*
 * Names four aspect ratios, each constant spelling out width by height.
 */
package com.calnodor.to.imagegen.ui.main.fragments

enum class ChatDimensionMode {
    OneByOne,
    SixteenByNine,
    NineBySixteen,
    FourByThree
}
