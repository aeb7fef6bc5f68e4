/*
 * Builds the explore screen from the activity-shared view model's templates data: a horizontal
 * header of categories, a ViewPager with one page per category, and a horizontal list of today's
 * free templates. The header and pager stay in step: a header tap moves the pager, and a page
 * change highlights and scrolls to the matching header item. Tapping a free template opens
 * SingleTemplateActivity with that template and the reordered free list. onResume refreshes the
 * credits badge from the stored user. The other buttons open purchase or settings, or switch
 * MainActivity's bottom bar.
 */
package com.calnodor.to.imagegen.ui.main.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.data.CategoryModel
import com.calnodor.to.imagegen.data.TemplateDAOModel
import com.calnodor.to.imagegen.data.local.Database
import com.calnodor.to.imagegen.databinding.FragmentExploreBinding
import com.calnodor.to.imagegen.ui.main.MainActivity
import com.calnodor.to.imagegen.ui.main.adapter.RvHeaderTemplates
import com.calnodor.to.imagegen.ui.main.adapter.RvTodayFreeAdapter
import com.calnodor.to.imagegen.ui.main.adapter.TemplatesViewPagerFragment
import com.calnodor.to.imagegen.ui.purchase.PurchaseActivity
import com.calnodor.to.imagegen.ui.settings.SettingsActivity
import com.calnodor.to.imagegen.ui.singleTemplate.SingleTemplateActivity
import com.calnodor.to.imagegen.ui.viewmodel.MainViewModel

class ExploreFragment : Fragment() {

    /**
     * Assigned in onCreateView; any use before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentExploreBinding

    /**
     * activityViewModels gives the instance scoped to the host activity, so it is shared with that
     * activity and its other fragments.
     */
    private val viewModel: MainViewModel by activityViewModels()
    private var vpAdapter: MainScreenViewPager? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentExploreBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // The observer is bound to the view lifecycle, so it is removed when the view is
        // destroyed. Null models or null data are ignored, and each adapter is built only if
        // absent, so later emissions do not replace the lists they were built from.
        viewModel.allTemplatesLiveData.observe(viewLifecycleOwner) { model ->
            model ?: return@observe
            model.data ?: return@observe
            if (binding.rvHeaderTemplates.adapter == null) {
                // Header and pager both index the same categories list, so a tapped header
                // position is also the matching page index.
                binding.rvHeaderTemplates.adapter =
                    RvHeaderTemplates(model.data.categories ?: emptyList()) { _, position ->
                        binding.vp1.setCurrentItem(position, true)
                    }
            }
            // The pager adapter is created once per fragment instance, and its pages go into this
            // fragment's own child fragment manager.
            if (vpAdapter == null) {
                vpAdapter = MainScreenViewPager(
                    childFragmentManager,
                    model.data.categories ?: emptyList()
                ) {

                }
                // Runs after the current callback returns, on the view's message queue.
                view.post {
                    binding.vp1.adapter = vpAdapter
                    binding.vp1.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {
                        }

                        // The selection is set and the whole header is redrawn to move the
                        // highlight, then scrolled into view. For example, swiping to page 3
                        // highlights header item 3 and scrolls the header to it.
                        override fun onPageSelected(position: Int) {
                            (binding.rvHeaderTemplates.adapter as? RvHeaderTemplates)?.selectedPosition =
                                position
                            (binding.rvHeaderTemplates.adapter as? RvHeaderTemplates)?.notifyDataSetChanged()
                            binding.rvHeaderTemplates.smoothScrollToPosition(position)
                        }

                        override fun onPageScrollStateChanged(state: Int) {}
                    })
                }

            }

            if (binding.rvTodayFree.adapter == null) {
                binding.rvTodayFree.apply {
                    layoutManager = LinearLayoutManager(
                        requireContext(), LinearLayoutManager.HORIZONTAL, false
                    )
                    adapter = RvTodayFreeAdapter(
                        model.data.todayFree ?: emptyList()
                    ) {
                        // Move the chosen template to the front of the list
                        val list =
                            model.data.todayFree?.toMutableList()?.apply { remove(it); add(0, it) }
                        // For example, tapping C in [A, B, C] sends [C, A, B]. If todayFree is
                        // null, an empty list is sent. putExtra accepts these objects only if they
                        // are Parcelable or Serializable.
                        startActivity(
                            Intent(requireContext(), SingleTemplateActivity::class.java)
                                .putExtra("selected", it)
                                .putExtra(
                                    "templates",
                                    TemplateDAOModel(true, list ?: emptyList())
                                )
                        )
                    }
                }
            }
        }
    }

    private fun setupViews() {
        binding.linPremium.setOnClickListener {
            startActivity(Intent(requireContext(), PurchaseActivity::class.java))
        }

        binding.iconSettings.setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }

        // Throws ClassCastException if the host is not MainActivity. Setting selectedItemId
        // switches tabs as a user tap would.
        binding.constCreateWithChat.setOnClickListener {
            (requireActivity() as MainActivity).binding.bottomBar.selectedItemId =
               R.id.bottomChatToImage
        }

        // Set here, before the observer attaches the header adapter.
        binding.rvHeaderTemplates.layoutManager = LinearLayoutManager(
            requireContext(), LinearLayoutManager.HORIZONTAL, false
        )
    }

    override fun onResume() {
        super.onResume()
        // Reading the user in onResume refreshes the badge after returning from another screen,
        // such as purchase. A subscriber with 0 credits still sees "0".
        if (Database.getUser(requireContext()).hasSubscription || Database.getUser(requireContext()).totalCredits > 0) {
            binding.txtCredits.visibility = View.VISIBLE
            binding.txtCredits.text = "${Database.getUser(requireContext()).totalCredits}"
        } else
            binding.txtCredits.visibility = View.GONE
    }


    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED and the
     * others stay at STARTED.
     */
    inner class MainScreenViewPager(
        fm: FragmentManager,
        val categoryList: List<CategoryModel>,
        val onDataArrived: (Int) -> Unit
    ) : FragmentPagerAdapter(
        fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {
        override fun getCount(): Int {
            return categoryList.size
        }

        /**
         * FragmentPagerAdapter calls this only when the fragment manager has no page for that
         * position yet. Each page's callback value is passed on to onDataArrived.
         */
        override fun getItem(position: Int): Fragment {
            return TemplatesViewPagerFragment.newInstance(
                categoryList[position]
            ) {
                onDataArrived(it)
            }
        }
    }
}
