/*
 * Shows the user's saved generations in a two-column grid, using the MainViewModel that the host
 * activity owns, and switches between loading, empty and list states as historyLiveData changes.
 * History is reloaded on each resume, on pull-to-refresh and after a confirmed delete, and every
 * non-null list builds a fresh HistoryRvAdapter. Item callbacks open the result screen, save after
 * a confirm dialog and sometimes a storage-permission request, delete, share, or send the image to
 * the quick-maker tab.
 */
package com.calnodor.to.imagegen.ui.main.fragments

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.data.api.GenerationModel
import com.calnodor.to.imagegen.data.local.Database
import com.calnodor.to.imagegen.databinding.FragmentHistoryBinding
import com.calnodor.to.imagegen.ui.main.MainActivity
import com.calnodor.to.imagegen.ui.main.adapter.HistoryRvAdapter
import com.calnodor.to.imagegen.ui.purchase.PurchaseActivity
import com.calnodor.to.imagegen.ui.result.ResultActivity
import com.calnodor.to.imagegen.ui.settings.SettingsActivity
import com.calnodor.to.imagegen.ui.viewmodel.MainViewModel
import com.calnodor.to.imagegen.utils.ImageUtils

class HistoryFragment : Fragment() {

    private lateinit var binding: FragmentHistoryBinding
    /**
     * Scoped to the activity, so other fragments of MainActivity share this same instance and its
     * history.
     */
    private val viewModel by activityViewModels<MainViewModel>()

    /**
     * Holds the item whose save waits on the permission answer, so the launcher callback knows
     * what to download.
     */
    private var pendingDownloadItem: GenerationModel? = null
    /**
     * Registered as a field initializer, because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // If no item is pending, a grant downloads nothing.
                pendingDownloadItem?.let { item ->
                    ImageUtils.downloadImage(requireContext(), item)
                }
            } else {
                Toast.makeText(
                    requireContext(),
                    "Storage permission is required to download",
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Cleared after both a grant and a denial, so a later answer cannot save a stale item.
            pendingDownloadItem = null
        }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit, so reading it before this line runs throws.
        binding = FragmentHistoryBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners and the grid layout manager are set before the observer can attach an adapter.
        setupViews()

        observeHistory()
    }

    private fun observeHistory() {
        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and
        // binding is not touched afterwards.
        viewModel.historyLiveData.observe(viewLifecycleOwner) {
            // Every emission, null included, stops the pull-to-refresh spinner.
            binding.swipeRefreshLayout.isRefreshing = false
            // Null means loading. An empty list shows the empty state, and a list of three items
            // shows the grid.
            if (it != null) {
                binding.relLoading.visibility = View.GONE
                if (it.isEmpty()) {
                    binding.constEmpty.visibility = View.VISIBLE
                    binding.swipeRefreshLayout.visibility = View.GONE
                } else {
                    binding.constEmpty.visibility = View.GONE
                    binding.swipeRefreshLayout.visibility = View.VISIBLE
                }
                binding.rvHistory.setAdapter(
                    HistoryRvAdapter(
                        it,
                        onItemClicked = { item ->
                            navigateToResultActivity(item)
                        },
                        onSaveClicked = { item ->
                            handleDownload(item)
                        },
                        onDeleteClicked = { item ->
                            handleDelete(item)
                        },
                        onShareClicked = { item ->
                            handleShare(item)
                        },
                        onRemixClicked = {
                            handleRemix(it)
                        }
                    )
                )
            } else {
                // While loading, the empty state and the list are both hidden and only the loading
                // view is visible.
                binding.constEmpty.visibility = View.GONE
                binding.swipeRefreshLayout.visibility = View.GONE
                binding.relLoading.visibility = View.VISIBLE
            }
        }
    }

    private fun setupViews() {
        binding.iconSettings.setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }
        binding.swipeRefreshLayout.setOnRefreshListener {
            // A pull only asks for a reload; the observer clears the spinner when data arrives.
            viewModel.getHistory(requireContext())
        }
        // Two columns per row.
        binding.rvHistory.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.linPremium.setOnClickListener {
            startActivity(Intent(requireContext(), PurchaseActivity::class.java))
        }
        // The cast throws a ClassCastException if the fragment is hosted by any other activity.
        binding.btnGenerateNow.setOnClickListener {
            (requireActivity() as MainActivity).binding.bottomBar.selectedItemId =
                R.id.bottomQuickMaker
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up generations made on other screens.
        viewModel.getHistory(requireContext())
        // Credits are hidden only with no subscription and zero or fewer credits. A subscriber
        // with 0 credits still sees "0".
        if (!Database.getUser(requireContext()).hasSubscription && Database.getUser(requireContext()).totalCredits <= 0) {
            binding.txtCredits.visibility = View.GONE
        } else {
            binding.txtCredits.visibility = View.VISIBLE
            binding.txtCredits.text = "${Database.getUser(requireContext()).totalCredits}"
        }
    }

    private fun navigateToResultActivity(historyItem: GenerationModel) {
        val intent = Intent(requireContext(), ResultActivity::class.java)
        // The object can go into the Intent only because GenerationModel is Parcelable or
        // Serializable.
        intent.putExtra("result", historyItem)
        startActivity(intent)
    }

    // Download handler
    private fun handleDownload(item: GenerationModel) {
        // Nothing is saved unless the user taps Save.
        AlertDialog.Builder(requireContext())
            .setTitle("Save Image")
            .setMessage("Are you sure you want to save this image?")
            .setPositiveButton("Save") { _, _ ->
                if (ImageUtils.hasStoragePermission(requireContext())) {
                    // Permission already granted, proceed with download
                    ImageUtils.downloadImage(requireContext(), item)
                } else {
                    // Request permission and store the item for later
                    pendingDownloadItem = item
                    // The runtime request is made only below API 33 (TIRAMISU). On 33 and above
                    // the download runs without asking.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    } else {
                        ImageUtils.downloadImage(requireContext(), item)

                    }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    // Delete handler
    private fun handleDelete(item: GenerationModel) {
        // The delete runs only after confirmation.
        AlertDialog.Builder(requireContext())
            .setTitle("Delete Image")
            .setMessage("Are you sure you want to delete this image? This action cannot be undone.")
            .setPositiveButton("Delete") { _, _ ->
                ImageUtils.deleteGeneration(requireContext(), item, {
                    // Runs in the completion callback, so the list reloads after the delete
                    // finishes.
                    viewModel.getHistory(requireContext())
                })
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun handleShare(item: GenerationModel) {
        ImageUtils.shareImage(requireContext(), item)
    }

    private fun handleRemix(item: GenerationModel) {
        (requireActivity() as MainActivity).binding.bottomBar.selectedItemId =
            R.id.bottomQuickMaker
        // The tab is switched first and then the image is handed over. A null result only switches
        // the tab.
        val quickMakerFragment = (requireActivity() as MainActivity).quickMakerFragment
        item.result?.let { result ->
            quickMakerFragment.setUploadedImages(listOf(result))
        }
    }


}
