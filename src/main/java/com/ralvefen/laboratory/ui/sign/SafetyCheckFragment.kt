/*
 * Runs a timed, camera-based check as one step of a sign-in flow, then submits the sign-in. A
 * check item from the shared view model starts a spoken prompt that repeats every 10 seconds and a
 * 30-second timeout. Pressing start cancels both and runs a five-step countdown that ends in a
 * capture. The capture comes back through onMedia, which uploads the file. Success leads to the
 * sign-in request, and failures either re-arm the prompt and timeout, finish the activity, or
 * switch to the student-card fragment.
 */
package com.ralvefen.laboratory.ui.sign

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.annotation.RawRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider

import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.camera.ISafetyCheck
import com.ralvefen.laboratory.camera.MediaType
import com.ralvefen.laboratory.camera.OnMediaResultListener
import com.ralvefen.laboratory.camera.TakePictureHelper
import com.ralvefen.laboratory.common.CommonUtils
import com.ralvefen.laboratory.databinding.FragmentSafetyCheckBinding
import com.ralvefen.laboratory.iflytek.AudioPlayerManager
import com.ralvefen.laboratory.sp.DeviceSp
import com.ralvefen.laboratory.ui.dialog.ResultEnum
import com.ralvefen.laboratory.ui.dialog.SafetyCheckResultDialog
import com.ralvefen.laboratory.event.OnlineUserEvent
import com.rc.core.log.RcLog
import com.rc.core.ui.fragment.RcBaseFragment
import com.rc.core.util.MediaUtils
import com.rc.httpcore.client.ApiRepository
import com.rc.httpcore.exception.AICheckException
import com.rc.httpcore.exception.NetException
import com.rc.httpcore.vo.request.CheckInAllReq

import java.io.File
import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus

/**
 * The fragment is its own media-result listener and its own first-layout listener, so the camera
 * helper is only built once the preview view has a size.
 */
class SafetyCheckFragment : RcBaseFragment<FragmentSafetyCheckBinding>(), OnMediaResultListener, ViewTreeObserver.OnGlobalLayoutListener {

