/*
 * Holds the two option kinds that can be selected: dimension, quality.
 */
package com.calnodor.to.imagegen.ui.main.fragments

enum class SelectionMode { DIMENSION, QUALITY }
