/*
 * Loading dialog whose message line is hidden when the text is empty. The constructor message is
 * applied in onCreate, and setMessage can change it later; because the binding is lazy, setMessage
 * also works before onCreate.
 */
package com.rc.core.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.rc.core.R
import com.rc.core.databinding.DialogLoadingBinding

class LoadingDialog(
    context: Context,
    private val message: String? = null
) : Dialog(context, R.style.LoadingDialog) {

    private val viewBinding: DialogLoadingBinding by lazy {
        DialogLoadingBinding.inflate(LayoutInflater.from(context))
    }

    fun setMessage(message: String?) {
        // Both null and empty text hide the view.
        viewBinding.message.visibility =
            if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        viewBinding.message.text = message
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        setMessage(message)
    }
}
