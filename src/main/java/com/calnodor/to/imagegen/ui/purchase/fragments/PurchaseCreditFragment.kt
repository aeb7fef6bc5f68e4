/*
 * Shows three credit packages, lets the user pick one and reports each pick to the host through
 * the constructor callback. Once the view exists, setupViews fills in the credit amounts from
 * stored settings and wires six click targets. Each tap first redraws the selection with changeTo
 * and then passes the host the package index 0 to 2. It also passes whether the price label (true)
 * or the row (false) was tapped. The host pushes price strings in through the three setters, which
 * work only after the view has been created.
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
import com.calnodor.to.imagegen.databinding.FragmentPurchaseCreditBinding

@SuppressLint("SetTextI18n")
class PurchaseCreditFragment(private val onItemClicked: (Int,Boolean) -> Unit) : Fragment() {
    /**
     * Assigned in onCreateView and read by changeTo and the three price setters, so calling any of
     * them before the view is created throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentPurchaseCreditBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPurchaseCreditBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // When no settings come back, the three credit labels keep whatever text the layout gives
        // them; otherwise a starter amount of 20 shows as "20 Credits".
        val creditSettings = Database.loadCreditSettings(requireContext())
        if (creditSettings != null) {
            binding.txtCredits1.text = "${creditSettings.starterCredits} Credits"
            binding.txtCredits2.text = "${creditSettings.proCredits} Credits"
            binding.txtCredits3.text = "${creditSettings.epicCredits} Credits"
        }

        // A price label and its row send the same index, and only the Boolean tells them apart:
        // tapping txtPrice2 sends (1, true), while tapping relItem2 sends (1, false).
        binding.txtPrice1.setOnClickListener {
            changeTo(0)
            onItemClicked(0,true)
        }
        binding.txtPrice2.setOnClickListener {
            changeTo(1)
            onItemClicked(1,true)
        }
        binding.txtPrice3.setOnClickListener {
            changeTo(2)
            onItemClicked(2,true)
        }
        binding.relItem1.setOnClickListener {
            changeTo(0)
            onItemClicked(0,false)
        }
        binding.relItem2.setOnClickListener {
            changeTo(1)
            onItemClicked(1,false)
        }
        binding.relItem3.setOnClickListener {
            changeTo(2)
            onItemClicked(2,false)
        }
    }
    /**
     * After a call with 0, 1 or 2, exactly one row has the selected background and the other two
     * the unselected one. Any other value matches no branch and leaves every background as it was.
     * requireContext throws if the fragment is not attached.
     */
    fun changeTo(selectedPlan:Int){
        when(selectedPlan){
            0->{
                binding.relItem1.background = ContextCompat.getDrawable(requireContext(),R.drawable.shape_selected_credits_purchase)
                binding.relItem2.background = ContextCompat.getDrawable(requireContext(),R.drawable.shape_unselected_credits_purchase)
                binding.relItem3.background = ContextCompat.getDrawable(requireContext(),R.drawable.shape_unselected_credits_purchase)
            }
            1->{
                binding.relItem1.background = ContextCompat.getDrawable(requireContext(),R.drawable.shape_unselected_credits_purchase)
                binding.relItem2.background = ContextCompat.getDrawable(requireContext(),R.drawable.shape_selected_credits_purchase)
                binding.relItem3.background = ContextCompat.getDrawable(requireContext(),R.drawable.shape_unselected_credits_purchase)
            }
            2->{
                binding.relItem1.background = ContextCompat.getDrawable(requireContext(),R.drawable.shape_unselected_credits_purchase)
                binding.relItem2.background = ContextCompat.getDrawable(requireContext(),R.drawable.shape_unselected_credits_purchase)
                binding.relItem3.background = ContextCompat.getDrawable(requireContext(),R.drawable.shape_selected_credits_purchase)
            }
        }
    }

    /**
     * The three setters show the text exactly as given, adding no formatting or suffix, unlike the
     * credit labels filled in setupViews.
     */
    fun setItem1Text(price:String){
        binding.txtPrice1.text = price
    }
    fun setItem2Text(formattedPrice:String){
        binding.txtPrice2.text = formattedPrice
    }
    fun setItem3Text(formattedPrice:String){
        binding.txtPrice3.text = formattedPrice
    }
}
