/*
 * Runs the authentication screen. On start it adds a StudentCardFragment in AUTH mode to the
 * container and puts it on the back stack. Later screens arrive through switchFragment, which
 * replaces the container and adds another back-stack entry. Every key event passes through a
 * ScanKeyEventHelper, and scanned content reaches the card fragment only when that fragment is
 * found by its tag and is visible. The title bar's back button pops screens until one is left and
 * then finishes.
 */
package com.ralvefen.laboratory.ui.things

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import androidx.viewbinding.ViewBinding
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.databinding.ActivitySelectAuthMethodBinding
import com.ralvefen.laboratory.serial.ScanKeyEventHelper
import com.ralvefen.laboratory.ui.common.BaseCountDownActivity
import com.ralvefen.laboratory.ui.sign.SignInFragmentCallback
import com.ralvefen.laboratory.ui.sign.StudentCardFragment
import com.ralvefen.laboratory.ui.widget.TitleBar
import com.rc.core.log.RcLog
import com.rc.core.ui.fragment.RcBaseFragment
import java.lang.ref.WeakReference

class SelectAuthMethodActivity : BaseCountDownActivity<ActivitySelectAuthMethodBinding>(), TitleBar.TitleListener,
    SignInFragmentCallback {


    /**
     * Created on first use and bound to the main looper. It holds the activity only weakly, and
     * onDestroy clears its queue.
     */
    private val weakHandler: WeakReferenceHandler by lazy {
        WeakReferenceHandler(this)
    }


    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null) {
            // The helper only reads the event. It is still passed to super, so normal key handling
            // goes on.
            mScanKeyEventHelper.analysisKeyEvent(event)
        }
        return super.dispatchKeyEvent(event)
    }

    private val mScanKeyEventHelper: ScanKeyEventHelper by lazy {
        ScanKeyEventHelper { content ->
            RcLog.info("ScanKeyEventHelper#onReceive() content=$content")
            // This lookup depends on the tag being the class's simple name. Both initViews and
            // switchFragment tag this way, so a card fragment added later is found too.
            val fragment = supportFragmentManager.findFragmentByTag(
                StudentCardFragment::class.java.simpleName
            )
            if (fragment is StudentCardFragment && fragment.isVisible) {
                fragment.dispatchReadCardResult(content)
            }
        }
    }

    override fun createViewBinding(): ActivitySelectAuthMethodBinding {
        return ActivitySelectAuthMethodBinding.inflate(layoutInflater)
    }


    override fun initViews(savedInstanceState: Bundle?) {
        viewBinding.titleBar.setTitleInfoFromSp()
        viewBinding.titleBar.setTitleListener(this)


        supportFragmentManager.beginTransaction().apply {
            add(R.id.container, StudentCardFragment.newInstance(
                StudentCardFragment.AUTH
            ), StudentCardFragment::class.java.simpleName)
            // This first entry counts in backStackEntryCount. With only it on the stack, back
            // finishes instead of popping to an empty container.
            addToBackStack(null)
        }.commitAllowingStateLoss()
    }


    override fun onHomeViewClicked(view: View) {
        finish()
    }

    override fun onBackViewClicked(view: View) {
        val fm = supportFragmentManager
        // After one switchFragment the count is 2, so back pops to the card screen. At a count of
        // 1 the activity finishes.
        if (fm.backStackEntryCount > 1) {
            fm.popBackStack()
        } else {
            finish()
        }
    }

    override fun switchFragment(fragment: RcBaseFragment<out ViewBinding>) {
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.container, fragment, fragment::class.java.simpleName)
            addToBackStack(null)
        }.commitAllowingStateLoss()
    }

    override fun onDestroy() {
        // A null token removes every pending message and callback, so none run after the activity
        // is gone.
        weakHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }


    class WeakReferenceHandler(obj: SelectAuthMethodActivity) :
        Handler(Looper.getMainLooper()) {

        private val mRef: WeakReference<SelectAuthMethodActivity> = WeakReference(obj)
        override fun handleMessage(msg: Message) {
            val activity = mRef.get()
            if (null != activity) {
                // The cast expects each message's obj to be a StudentCardFragment. Any other
                // object throws a ClassCastException.
                val fragment = msg.obj as StudentCardFragment
                if (fragment.isVisible) {
                    fragment.dispatchReadCardResult("1065958149") //模拟读卡结果
                }
            }
        }

    }
}
