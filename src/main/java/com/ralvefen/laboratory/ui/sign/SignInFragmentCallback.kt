package com.ralvefen.laboratory.ui.sign

import androidx.viewbinding.ViewBinding
import com.rc.core.ui.fragment.RcBaseFragment

/**
 * Implemented by the card activities; their fragments ask them to show the next step.
 */
interface SignInFragmentCallback {
    fun switchFragment(fragment: RcBaseFragment<out ViewBinding>)
}
