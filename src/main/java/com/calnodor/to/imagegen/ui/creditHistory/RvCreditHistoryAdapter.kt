/*
 * Turns a fixed list of credit transactions into RecyclerView rows. Each row shows the reason, the
 * creation time and a signed amount. Only a transactionType of exactly "INCREASE" counts as a
 * gain; any other value is drawn as a deduction with the minus color and icon.
 */
package com.calnodor.to.imagegen.ui.creditHistory

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.data.CreditHistoryModel
import com.calnodor.to.imagegen.databinding.RvCreditHistoryBinding

class RvCreditHistoryAdapter(
    private val list: List<CreditHistoryModel>
): RecyclerView.Adapter<RvCreditHistoryAdapter.CreditHistoryViewHolder>() {

    inner class CreditHistoryViewHolder(val binding: RvCreditHistoryBinding): RecyclerView.ViewHolder(binding.root){

        fun bind(creditHistoryModel: CreditHistoryModel){

            // An amount of 5 becomes "+5" for "INCREASE" and "-5" for any other type, including
            // null.
            val amountText = if(creditHistoryModel.transactionType == "INCREASE"){
                "+${creditHistoryModel.amount}"
            }else{
                "-${creditHistoryModel.amount}"
            }

            binding.txtCreditAmount.text = amountText
            binding.creditTitle.text = creditHistoryModel.reason
            binding.creditDate.text = creditHistoryModel.createdAt

            // Both branches set the color and the icon, so a recycled row never keeps the look of
            // its previous item.
            if(creditHistoryModel.transactionType == "INCREASE"){
                binding.txtCreditAmount.setTextColor(ContextCompat.getColor(binding.root.context, R.color.colorAdd))
                binding.imageView2.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.icon_credit_add))
            }else{
                binding.txtCreditAmount.setTextColor(ContextCompat.getColor(binding.root.context, R.color.colorMinus))
                binding.imageView2.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.icon_credit_minus))
            }


        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreditHistoryViewHolder {
        val binding = RvCreditHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CreditHistoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CreditHistoryViewHolder, position: Int) {
        // Position indexes straight into the list, which is never changed after construction, so
        // it always matches getItemCount.
        holder.bind(list[position])
    }

    override fun getItemCount(): Int = list.size
}
