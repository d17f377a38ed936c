/*
 * Shows two ways to authenticate, face matching and student card. It asks the host, through
 * SignInFragmentCallback, to show the chosen fragment instead of running a fragment transaction
 * itself. The callback is taken on attach and cleared on detach, so clicks in a host that does not
 * implement it do nothing.
 */
package com.ralvefen.laboratory.ui.things

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvefen.laboratory.databinding.FragmentSelectAuthMethodBinding
import com.ralvefen.laboratory.ui.sign.SignInFragmentCallback
import com.ralvefen.laboratory.ui.sign.StudentCardFragment
import com.rc.core.ui.fragment.RcBaseFragment

class SelectAuthMethodFragment:RcBaseFragment<FragmentSelectAuthMethodBinding>() {
    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSelectAuthMethodBinding{
        return FragmentSelectAuthMethodBinding.inflate(inflater, container, false)
    }

    private var mFragmentCallback:SignInFragmentCallback? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The as? cast gives null when the host does not implement the interface, so the clicks
        // below turn into no-ops.
        mFragmentCallback = context as? SignInFragmentCallback
    }

    override fun onDetach() {
        super.onDetach()
        mFragmentCallback = null
    }

    override fun initViews(savedInstanceState: Bundle?) {
        viewBinding.faceDetect.setOnClickListener {
            // Each click builds a new fragment, and the host adds one back-stack entry per switch.
            mFragmentCallback?.switchFragment(AuthFaceMatchingFragment())

        }

        viewBinding.schoolCard.setOnClickListener {
            // Uses the same AUTH mode the activity opens with, so the card screen looks the same
            // either way.
            mFragmentCallback?.switchFragment(
                StudentCardFragment.newInstance(
                    StudentCardFragment.AUTH
                )
            )
        }
    }
}
