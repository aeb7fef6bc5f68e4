/*
 * Hosts four tab fragments in one container and switches between them from the bottom navigation
 * bar. onCreate draws edge to edge, pads the root view for the system bars, then asks the view
 * model for templates, checks for an immediate app update through the Play Core update manager,
 * wires the tabs and requests random prompts. Each fragment property reuses the instance the
 * fragment manager already holds under its tag, so those tags must match the ones used when the
 * fragments are added. User info is requested again on every resume.
 */
package com.calnodor.to.imagegen.ui.main

import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.data.TemplateModel
import com.calnodor.to.imagegen.databinding.ActivityMainBinding
import com.calnodor.to.imagegen.ui.main.fragments.ChatToImageFragment
import com.calnodor.to.imagegen.ui.main.fragments.ExploreFragment
import com.calnodor.to.imagegen.ui.main.fragments.HistoryFragment
import com.calnodor.to.imagegen.ui.main.fragments.QuickMakerFragment
import com.calnodor.to.imagegen.ui.viewmodel.MainViewModel

@Suppress("DEPRECATION")
class MainActivity : AppCompatActivity() {
    private val viewModel by viewModels<MainViewModel>()
    /**
     * Public and set in onCreate before any view work, so reading it earlier throws.
     */
    lateinit var binding: ActivityMainBinding
    private var allTemplates: List<TemplateModel> = emptyList()
    /**
     * Lazy, so the manager is only created when checkForAppUpdate first reads it.
     */
    private val appUpdateManager by lazy { AppUpdateManagerFactory.create(this) }

    // A recreated activity gets its fragments back from the fragment manager by tag.
    private val exploreFragment by lazy { supportFragmentManager.findFragmentByTag("explore") as? ExploreFragment ?: ExploreFragment() }
    val quickMakerFragment by lazy { supportFragmentManager.findFragmentByTag("quickMaker") as? QuickMakerFragment ?: QuickMakerFragment() }
    private val chatFragment by lazy { supportFragmentManager.findFragmentByTag("chat") as? ChatToImageFragment ?: ChatToImageFragment() }
    private val historyFragment by lazy { supportFragmentManager.findFragmentByTag("history") as? HistoryFragment ?: HistoryFragment() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both system bars become transparent with the dark style, letting content draw behind
        // them.
        enableEdgeToEdge(SystemBarStyle.dark(Color.TRANSPARENT))
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        @Suppress("DEPRECATION")
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The bottom inset is left at zero, so content still extends under the navigation bar.
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, 0)
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }

        getTemplates()
        checkForAppUpdate()
        setupViews()
        viewModel.getRandomPrompts(this)
    }


    private fun setupViews() {
        // All four fragments are added once and switched with hide/show, so each keeps its view
        // state across tab changes. Explore is the only one visible at start; restored fragments
        // keep their hidden state.
        if (!exploreFragment.isAdded) supportFragmentManager.beginTransaction()
            .add(R.id.fragmentContainer, exploreFragment, "explore")
            .add(R.id.fragmentContainer, quickMakerFragment, "quickMaker")
            .add(R.id.fragmentContainer, chatFragment, "chat")
            .add(R.id.fragmentContainer, historyFragment, "history")

            .hide(quickMakerFragment)
            .hide(chatFragment)
            .hide(historyFragment)
            .commit()

        // Every selection first hides all four fragments and then shows only the one for the
        // chosen item, so an unknown item id leaves the container empty.
        binding.bottomBar.setOnItemSelectedListener {
            val currentTransaction = supportFragmentManager.beginTransaction()
            currentTransaction.hide(exploreFragment)
            currentTransaction.hide(quickMakerFragment)
            currentTransaction.hide(chatFragment)
            currentTransaction.hide(historyFragment)
            when (it.itemId) {
                R.id.bottomHome -> {
                    currentTransaction.show(exploreFragment)
                }

                R.id.bottomQuickMaker -> {
                    currentTransaction.show(quickMakerFragment)
                }

                R.id.bottomChatToImage -> {
                    // Runs each time the chat tab is picked, even when it is already showing, and
                    // before the show is committed.
                    chatFragment.openChatFragmentFromMainActivity()
                    currentTransaction.show(chatFragment)
                }

                R.id.bottomHistory -> {
                    currentTransaction.show(historyFragment)
                }
            }
            // The hide and show changes are scheduled together in one transaction, so no
            // in-between state is drawn.
            currentTransaction.commit()
            // Returning true makes the bottom bar mark the tapped item as selected.
            true
        }
    }


    private fun getTemplates() {
        // A null result is ignored, so any previously loaded template list is kept.
        viewModel.getAllTemplates(this) {
            it?.let {
                allTemplates = it
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The reply is discarded; the call is made on every resume, including the first one after
        // onCreate.
        viewModel.getMeInfo(this) { _, _ -> }
    }

    private fun checkForAppUpdate() {
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // Only a successful lookup is handled; a failed task adds no listener, so the app simply
        // carries on without updating.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                // Starts the blocking full-screen update flow, and only when an update is
                // available and the immediate type is allowed.
                appUpdateManager.startUpdateFlow(
                    appUpdateInfo,
                    this,
                    AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
                )
            }
        }
    }
}
