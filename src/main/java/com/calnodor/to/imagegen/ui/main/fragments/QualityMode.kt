/*
 * Holds the two output quality choices, 1080p and 720p.
 */
package com.calnodor.to.imagegen.ui.main.fragments

enum class QualityMode { p1080, p720 }