    companion object{
        /**
         * Number of one-second countdown ticks before capture.
         */
        private const val MAX_TIME = 5
        private const val WHAT_REPEAT = 1//重新播放音频
        private const val WHAT_TIME_OUT = 2//检测超时
        private const val WHAT_RECORDING = 3//闪烁录制窗口
        private const val WHAT_COUNT_DOWN = 4//倒计时
        /**
         * The timeout, pulse and repeat delays are all in milliseconds.
         */
        private const val TIME_OUT = 30000L
        private const val RECORDING_HEART = 300L
        private const val REPEAT_TIME = 10000L


        /**
         * The id is kept in the arguments and read again by both the upload and the sign-in
         * request.
         */
        fun newInstance(id: String): SafetyCheckFragment{
            val args = Bundle()
            args.putString("id",id)
            val fragment = SafetyCheckFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Its code is sent with the sign-in; an empty string is used when no item has arrived.
     */
    private var mCurrentCheckItem: CheckItem? = null
    private var mISafetyCheck: ISafetyCheck? = null
    /**
     * Kept so that either result of the upload can close the loading dialog that onMedia opened.
     */
    private var mCheckLoading: SafetyCheckResultDialog? = null
    /**
     * Counts countdown ticks and is reset to zero on each press of the start button.
     */
    private var mCounter: Int = 0
    private var mCountDown: ICountDown? = null
    private var mFragmentCallback: SignInFragmentCallback? = null
    /**
     * Set to true only by the "700" branch of pretreatmentError, and then passed to the sign-in
     * call.
     */
    private var mJumpSafetyCheck: Boolean = false

    /**
     * Scoped to the activity, so it is the same instance that other fragments of that activity get
     * from this provider.
     */
    private val viewModel: SignViewModel by lazy {
        ViewModelProvider(requireActivity(),ViewModelProvider.NewInstanceFactory()).get(SignViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement these interfaces, the fields stay null and every call
        // through them is skipped.
        mFragmentCallback = context as? SignInFragmentCallback
        mCountDown = context as? ICountDown
    }

    override fun onDetach() {
        super.onDetach()
        mFragmentCallback = null
        mCountDown = null
    }

    override fun onStart() {
        super.onStart()
        // The camera that onStop released is built again; before the first layout there is no
        // helper yet.
        mISafetyCheck?.initCamera()
    }

    override fun onStop() {
        super.onStop()
        mISafetyCheck?.releaseCamera()
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSafetyCheckBinding {
        return FragmentSafetyCheckBinding.inflate(inflater, container, false)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Each non-null item restarts the host countdown, the repeating prompt and the 30-second
        // timeout; a null item only clears the current item.
        viewModel.checkItemData.observe(viewLifecycleOwner,{
            mCurrentCheckItem = it
            if (it != null){
                mCountDown?.onStartCountDown()
                dispatchCheckTip()
                mVoiceHandler.sendEmptyMessageDelayed(WHAT_TIME_OUT,TIME_OUT)
            }
        })

        // Camera setup waits for the first layout pass.
        viewBinding.previewView.viewTreeObserver.addOnGlobalLayoutListener(this)

        // Both voice messages are removed so that neither the prompt nor the timeout fires during
        // the countdown. The button stays disabled until onMedia or onError re-enables it.
        viewBinding.startCheck.setOnClickListener {
            mCountDown?.onStopCountDown()
            mVoiceHandler.removeMessages(WHAT_REPEAT)
            mVoiceHandler.removeMessages(WHAT_TIME_OUT)
            viewBinding.startCheck.isEnabled = false
            mCounter = 0
            viewBinding.countDown.visibility = View.VISIBLE
            mCountDownHandler.sendEmptyMessage(WHAT_COUNT_DOWN)
        }
    }

    override fun onGlobalLayout() {
        // Removed at once so the helper is only created on the first layout.
        viewBinding.previewView.viewTreeObserver.removeOnGlobalLayoutListener(this)

        // The null check keeps a later layout from building a second helper.
        if (mISafetyCheck == null){
            val safetyCheck = TakePictureHelper(WeakReference(this), viewBinding.previewView)
            safetyCheck.registerMediaResultListener(this)
            safetyCheck.initCamera()
            mISafetyCheck = safetyCheck
        }
    }

    private val mCountDownHandler = object : Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            if (WHAT_COUNT_DOWN == msg.what){
                // With MAX_TIME 5, the ticks show 5, 4, 3, 2 and 1 one second apart. At mCounter 5
                // the value is 0, so the counter is hidden and capture runs about five seconds
                // after the click.
                val countDown = MAX_TIME - mCounter
                if (countDown <= 0){
                    viewBinding.countDown.visibility = View.GONE
                    showLoading("拍照中...")
                    mISafetyCheck?.capture()//拍照
                }else{
                    viewBinding.countDown.text = countDown.toString()
                    sendEmptyMessageDelayed(WHAT_COUNT_DOWN,1000)
                }
                ++mCounter
            }
        }
    }

    /**
     * Serves both the repeating prompt and the timeout, so clearing these two message types stops
     * the whole prompt cycle.
     */
    private val mVoiceHandler = object : Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            when(msg.what){
                WHAT_REPEAT->dispatchCheckTip()
                WHAT_TIME_OUT->dispatchTimeOut()
            }
        }
    }

    /**
     * Reschedules itself, so the prompt plays every REPEAT_TIME until WHAT_REPEAT is removed.
     */
    private fun dispatchCheckTip(){
        AudioPlayerManager.speakVoice(R.raw.audio_check_ready)
        mVoiceHandler.sendEmptyMessageDelayed(WHAT_REPEAT,REPEAT_TIME)
    }
    /**
     * The activity is finished when the failure dialog is dismissed. The WHAT_REPEAT loop is not
     * cancelled here.
     */
    private fun dispatchTimeOut(){
        mCountDown?.onStopCountDown()
        AudioPlayerManager.speakVoice(R.raw.audio_failed_sign)
        SafetyCheckResultDialog(requireContext(),ResultEnum.FAIL,"签到失败",3000).apply {
            setCancelable(false)
            setOnDismissListener {
                requireActivity().finish()
            }
        }.show()
    }

