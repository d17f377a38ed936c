/*
 * Runs the leave flow. It hosts a card-reading fragment, gathers typed characters from key events
 * into a buffer and, on Enter, hands the buffer to that fragment while it is visible. The leave
 * request is two network calls in sequence: a check using the stored laboratory's subId and the
 * user name, whose returned code feeds the sign-out call. A successful sign-out posts an offline
 * event, plays a voice prompt and shows a result dialog whose dismissal closes the activity.
 * Subscriptions are registered through addDisposable, and the handler's pending messages are
 * dropped in onDestroy.
 */
package com.ralvefen.laboratory.ui.leave

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.common.CommonUtils
import com.ralvefen.laboratory.databinding.ActivityLeaveBinding
import com.ralvefen.laboratory.sp.DeviceSp
import com.ralvefen.laboratory.event.OnlineUserEvent
import com.ralvefen.laboratory.iflytek.AudioPlayerManager
import com.ralvefen.laboratory.ui.common.BaseCountDownActivity
import com.ralvefen.laboratory.ui.dialog.CheckResultDialog
import com.ralvefen.laboratory.ui.dialog.ResultEnum
import com.ralvefen.laboratory.ui.dialog.SafetyCheckResultDialog
import com.ralvefen.laboratory.ui.sign.SignInFragmentCallback
import com.ralvefen.laboratory.ui.sign.StudentCardFragment
import com.ralvefen.laboratory.ui.widget.TitleBar
import com.rc.core.ui.fragment.RcBaseFragment
import com.rc.httpcore.client.ApiRepository
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

class LeaveActivity : BaseCountDownActivity<ActivityLeaveBinding>(), TitleBar.TitleListener,
    SignInFragmentCallback {

    /**
     * Created lazily on first use. It holds the activity only through a weak reference, so queued
     * messages do not keep a finished activity reachable.
     */
    private val weakHandler: WeakReferenceHandler by lazy { WeakReferenceHandler(this) }

    /**
     * Characters typed since the last Enter. The buffer is cleared on every Enter, whether or not
     * it was forwarded.
     */
    private var keyContent: String = ""

    override fun createViewBinding() = ActivityLeaveBinding.inflate(LayoutInflater.from(this))

    override fun initViews(savedInstanceState: Bundle?) {
        // The tag is the class simple name, which dispatchKeyEvent and the handler use to find
        // this fragment; switchFragment tags its fragments the same way.
        supportFragmentManager.beginTransaction().apply {
            add(
                R.id.container,
                StudentCardFragment.newInstance(StudentCardFragment.LEAVE),
                StudentCardFragment::class.java.simpleName
            )
        }.commitAllowingStateLoss()
    }

    override fun initData() {
        viewBinding.titleBar.setTitleInfoFromSp()
    }

    override fun initListener() {
        viewBinding.titleBar.setTitleListener(this)
    }

    override fun onHomeViewClicked(view: View) {
        finish()
    }

    override fun onBackViewClicked(view: View) {
        finish()
    }

    /**
     * Replaces whatever is in the container. Lookups by the StudentCardFragment tag then find
     * nothing unless the new fragment has that class name.
     */
    override fun switchFragment(fragment: RcBaseFragment<out ViewBinding>) {
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.container, fragment, fragment::class.java.simpleName)
        }.commitAllowingStateLoss()
    }

    override fun onDestroy() {
        weakHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        event!!.run {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (keyContent.isNotEmpty()) {
                    (supportFragmentManager.findFragmentByTag(StudentCardFragment::class.java.simpleName) as? StudentCardFragment)?.let {
                        if (it.isVisible) {
                            it.dispatchReadCardResult(keyContent)
                        }
                    }
                }
                // Enter's down and up both land here, and the second Enter finds an empty buffer.
                keyContent = ""
            } else {
                // Android delivers both ACTION_DOWN and ACTION_UP for every key. Keeping only the
                // down event of a letter or digit gives one character per press; shift adds none.
                val char = StudentCardFragment.getCharByKeyCode(keyCode)
                // Keys that getCharByKeyCode does not map come back as the zero char and are
                // skipped. For example, down events for 1, 2 and 3 followed by Enter forward
                // "123".
                if (action == KeyEvent.ACTION_DOWN && char != 0.toChar()) {
                    keyContent += char
                }
            }
        }
        // Buffered keys still go through the default dispatch, so focused views receive them as
        // well.
        return super.dispatchKeyEvent(event)
    }

    /**
     * 离开前校验接口
     */
    private fun callStudentCheckApi(username: String) {
        // Without stored laboratory info the check request cannot be built, so the app restarts
        // instead of calling the API.
        val laboratoryVo = DeviceSp.loadLaboratoryVo(this)
        if (laboratoryVo == null) {
            showToast("暂无实验室信息，即将重新获取")
            CommonUtils.restartApp(this)
            return
        }
        showLoading("查询中...")
        val disposable = ApiRepository.signOutCheck(laboratoryVo.subId, username)
            .subscribe({
                // On a passed check the loading indicator stays up while the leave call runs;
                // callLeaveApi dismisses it on every outcome.
                if (it.state) {
                    val code = it.code
                    callLeaveApi(code)
                } else {
                    dismissLoading()
                    CheckResultDialog().apply {
                        setSuccess(false)
                        // The failure dialog cannot be closed with back or an outside tap.
                        isCancelable = false
                        setFinishOnTouchOutside(false)
                        show(supportFragmentManager, CheckResultDialog::class.java.simpleName)
                    }
                }
            }, {
                dismissLoading()
                it.printStackTrace()
                showNetError(it)
            })
        addDisposable(disposable)
    }

    /**
     * 离开接口
     */
    fun callLeaveApi(code: String) {
        val disposable = ApiRepository.signOut(code)
            .subscribe({
                dismissLoading()
                // A false result only hides the loading indicator; no event, sound or dialog
                // follows.
                if (it) {
                    EventBus.getDefault().post(OnlineUserEvent(false))
                    AudioPlayerManager.speakVoice(R.raw.audio_success_leave)

                    // 验证结果弹窗
                    val dialog = SafetyCheckResultDialog(
                        this,
                        ResultEnum.SUCCESS,
                        "离开成功",
                        3000,
                    )
                    dialog.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false)
                    // Closing the activity waits for the dialog to be dismissed rather than
                    // happening as soon as the sign-out succeeds.
                    dialog.setOnDismissListener {
                        finish()
                    }
                    dialog.show()
                }
            }, {
                dismissLoading()
                it.printStackTrace()
                showNetError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread where fragments can be
     * accessed. Any message, whatever its content, forwards a fixed card string to the visible
     * card fragment.
     */
    class WeakReferenceHandler(leaveActivity: LeaveActivity) : Handler(Looper.getMainLooper()) {

        private val mRef = WeakReference(leaveActivity)

        override fun handleMessage(msg: Message) {
            // If the activity has already been collected, the message is ignored.
            mRef.get()?.let {
                (it.supportFragmentManager.findFragmentByTag(StudentCardFragment::class.java.simpleName) as? StudentCardFragment)?.let {
                    if (it.isVisible) {
                        it.dispatchReadCardResult("3051345110")
                    }
                }
            }
        }
    }
}
