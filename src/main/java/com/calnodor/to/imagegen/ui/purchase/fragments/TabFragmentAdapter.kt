package com.calnodor.to.imagegen.ui.purchase.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * [TabFragmentAdapter] is a PagerAdapter that provides Fragments to a ViewPager.
 *
 *
 * The fragments in the [TabFragmentAdapter] are managed by a [FragmentPagerAdapter], which
 * saves and restores the state of the fragments.
 */
class TabFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * addFragment appends to both lists together, so a position indexes the same page in each.
     */
    private val fragmentList: MutableList<Fragment> = ArrayList()
    private val fragmentTitleList: MutableList<String?> = ArrayList()

    /**
     * A position outside 0 until getCount throws IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    /**
     * The result may be null when the fragment was added without a title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return fragmentTitleList[position]
    }

    fun addFragment(fragment: Fragment, title: String?) {
        fragmentList.add(fragment)
        fragmentTitleList.add(title)
    }
}