    /**
     * Toggles the recording frame every RECORDING_HEART. A message without a Boolean in obj counts
     * as false, so the frame first goes invisible and the next message carries true.
     */
    private val mRecordingHandler = object : Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            val show = msg.obj as? Boolean ?: false
            viewBinding.recording.visibility = if(!show) View.INVISIBLE else View.VISIBLE
            sendMessageDelayed(obtainMessage(WHAT_RECORDING,!show),RECORDING_HEART)
        }
    }
    /**
     * Result of a capture from the helper. The start button is re-enabled before the path is
     * checked, so an empty result leaves the user free to retry.
     */
    override fun onMedia(filepath: String?, mediaType: MediaType) {
        RcLog.info("onMedia() filepath=$filepath, mediaType=$mediaType")
        dismissLoading()
        viewBinding.startCheck.isEnabled = true
        if (MediaType.VIDEO == mediaType){//取消录制框框
            viewBinding.recording.visibility = View.GONE
            mRecordingHandler.removeMessages(WHAT_RECORDING)
        }

        // An empty path only shows a toast, without restarting the prompt or the timeout.
        if (filepath.isNullOrEmpty()){
            showToast("请重新拍摄！")
            return
        }

        AudioPlayerManager.speakVoice(R.raw.audio_checking)
        val checkLoading = SafetyCheckResultDialog(requireContext(),ResultEnum.LOADING,"检测中，请勿操作屏幕。")//检测提示框
        checkLoading.setCancelable(false)
        checkLoading.show()
        this.mCheckLoading = checkLoading

        //开始检测
        callCheckApi(filepath)
    }

    /**
     * Uploads the captured file with the laboratory's subId and the fragment's id. Without stored
     * laboratory info, the app is restarted and nothing is sent.
     */
    private fun callCheckApi(filepath: String){
        val laboratoryVo = DeviceSp.loadLaboratoryVo(requireActivity())
        if (laboratoryVo == null){
            showToast("暂无实验室信息，即将重新获取")
            CommonUtils.restartApp(requireActivity())
            return
        }

        val request = CheckInAllReq()
        request.subId = laboratoryVo.subId
        request.id = arguments?.getString("id")
        request.file = File(filepath)
        // Both branches delete the file and close the loading dialog before they handle the
        // result.
        addDisposable(ApiRepository.checkInAll(request).subscribe({
            MediaUtils.deleteFile(filepath)
            this.mCheckLoading?.dismiss()

            //签到
            dispatchCheckSuccess()
        },{
            MediaUtils.deleteFile(filepath)
            this.mCheckLoading?.dismiss()

            //重新检测 ---- 检测失败
            if (!pretreatmentError(it)){
                it.printStackTrace()
                showNetError(it)

                //检测失败，提示要重新检测
                mCountDown?.onStartCountDown()
                dispatchCheckTip()
                mVoiceHandler.sendEmptyMessageDelayed(WHAT_TIME_OUT,TIME_OUT)
            }
        }))
    }

    /**
     * Shows the success dialog and, in the callback passed to speakVoice, closes it and goes on to
     * the sign-in request. It is also reached through the "700" branch.
     */
    private fun dispatchCheckSuccess(){
        val resultDialog = SafetyCheckResultDialog(requireContext(),ResultEnum.SUCCESS,"实验服检测、护目镜检测通过")//检测成功
        resultDialog.setCancelable(false)
        resultDialog.show()
        AudioPlayerManager.speakVoice(R.raw.audio_wear_check_completed_two){
            resultDialog.dismiss()
            // The laboratory info is checked again before submitting, and the app is restarted if
            // it is missing.
            val laboratoryVo = DeviceSp.loadLaboratoryVo(requireActivity())
            if (laboratoryVo == null){
                showToast("暂无实验室信息，即将重新获取")
                CommonUtils.restartApp(requireActivity())
                return@speakVoice
            }
            callSignInSubmitApi()
        }
    }

    /**
     * Sends the skip flag, the id and the current item code.
     */
    private fun callSignInSubmitApi(){
        showLoading("保存中...")
        // Throws if the fragment was created without an "id" argument.
        val id = arguments?.getString("id")!!
        addDisposable(ApiRepository.signIn(mJumpSafetyCheck,id,mCurrentCheckItem?.code?:"").subscribe({
            dismissLoading()
            // A false result only closes the loading dialog.
            if (it){
                EventBus.getDefault().post(OnlineUserEvent())
                AudioPlayerManager.speakVoice(R.raw.audio_success_sign)
                SafetyCheckResultDialog(requireContext(),ResultEnum.SUCCESS,"签到成功",3000L).apply {
                    setCancelable(false)
                    setOnDismissListener {
                        requireActivity().finish()
                    }
                }.show()
            }
        },{
            dismissLoading()
            if (!pretreatmentSignInError(it)){
                it.printStackTrace()
                showNetError(it)
            }
        }))
    }

    /**
     * Returns true for every NetException: code "600" opens the switch dialog, and any other code
     * shows a failure dialog that finishes the activity. Other throwables return false and are
     * shown as network errors.
     */
    private fun pretreatmentSignInError(throwable: Throwable):Boolean{
        if (throwable is NetException){
            if ("600" == throwable.code){
                dispatchError_600(throwable.message)
                return true
            }else{
                AudioPlayerManager.speakVoice(R.raw.audio_failed_sign_admin)
                SafetyCheckResultDialog(requireContext(),ResultEnum.FAIL,"签到失败，请联系实验室管理员。",3000L).apply {
                    setCancelable(false)
                    setOnDismissListener {
                        requireActivity().finish()
                    }
                }.show()
                return true
            }
        }
        return false
    }

    /**
     * The confirm button reuses a StudentCardFragment found by its class-name tag, or creates one,
     * and hands it to the host callback.
     */
    private fun dispatchError_600(message: String?){
        //弹出提示，点击确定切换到学生卡页面
        AlertDialog.Builder(requireContext())
            .setTitle("提示")
            .setMessage(message)
            .setPositiveButton("确定") { _, _ ->
                var inputFragment = requireFragmentManager().findFragmentByTag(StudentCardFragment::class.java.simpleName) as? StudentCardFragment
                if (inputFragment == null){
                    inputFragment = StudentCardFragment.newInstance(StudentCardFragment.SIGN_IN)
                }
                // The arguments are replaced with type SIGN_IN even when an existing fragment is reused.
                val args = Bundle()
                args.putInt("type",StudentCardFragment.SIGN_IN)
                inputFragment.arguments = args
                mFragmentCallback?.switchFragment(inputFragment)
            }
            .show()
    }

    /**
     * Returns true for every AICheckException. "600" goes to the switch dialog, "700" signs in
     * through the success path with the skip flag set, and any other code plays a failure voice
     * chosen from data. The prompt and timeout are not re-armed on these paths.
     */
    private fun pretreatmentError(throwable: Throwable):Boolean{
        if (throwable is AICheckException){
            if ("600" == throwable.code){
                dispatchError_600(throwable.message)
                return true
            }
            if ("700" == throwable.code){
                mJumpSafetyCheck = true
                dispatchCheckSuccess()
                return true
            }
            //检测失败提示
            AudioPlayerManager.speakVoice(speakCheckFailed(throwable.data))
            SafetyCheckResultDialog(requireContext(),ResultEnum.WARNING,"实验服检测失败、护目镜检测失败，请再次点击开始检测。").show()
            return true
        }
        return false
    }
    /**
     * Maps the exception data "1", "2" and "3" to specific raw voices; any other value, null
     * included, gets the general failure voice.
     */
    @RawRes
    private fun speakCheckFailed(message: String?):Int{
        return when(message){
            "1"->R.raw.audio_wear_check_hmj_failed
            "2"->R.raw.audio_wear_check_failed_two
            "3"->R.raw.audio_wear_check_st_failed
            else->R.raw.audio_wear_check_failed
        }
    }
    /**
     * Returns the name of the first inCheck entry whose code matches. It returns null when there
     * is no laboratory info, the list is null or empty, or no entry matches.
     */
    private fun decodeCheckCode(code: String?):String?{
        return DeviceSp.loadLaboratoryVo(requireContext())?.inCheck?.takeIf {
            it.isNotEmpty()
        }?.firstOrNull {
            it.code == code
        }?.name
    }

    /**
     * Capture failure from the helper: the start button is re-enabled and the prompt and timeout
     * cycle starts again.
     */
    override fun onError(message: String?) {
        dismissLoading()
        if (message != null){
            showToast(message)
        }
        viewBinding.startCheck.isEnabled = true
        mCountDown?.onStartCountDown()
        dispatchCheckTip()
        mVoiceHandler.sendEmptyMessageDelayed(WHAT_TIME_OUT,TIME_OUT)
    }

    /**
     * Clears every pending message on all three handlers so that none of them runs against this
     * fragment after it is destroyed.
     */
    override fun onDestroy() {
        mCountDown?.onStopCountDown()
        mVoiceHandler.removeMessages(WHAT_REPEAT)
        mVoiceHandler.removeMessages(WHAT_TIME_OUT)
        mRecordingHandler.removeMessages(WHAT_RECORDING)
        mCountDownHandler.removeMessages(WHAT_COUNT_DOWN)
        mVoiceHandler.removeCallbacksAndMessages(null)
        mRecordingHandler.removeCallbacksAndMessages(null)
        mCountDownHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
