/*
 * Displays the user's credit balance and a list of credit transactions. onCreate draws the screen
 * edge to edge, pads the root by the system bar insets, forces dark mode, wires the back and
 * upgrade buttons and starts the history request. onResume runs each time the screen returns to
 * the foreground, for example after PurchaseActivity, and rereads the balance from Database before
 * requesting the history again.
 */
package com.calnodor.to.imagegen.ui.creditHistory

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.calnodor.to.imagegen.data.local.Database
import com.calnodor.to.imagegen.databinding.ActivityCreditHistoryBinding
import com.calnodor.to.imagegen.ui.purchase.PurchaseActivity
import com.calnodor.to.imagegen.ui.settings.setGradientAccent
import com.calnodor.to.imagegen.ui.viewmodel.MainViewModel

class CreditHistoryActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCreditHistoryBinding
    private val mainViewModel by viewModels<MainViewModel>()



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge(SystemBarStyle.dark(Color.TRANSPARENT))

        binding = ActivityCreditHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Content is drawn behind the system bars, so the root is padded by their insets to keep
        // views clear of them; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }


        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        setupViews()


        getCreditHistory()

    }

    /**
     * Shows the loading view while the view model fetches; a null result leaves that view visible
     * and the list unchanged.
     */
    private fun getCreditHistory(){

        binding.constEmpty.visibility = View.GONE
        binding.relLoading.visibility = View.VISIBLE

        mainViewModel.getCreditHistory(this){
            if(it != null){
                // A new adapter is created for every result, so each refresh replaces the whole
                // list instead of updating rows.
                binding.rvHistory.adapter = RvCreditHistoryAdapter(it)
                binding.rvHistory.layoutManager = LinearLayoutManager(this)

                binding.relLoading.visibility = View.GONE

                // An empty list shows the empty-state view instead of the RecyclerView.
                if(it.isNotEmpty()){
                    binding.rvHistory.visibility = View.VISIBLE
                    binding.constEmpty.visibility = View.GONE
                }else{
                    binding.rvHistory.visibility = View.GONE
                    binding.constEmpty.visibility = View.VISIBLE
                }

            }
        }

    }

    private fun setupViews() {
        binding.iconBack.setOnClickListener {
            finish()
        }

        binding.txtGradient.setGradientAccent(true)

        // Both premium entry points open the same purchase screen.
        binding.constPro.setOnClickListener {
            startActivity(Intent(this, PurchaseActivity::class.java))
        }

        binding.linPremium.setOnClickListener {
            startActivity(Intent(this, PurchaseActivity::class.java))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // Each Database.getUser call rereads the preferences, so the balance reflects whatever was
        // last saved, including changes made while this screen was in the background.
        binding.txtGradient.text = Database.getUser(this).totalCredits.toString()
        binding.txtCredits.text = Database.getUser(this).totalCredits.toString()
        // The credit count is hidden only when the user has no subscription and zero or fewer
        // credits; e.g. 0 credits with a subscription still shows "0".
        if(Database.getUser(this).hasSubscription || Database.getUser(this).totalCredits > 0){
            binding.txtCredits.visibility = View.VISIBLE
        }else{
            binding.txtCredits.visibility = View.GONE
        }

        getCreditHistory()

    }
}
