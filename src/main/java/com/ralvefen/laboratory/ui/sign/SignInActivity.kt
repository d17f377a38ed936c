/*
 * Hosts the sign-in screen. It shows a StudentCardFragment in the container, collects keystrokes
 * from the card reader into a buffer and hands the finished string to that fragment on Enter.
 * Through its callback interfaces, switchFragment swaps the container content, and
 * onStartCountDown and onStopCountDown drive a thirty-second on-screen countdown run by a
 * main-looper handler. A chain of private calls checks a student against the stored laboratory,
 * fetches a uuid and submits the sign-in. On success it broadcasts an online-user event, plays a
 * sound and closes once the result dialog is dismissed.
 */
package com.ralvefen.laboratory.ui.sign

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
import com.ralvefen.laboratory.databinding.ActivitySignInBinding
import com.ralvefen.laboratory.event.OnlineUserEvent
import com.ralvefen.laboratory.iflytek.AudioPlayerManager
import com.ralvefen.laboratory.sp.DeviceSp
import com.ralvefen.laboratory.ui.common.BaseCountDownActivity
import com.ralvefen.laboratory.ui.dialog.CheckResultDialog
import com.ralvefen.laboratory.ui.dialog.ResultEnum
import com.ralvefen.laboratory.ui.dialog.SafetyCheckResultDialog
import com.ralvefen.laboratory.ui.widget.TitleBar
import com.rc.core.ui.fragment.RcBaseFragment
import com.rc.httpcore.client.ApiRepository
import com.rc.httpcore.vo.request.SignInReq
import com.rc.httpcore.vo.response.SignInCheckResp
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

