/*
 * One pager page that lists the templates of a single category in a two-column grid. newInstance
 * puts the category in the arguments bundle but keeps the callback only in a field. onCreate
 * restores the category. onViewCreated then observes the activity's shared template data, finds
 * the category by name, reports a count to the callback and installs an adapter. Tapping a
 * template opens SingleTemplateActivity with the tapped template moved to the front of the list.
 */
package com.calnodor.to.imagegen.ui.main.adapter

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.calnodor.to.imagegen.data.CategoryModel
import com.calnodor.to.imagegen.data.TemplateDAOModel
import com.calnodor.to.imagegen.databinding.FragmentTemplatesViewPagerBinding
import com.calnodor.to.imagegen.ui.singleTemplate.SingleTemplateActivity
import com.calnodor.to.imagegen.ui.viewmodel.MainViewModel

class TemplatesViewPagerFragment : Fragment() {
    /**
     * Set only in onCreate, so the fragment must carry arguments from newInstance before its view
     * is created.
     */
    private lateinit var categoryModel: CategoryModel

    private val viewModel by activityViewModels<MainViewModel>()
    private lateinit var binding: FragmentTemplatesViewPagerBinding
    /**
     * Not kept in the arguments bundle, so it is null in any instance not built through
     * newInstance; invoke is guarded for that.
     */
    private var onDataArrived: ((Int) -> Unit)? = null

    companion object {
        private const val ARG_CATEGORY_MODEL = "category_model"

        fun newInstance(
            categoryModel: CategoryModel,
            onDataArrived: (Int) -> Unit
        ): TemplatesViewPagerFragment {
            val fragment = TemplatesViewPagerFragment()
            val args = Bundle()
            args.putParcelable(ARG_CATEGORY_MODEL, categoryModel)
            fragment.arguments = args
            fragment.onDataArrived = onDataArrived
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A bundle without the parcelable throws here because of the forced non-null.
            categoryModel = (it.getParcelable(ARG_CATEGORY_MODEL) as CategoryModel?)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTemplatesViewPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        getCategoryByName(categoryModel.categoryName)
    }

    override fun onStart() {
        super.onStart()
        // Before the data arrives the adapter is null and this does nothing.
        binding.rvTemplates.adapter?.notifyDataSetChanged()
    }

    private fun setupViews() {
        binding.rvTemplates.layoutManager = GridLayoutManager(requireContext(), 2)
    }

    private fun getCategoryByName(categoryName: String) {
        Log.i("LOG15", "getCategoryByName: $categoryName")
        // Bound to the view lifecycle, so the observer stops when the view is destroyed; each new
        // emission installs a fresh adapter.
        viewModel.allTemplatesLiveData.observe(viewLifecycleOwner) {
            // Null data or categories give null and the emission is ignored. Otherwise first needs
            // a category with exactly this name.
            val category = it?.data?.categories?.first { category ->
                category.categoryName == categoryName
            }
            if (category != null) {
                // The callback receives the template count plus five; for example, 12 templates
                // report 17.
                onDataArrived?.invoke(category.templates.size + 5)
                val list = category.templates.toMutableList()
                binding.rvTemplates.adapter =
                    RvTemplateItemAdapter(category.templates) { selected ->
                        // The selected template is moved to the front of the list
                        val reorderedTemplates = list.toMutableList()
                        reorderedTemplates.remove(selected)
                        reorderedTemplates.add(0, selected)
                        val intent = Intent(requireContext(), SingleTemplateActivity::class.java)
                        intent.putExtra("selected", selected)
                        intent.putExtra("templates", TemplateDAOModel(true, reorderedTemplates))
                        startActivity(intent)
                    }
            }
        }
    }
}
