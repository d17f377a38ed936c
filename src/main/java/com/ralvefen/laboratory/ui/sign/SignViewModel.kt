/*
 * Holds the selected check item for observers, exposing it read-only; only setCheckItem writes it.
 */
package com.ralvefen.laboratory.ui.sign

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SignViewModel : ViewModel() {
    private val mutableCheckItemData = MutableLiveData<CheckItem>()
    val checkItemData : LiveData<CheckItem> = mutableCheckItemData

    /**
     * Uses setValue, so it must be called on the main thread; a null item is passed on to
     * observers.
     */
    fun setCheckItem(data: CheckItem?) {
        mutableCheckItemData.value = data
    }
}