class SignInActivity:BaseCountDownActivity<ActivitySignInBinding>(), TitleBar.TitleListener,
    SignInFragmentCallback,ICountDown {

    companion object {
        /**
         * Message code for the countdown ticks. Only mCountDownHandler handles it;
         * WeakReferenceHandler switches on its own literal codes.
         */
        private const val WHAT_COUNT_DOWN = 1
        private const val MAX_TIME = 30 //倒计时总秒数
    }

    /**
     * Number of ticks handled since onStartCountDown reset it to zero; the seconds shown are
     * MAX_TIME minus this.
     */
    private var mCounter = 0
    /**
     * Being an anonymous inner object on the main looper, it updates views on the UI thread and
     * keeps the activity reachable while any of its messages are queued.
     */
    private val mCountDownHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (WHAT_COUNT_DOWN == msg.what) {
                // Worked example: after onStartCountDown the first tick shows 30 and schedules the
                // next one a second later. The tick with mCounter 29 shows 1; the next computes 0,
                // hides the label and schedules nothing, so the chain ends about 30 seconds after
                // start.
                val time = MAX_TIME - mCounter
                if (time <= 0) {
                    viewBinding.countDown.visibility = View.GONE
                } else {
                    viewBinding.countDown.text = "倒计时：" + time + "秒"
                    sendEmptyMessageDelayed(WHAT_COUNT_DOWN, 1000)
                }
                // Incremented even on the hiding tick, but that tick posts no follow-up, so
                // counting stops until the next onStartCountDown.
                mCounter++
            }
        }
    }

    override fun createViewBinding(): ActivitySignInBinding = ActivitySignInBinding.inflate(LayoutInflater.from(this))

    /**
     * The first card fragment is tagged with its class simple name. dispatchKeyEvent and
     * WeakReferenceHandler find it by that exact tag, so changing the tag cuts off card delivery.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.add(R.id.container, StudentCardFragment.newInstance(StudentCardFragment.SIGN_IN), StudentCardFragment::class.java.simpleName)
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved, at the cost that it may not be restored.
        beginTransaction.commitAllowingStateLoss()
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
     * Replaces the container content and tags the new fragment with its own class name. Once a
     * fragment of another class is shown, the StudentCardFragment lookups return null and card
     * reads are dropped.
     */
    override fun switchFragment(fragment: RcBaseFragment<out ViewBinding>) {
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.container, fragment, fragment::class.java.simpleName)
        beginTransaction.commitAllowingStateLoss()
    }

    /**
     * Main-looper handler holding only a weak reference, so a pending message does not keep the
     * activity alive; messages arriving after the activity is gone are ignored.
     */
    class WeakReferenceHandler(obj: SignInActivity) : Handler(
        Looper.getMainLooper()
    ) {

        private val mRef = WeakReference(obj)

        override fun handleMessage(msg: Message) {
            val activity: SignInActivity? = mRef.get()
            if (activity != null) {
                when (msg.what) {
                    // Code 1 looks up the card fragment by tag and, if it is visible, feeds it a
                    // fixed card string, the same path an Enter-terminated read takes.
                    1 -> {
                        val fragment =
                            activity.supportFragmentManager
                                .findFragmentByTag(StudentCardFragment::class.java.simpleName) as? StudentCardFragment
                        if (fragment != null && fragment.isVisible) {
                            fragment.dispatchReadCardResult("3051345110")
                        }
                    }

                    else -> {
                        // Any other code expects msg.obj to be the StudentCardFragment to feed,
                        // and delivers only while that fragment is visible.
                        val fragment = msg.obj as StudentCardFragment
                        if (fragment.isVisible) {
                            fragment.dispatchReadCardResult("3051345110")

                        } else {
                            TODO()
                        }
                    }
                }
            }

        }

    }


    private val weakHandler : WeakReferenceHandler by lazy {
        WeakReferenceHandler(this)
    }

    /**
     * Clears every queued message of both handlers before the base teardown, so no countdown tick
     * touches the views of a destroyed activity and no delayed card dispatch runs afterwards.
     */
    override fun onDestroy() {
        mCountDownHandler.removeMessages(WHAT_COUNT_DOWN)
        mCountDownHandler.removeCallbacksAndMessages(null)
        weakHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    //读卡key处理
    private var keyContent = ""
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Enter ends one card read, and the buffer is cleared even when no visible card fragment
        // receives it.
        if (event!!.keyCode == KeyEvent.KEYCODE_ENTER) {
            if (keyContent.isNotEmpty()){
                val fragment =
                    supportFragmentManager.findFragmentByTag(StudentCardFragment::class.java.simpleName) as? StudentCardFragment
                if (fragment != null && fragment.isVisible) {
                    fragment.dispatchReadCardResult(keyContent)
                }
            }
            keyContent = ""
        } else {
            val keyCode = event.keyCode
            // Only the down event of a letter or digit adds a character, so key-ups and keys such
            // as shift add nothing: one character per key press.
            val char = StudentCardFragment.getCharByKeyCode(keyCode)
            if (event.action == KeyEvent.ACTION_DOWN && char != 0.toChar()) {
                keyContent += char
            }
        }
        // The event is passed on whatever was buffered, so the keys still reach the default
        // handling.
        return super.dispatchKeyEvent(event)
    }

    /**
     * Resets the tick count and posts the first tick at once, so the label shows the full MAX_TIME
     * immediately.
     */
    override fun onStartCountDown(){
        mCounter = 0
        viewBinding.countDown.visibility = View.VISIBLE
        mCountDownHandler.sendEmptyMessage(WHAT_COUNT_DOWN)
    }
    /**
     * Removing the pending tick breaks the self-rescheduling chain; mCounter keeps its value until
     * the next start resets it.
     */
    override fun onStopCountDown() {
        viewBinding.countDown.visibility = View.GONE
        mCountDownHandler.removeMessages(WHAT_COUNT_DOWN)
    }

    /**
     * First step of the sign-in chain. Without stored laboratory info it restarts the app and
     * returns before any loading indicator is shown.
     */
    private fun callStudentCheckApi(username: String) {
        val laboratoryVo =
            DeviceSp.loadLaboratoryVo(this)
        if (laboratoryVo == null) {
            showToast("暂无实验室信息，即将重新获取")
            CommonUtils.restartApp(this)
            return
        }
        // This loading indicator stays up through callSignInApi and callSignInSubmitApi. Each
        // failure branch and the final submit result dismiss it, so any new branch must do the
        // same.
        showLoading("查询中...")
        val disposable =ApiRepository.signInCheck(laboratoryVo.subId, username)
            .subscribe({ data: SignInCheckResp ->
                if (data.state) {
                    //存在
                    callSignInApi(data.code)
                } else {
                    // Unknown student: stop loading and show a failed result dialog that cannot be
                    // cancelled. setFinishOnTouchOutside applies to this activity's window, not to
                    // the dialog.
                    dismissLoading()
                    val checkResultDialog = CheckResultDialog()
                    checkResultDialog.setSuccess(false)
                    checkResultDialog.setCancelable(false)
                    setFinishOnTouchOutside(false)
                    checkResultDialog.show(
                        supportFragmentManager,
                        CheckResultDialog::class.java.simpleName
                    )
                }
            }) { throwable: Throwable ->
                dismissLoading()
                throwable.printStackTrace()
                showNetError(throwable)
            }
        // Each request in the chain registers its own subscription with the base activity through
        // addDisposable.
        addDisposable(disposable)
    }

    private fun callSignInApi(code: String) {
        // Sends an empty SignInReq along with the code from the check step. The uuid it emits is
        // submitted together with that same code.
        val disposable = ApiRepository.signInFace(code, SignInReq())
            .subscribe({ uuid: String ->
                callSignInSubmitApi(uuid, code)
            }) { throwable: Throwable ->
                dismissLoading()
                throwable.printStackTrace()
                showNetError(throwable)
            }
        addDisposable(disposable)
    }

    private fun callSignInSubmitApi(uuid: String, code: String) {
        val disposable = ApiRepository.signIn(true, uuid, code)
            .subscribe({ status: Boolean ->
                dismissLoading()
                // A false status only removes the loading indicator; the user gets no message.
                if (status) {
                    //在线用户
                    EventBus.getDefault().post(OnlineUserEvent())
                    // Other subscribers learn of the new online user before the sound plays and
                    // the result dialog appears.
                    AudioPlayerManager.speakVoice(R.raw.audio_success_sign)
                    val dialog = SafetyCheckResultDialog(
                        this,
                        ResultEnum.SUCCESS,
                        "签到成功",
                        3000
                    )
                    dialog.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false)
                    // The dialog cannot be cancelled by back or outside touch, so dismissal is how
                    // the flow ends: it closes this activity.
                    dialog.setOnDismissListener { finish() }
                    dialog.show()
                }
            }) { throwable: Throwable ->
                dismissLoading()
                throwable.printStackTrace()
                showNetError(throwable)
            }
        addDisposable(disposable)
    }


}
