package com.calnodor.to.imagegen.ui.viewmodel

import android.content.Context
import com.calnodor.to.imagegen.data.GetHistoryResponseModel
import com.calnodor.to.imagegen.data.api.getRetrofit

class MainViewModelGetHistoryVideoDeferred(
    private val context: Context
) {
    /**
     * Returns the parsed history directly; any error propagates to the caller.
     */
    suspend operator fun invoke(): GetHistoryResponseModel {
        return getRetrofit(context).getGenerationsHistory()
    }
}
