/*
 * Gates an action behind a password. The dialog compares the trimmed entry with the password in
 * the saved environment config. On a match it runs the caller's callback and closes; otherwise it
 * shows a toast and stays open.
 */
package com.ralvefen.laboratory.ui.settings

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Toast
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.databinding.DialogPasswordBinding
import com.ralvefen.laboratory.sp.EnvSp

class PasswordDialog(context: Context, private val dialogListener: () -> Unit) :
    Dialog(context, R.style.AlertDialogStyle) {
    private val viewBinding: DialogPasswordBinding by lazy {
        DialogPasswordBinding.inflate(LayoutInflater.from(context))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        viewBinding.btnNeg.setOnClickListener {
            dismiss()
        }
        viewBinding.btnPos.setOnClickListener {
            val inputPwd = viewBinding.etInput.text.toString().trim()
            // When no config has been saved, the built-in default password is used instead, so the
            // check still works before any settings exist.
            val settingPwd = EnvSp.loadEnv(context)?.settingPwd ?: "<SETTING_PASSWORD>"
            if (inputPwd == settingPwd) {
                dialogListener.invoke()
                dismiss()
            } else
                Toast.makeText(context, "密码不正确！", Toast.LENGTH_SHORT).show()
        }
    }
}
