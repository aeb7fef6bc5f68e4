/*
 * Shows a weekly and a yearly subscription plan and reports the tapped one to the host as 0
 * (weekly) or 1 (yearly). setupViews fills the per-period credit lines from stored settings,
 * styles the savings label and wires both rows. Each tap calls the host first and then changeTo to
 * redraw the selection. Prices arrive later from the host through the two text setters.
 */
package com.calnodor.to.imagegen.ui.purchase.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.data.local.Database
import com.calnodor.to.imagegen.databinding.FragmentPurchaseSubBinding
import com.calnodor.to.imagegen.ui.settings.setGradientAccent

@SuppressLint("SetTextI18n")
class PurchaseSubFragment(private val onItemClicked: (Int) -> Unit) : Fragment() {
    /**
     * Set in onCreateView, so changeTo and both text setters work only after the view has been
     * created.
     */
    private lateinit var binding: FragmentPurchaseSubBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPurchaseSubBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        val creditSettings = Database.loadCreditSettings(requireContext())
        // With null settings, the two credit lines keep their layout text; otherwise a weekly
        // amount of 50 shows as "+50 Credits / Week".
        if (creditSettings != null) {
            binding.txtCreditsWeekly.text = "+${creditSettings.weeklySubscriptionCreditAmount} Credits / Week"
            binding.txtCreditsYearly.text = "+${creditSettings.yearlySubscriptionCreditAmount} Credits / Year"
        }
        binding.txtSave80.setGradientAccent(true, 90f)
        binding.linWeekly.setOnClickListener {
            onItemClicked(0)
            changeTo(0)
        }
        binding.linYearly.setOnClickListener {
            onItemClicked(1)
            changeTo(1)
        }
    }
    /**
     * 0 selects weekly and every other value, not only 1, selects yearly, so after any call
     * exactly one row looks selected.
     */
    fun changeTo(selectedPlan:Int){
        when(selectedPlan){
            0->{
                binding.linYearly.background = ContextCompat.getDrawable(requireContext(),R.drawable.shape_unselected_sub_purchase)
                binding.linWeekly.background = ContextCompat.getDrawable(requireContext(),R.drawable.shape_selected_sub_purchase)
            }
            else->{
                binding.linWeekly.background = ContextCompat.getDrawable(requireContext(),R.drawable.shape_unselected_sub_purchase)
                binding.linYearly.background = ContextCompat.getDrawable(requireContext(),R.drawable.shape_selected_sub_purchase)
            }
        }
    }
    /**
     * The second label gets a " / Week" suffix, so a pricePerWeek of "2.99" reads "2.99 / Week",
     * while price is shown unchanged.
     */
    fun setWeeklyText(price:String,pricePerWeek:String){
        binding.txtPriceWeekly.text = price
        binding.txtPriceWeekly2.text = "$pricePerWeek / Week"
    }
    /**
     * The yearly plan also shows a per-week figure, which the caller passes in already computed,
     * since only the suffix is added here.
     */
    fun setYearlyText(formattedPrice:String,pricePerWeek:String){
        binding.txtPriceYearly.text = formattedPrice
        binding.txtPriceYearly2.text = "$pricePerWeek / Week"
    }
}
