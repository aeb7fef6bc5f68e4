/*
 * Names two image shapes: square, and portrait (taller than wide).
 */
package com.calnodor.to.imagegen.ui.main.fragments

enum class DimensionMode { Square, Portrait }
