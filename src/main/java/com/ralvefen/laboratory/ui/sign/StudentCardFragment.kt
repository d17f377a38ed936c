/*
 * Shows the stored laboratory's sign image and turns a card read, given as a username, into the
 * next step chosen by the mode passed to newInstance. SIGN_IN and LEAVE ask the host, through
 * SignInFragmentCallback, to switch to a face matching fragment. AUTH calls lotInCheck, which
 * opens ThingsActivity with the name the server returns. The host must implement that callback or
 * the switches are skipped. initViews must run before dispatchReadCardResult, because it sets the
 * mode. With no stored laboratory info, both initViews and lotInCheck show a toast and restart the
 * app.
 */
package com.ralvefen.laboratory.ui.sign

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.ralvefen.laboratory.common.CommonUtils
import com.ralvefen.laboratory.databinding.FragmentStudentCardBinding
import com.ralvefen.laboratory.sp.DeviceSp
import com.ralvefen.laboratory.ui.leave.LeaveFaceMatchingFragment
import com.ralvefen.laboratory.ui.things.ThingsActivity
import com.rc.core.log.RcLog
import com.rc.core.ui.fragment.RcBaseFragment
import com.rc.httpcore.client.ApiRepository

import kotlin.properties.Delegates

class StudentCardFragment : RcBaseFragment<FragmentStudentCardBinding>() {

    private var mFragmentCallback: SignInFragmentCallback? = null
    /**
     * Reading this before initViews assigns it throws IllegalStateException, so a card read that
     * arrives earlier fails at the log line of dispatchReadCardResult.
     */
    private var mType: Int by Delegates.notNull()

    companion object {

        const val SIGN_IN = 1
        const val LEAVE = 2
        const val AUTH = 3

        // The mode is stored in the arguments under "type", so it survives recreation; initViews
        // reads it back and falls back to SIGN_IN when it is missing.
        fun newInstance(type: Int): StudentCardFragment {
            val frag = StudentCardFragment()
            val args = Bundle()
            args.putInt("type", type)
            frag.arguments = args
            return frag
        }

        /**
         * 键码转字符：A-Z、0-9，其余为空字符. The card activities read a card's keys with it: for
         * example, KEYCODE_A gives 'A' and KEYCODE_5 gives '5'; char 0 is skipped.
         */
        fun getCharByKeyCode(keyCode: Int): Char {
            return if (keyCode in KeyEvent.KEYCODE_A..KeyEvent.KEYCODE_Z) {
                'A' + (keyCode - KeyEvent.KEYCODE_A)
            } else if (keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) {
                '0' + (keyCode - KeyEvent.KEYCODE_0)
            } else {
                0.toChar()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The callback is kept only when the host activity implements it; with any other host it
        // stays null and every switchFragment call below does nothing.
        mFragmentCallback = if (context is SignInFragmentCallback) {
            context
        } else {
            null
        }
    }

    override fun onDetach() {
        super.onDetach()

        mFragmentCallback = null
    }

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentStudentCardBinding {

        return FragmentStudentCardBinding.inflate(inflater, parent, false)
    }

    override fun initViews(savedInstanceState: Bundle?) {

        mType = requireArguments().getInt(
                "type",
                SIGN_IN
        )

        val vo = DeviceSp.loadLaboratoryVo(requireActivity())

        // Returning here leaves the tip image unloaded while the app restarts.
        if (vo == null) {
            showToast("暂无实验室信息，即将重新获取")

            CommonUtils.restartApp(requireActivity())
            return
        }

        Glide.with(requireActivity())
                .load(vo.signMap)
                .into(viewBinding.tipImage)
    }

    fun dispatchReadCardResult(username: String) {
        RcLog.info("ReadCardResult username=$username, mType=$mType")

        // Any mode other than the three constants ignores the card read.
        when(mType) {
            SIGN_IN-> { // 签到

                // An instance already registered under the class's simple name is reused instead
                // of creating a new one.
                val fragment = requireFragmentManager().findFragmentByTag(SignInFaceMatchingFragment::class.java.simpleName)

                var faceFragment = if (fragment is SignInFaceMatchingFragment) {
                    fragment
                } else {
                    null
                }

                if (null == faceFragment) {
                    faceFragment = SignInFaceMatchingFragment.newInstance(username)
                }

                // The arguments are replaced with a bundle holding only this username, so a reused
                // fragment sees the current card's user rather than the previous one.
                val bundle = Bundle()
                bundle.putString("username", username)
                faceFragment.arguments = bundle

                mFragmentCallback?.switchFragment(faceFragment)
            }
            LEAVE-> {
                mFragmentCallback?.switchFragment(
                        LeaveFaceMatchingFragment.newInstance(username)
                )
            }
            AUTH-> {
                lotInCheck(username)
            }
        }



    }

    @SuppressLint("CheckResult")
    private fun lotInCheck(username: String) {

        val vo = DeviceSp.loadLaboratoryVo(requireActivity())

        if (vo == null) {
            showToast("暂无实验室信息，即将重新获取")

            CommonUtils.restartApp(requireActivity())
            return
        }

        showLoading("查询中....", false)

        // On success, the emitted value goes into the "nickName" extra for ThingsActivity; on
        // failure, the network error is shown. The loading dialog opened above cannot be dismissed
        // by the user and is closed on both paths.
        val disposable = ApiRepository.lotInCheck(vo.subId, username)
                .subscribe({
                    dismissLoading()

                    val intent = Intent(requireActivity(), ThingsActivity::class.java)
                    intent.putExtra("nickName", it)
                    startActivity(intent)
                }, {
                    dismissLoading()

                    showNetError(it)

                    it.printStackTrace()
                })

        // The subscription is handed to the base fragment through addDisposable rather than being
        // disposed here.
        addDisposable(disposable)
    }
}
