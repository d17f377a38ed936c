/*
 * Runs the face sign-in screen for one user. When created, it binds the audio service. Once its
 * views exist, it asks the server to check the user named in the arguments and fills the profile
 * and violation views from the reply. After the preview view's first layout it builds the face
 * engine helper. That helper's onFaceFeature callback sends the face-compare request, and
 * dispatchSafetyCheck then either submits the sign-in or hands over to the safety-check fragment.
 * Three fields are shared across these steps: mStudentInfo must be set by the check reply before
 * comparing, faceEngineHelper stays null until layout, and mAudioBinder stays null until the
 * service connects.
 */
package com.ralvefen.laboratory.ui.sign

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.arcsoft.face.FaceFeature
import com.arcsoft.face.FaceInfo
import com.bumptech.glide.Glide
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.camera.FaceEngineHelper
import com.ralvefen.laboratory.common.CommonUtils
import com.ralvefen.laboratory.common.Constants
import com.ralvefen.laboratory.databinding.FragmentSignInFaceMatchingBinding
import com.ralvefen.laboratory.event.OnlineUserEvent
import com.ralvefen.laboratory.iflytek.AudioPlayerManager
import com.ralvefen.laboratory.mqtt.AudioService
import com.ralvefen.laboratory.sp.DeviceSp
import com.ralvefen.laboratory.ui.dialog.CheckResultDialog
import com.ralvefen.laboratory.ui.dialog.ResultEnum
import com.ralvefen.laboratory.ui.dialog.SafetyCheckResultDialog
import com.rc.core.log.RcLog
import com.rc.core.ui.fragment.RcBaseFragment
import com.rc.core.util.Format
import com.rc.httpcore.client.ApiRepository
import com.rc.httpcore.exception.NetException
import com.rc.httpcore.vo.request.SignInReq
import com.rc.httpcore.vo.response.SignInCheckResp
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.lang.ref.WeakReference

/**
 * Acts as its own layout listener, to build the camera helper, and as the engine callback that
 * receives face results.
 */
class SignInFaceMatchingFragment : RcBaseFragment<FragmentSignInFaceMatchingBinding>(),
    ViewTreeObserver.OnGlobalLayoutListener,
    FaceEngineHelper.EngineCallback {

    /**
     * Every use goes through ?., so calls made before onGlobalLayout creates the helper do
     * nothing.
     */
    private var faceEngineHelper: FaceEngineHelper? = null
    /**
     * Null when the host context does not implement the interface, in which case switchFragment is
     * skipped.
     */
    private var mFragmentCallback: SignInFragmentCallback? = null
    /**
     * Its code is the key for both the face-compare request and the CheckItem, so callSignInApi
     * and dispatchSafetyCheck read it with !! and need the check request to have succeeded first.
     */
    private var mStudentInfo: SignInCheckResp? = null
    /**
     * Uses the activity as owner, so other fragments that ask the same provider with the same
     * activity get this instance and the CheckItem set on it.
     */
    private val viewModel: SignViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory()).get(SignViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast, so a host without the interface gives null instead of throwing.
        mFragmentCallback = context as? SignInFragmentCallback
    }

    override fun onDetach() {
        super.onDetach()
        mFragmentCallback = null
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSignInFaceMatchingBinding {
        return FragmentSignInFaceMatchingBinding.inflate(inflater, container, false)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Removed again inside onGlobalLayout after its first call.
        viewBinding.texturePreview.viewTreeObserver.addOnGlobalLayoutListener(this)
        viewBinding.cameraTips.text = "请将脸部对准摄像头"

        RcLog.info("==============进来了")
        callStudentCheckApi()
    }

    override fun onStart() {
        super.onStart()
        // The engine and camera that onStop released are built again; before the first layout
        // there is no helper yet.
        faceEngineHelper?.initEngineAndCamera()
    }

    override fun onResume() {
        super.onResume()
        faceEngineHelper?.setVisibleToUser(true)
    }

    override fun onPause() {
        faceEngineHelper?.setVisibleToUser(false)
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        faceEngineHelper?.releaseEngineAndCamera()
    }

    private fun callStudentCheckApi() {
        // Without laboratory info no request is sent and the app is restarted.
        val laboratoryVo = DeviceSp.loadLaboratoryVo(requireActivity())
        if (laboratoryVo == null) {
            showToast("暂无实验室信息，即将重新获取")
            CommonUtils.restartApp(requireActivity())
            return
        }
        // Throws when the "username" argument is missing, so the fragment should be created
        // through newInstance.
        val userName = requireArguments().getString("username")!!
        showLoading("查询中...")
        // The success handler stores the reply and redraws, while failures only show the network
        // error.
        val disposable = ApiRepository.signInCheck(laboratoryVo.subId, userName)
                .subscribe({
                    dismissLoading()
                    mStudentInfo = it
                    refreshUI()
                }, {
                    dismissLoading()
                    it.printStackTrace()
                    showNetError(it)
                })
        addDisposable(disposable)
    }

    private fun refreshUI() {
        // A null reply leaves the views unchanged.
        mStudentInfo?.let {
            Glide.with(this@SignInFaceMatchingFragment)
                    .load(it.singInUser.avatar)
                    .placeholder(R.mipmap.icon_sign_in_avatar)
                    .error(R.mipmap.icon_sign_in_avatar)
                    .into(viewBinding.personProfile)
            viewBinding.personName.text = it.singInUser.nickName
            viewBinding.schoolNumber.text = "学号：" + (it.singInUser.userName ?: "")
            viewBinding.expirationDate.text = "准入资格到期时间：" + Format.formatZonedDateTime(it.singInUser.expirationDate, "yyyy年MM月dd日")
            viewBinding.violationContent.text = "违规行为：" + (it.singInViolation.violationContent ?: "")
            viewBinding.subjectName.text = "违规地点：" + (it.singInViolation.subjectName ?: "")
            viewBinding.createTime.text = "违规时间：" + Format.formatZonedDateTime(it.singInViolation.createTime, "yyyy年MM月dd日 HH:mm")

            val message = it.message
            if (!message.isNullOrEmpty()) {
                viewBinding.infoLayout.visibility = View.VISIBLE
                // reduce joins the lines with newlines, so ["a", "b"] becomes "a\nb". It would
                // throw on an empty list, which the check above rules out. Only the first line is
                // voiced.
                viewBinding.signInTips.text = message.reduce { acc, s ->  acc + "\n" + s }
                textParseVideo(message[0])
            } else {
                viewBinding.infoLayout.visibility = View.INVISIBLE
            }
            // A failed state shows the result dialog and never resumes the camera. A passed state
            // makes the helper visible and calls stopPreview(false), the same call the error paths
            // use to return to the preview.
            if (!it.state) {
                CheckResultDialog().apply {
                    setSuccess(it.state)
                }.show(requireFragmentManager(), CheckResultDialog::class.java.simpleName)
            } else {
                faceEngineHelper?.setVisibleToUser(true)
                faceEngineHelper?.stopPreview(false)
            }
        }
    }

    /**
     * Turns the text into an audio URL on the server and plays it through the binder. If the
     * service has not connected yet, nothing plays.
     */
    private fun textParseVideo(content: String?) {
        if (content.isNullOrEmpty()) {
            return
        }
        showLoading()
        val disposable = ApiRepository.textParseVideo(content)
            .subscribe({
                dismissLoading()
                mAudioBinder?.startPlayer(it.url)
            }, {
                dismissLoading()
                it.printStackTrace()
                showNetError(it)
            })
        addDisposable(disposable)
    }

    private var mAudioBinder: AudioService.AudioBinder? = null

    /**
     * Disconnection leaves the last binder in place.
     */
    private val mAudioConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            mAudioBinder = service as AudioService.AudioBinder
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unbindService in onDestroy.
        requireContext().bindService(Intent(requireContext(), AudioService::class.java), mAudioConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onGlobalLayout() {
        // The listener is removed on its first call, so the helper is built once, after the
        // texture view has been laid out.
        viewBinding.texturePreview.viewTreeObserver.removeOnGlobalLayoutListener(this)
        if (null == faceEngineHelper) {
            faceEngineHelper = FaceEngineHelper(WeakReference(requireActivity()),
                    viewBinding.texturePreview,
                    null,
                    this)
            // Without a camera the helper still exists but is not initialised here.
            if (!requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                showToast("系统相机异常，请重新操作")
            } else {
                faceEngineHelper?.initEngineAndCamera()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        requireContext().unbindService(mAudioConnection)
        // Also released here in case the fragment is destroyed without passing through onStop
        // afterwards.
        faceEngineHelper?.releaseEngineAndCamera()
    }

    /**
     * Only logs and never invokes the callback.
     */
    override fun onLivenessSuccess(nv21: ByteArray, width: Int, height: Int, faceInfo: FaceInfo?, callback: (Boolean) -> Unit) {
        RcLog.info("活体检查成功，调用本地的比对方法")
    }

    /**
     * Only logs and never invokes the callback.
     */
    override fun onFaceFile(file: File, callback: (Boolean) -> Unit) {
        RcLog.info("活体检查成功，已生成图片，调用后台服务人脸比对")
    }

    override fun onFaceFeature(faceFeature: FaceFeature, callback: (Boolean) -> Unit) {
        RcLog.info("人脸特征已生成，调用后台服务人脸比对，同时调用签到API")
        // 成功后即时停止预览
        faceEngineHelper?.stopPreview(true)
        // Reports true now, and both request handlers in callSignInApi later report false.
        callback.invoke(true)

        callSignInApi(faceFeature, callback)
    }

    private fun callSignInApi(faceFeature: FaceFeature? = null, callback: ((Boolean) -> Unit)? = null) {
        showLoading("比对中...")
        var req: SignInReq? = null
        if (faceFeature != null) {
            req = SignInReq()
            // clone gives the request its own copy of the feature bytes.
            req.data = faceFeature.featureData.clone()
        }
        // req stays null when no feature is passed.
        val disposable = ApiRepository.signInFace(mStudentInfo!!.code, req)
                .subscribe({
                    callback?.invoke(false)
                    dismissLoading()
                    dispatchSafetyCheck(it)
                }, {
                    callback?.invoke(false)
                    dismissLoading()
                    // Codes handled by pretreatmentError show their own dialogs. Any other failure
                    // resumes the preview and shows the generic error.
                    if (!pretreatmentError(it)) {
                        faceEngineHelper?.stopPreview(false)
                        it.printStackTrace()
                        showNetError(it)
                    }
                })
        addDisposable(disposable)
    }

    /**
     * [id]为实名比对ID
     */
    private fun dispatchSafetyCheck(id: String) {
        val laboratoryVo = DeviceSp.loadLaboratoryVo(requireActivity())
        if (laboratoryVo == null) {
            showToast("暂无实验室信息，即将重新获取")
            CommonUtils.restartApp(requireActivity())
            return
        }
        // Uses the checked user's code, not the compare id.
        val checkItem = CheckItem(mStudentInfo!!.code)
        // 判断安检是否是否开启，再走下面的流程
        val inCheck = laboratoryVo.inCheck
        // Takes one of three routes. Safety check off submits with jumpSafetyCheck false and an
        // empty code. A whitelisted user submits with true and the check code. Everyone else goes
        // to the safety-check fragment.
        if (inCheck.isNullOrEmpty()) {
            callSignInSubmitApi(false, id, "")
        } else if (inSignWhiteList()) {
            callSignInSubmitApi(true, id, checkItem.code)
        } else {
            // 跳到安检流程，先释放掉人脸对象
            faceEngineHelper?.releaseEngineAndCamera()
            viewModel.setCheckItem(checkItem)
            // An existing fragment found by tag is reused, otherwise a new one is made. In either
            // case its arguments are replaced with a bundle holding only this id.
            var safetyCheckFrag = requireFragmentManager().findFragmentByTag(SafetyCheckFragment::class.java.simpleName) as? SafetyCheckFragment
            if (safetyCheckFrag == null) {
                safetyCheckFrag = SafetyCheckFragment.newInstance(id)
            }
            val args = Bundle()
            args.putString("id", id)
            safetyCheckFrag.arguments = args
            mFragmentCallback?.switchFragment(safetyCheckFrag)
        }
    }

    private fun inSignWhiteList(): Boolean {
        // Compares the user id against the fixed list in Constants.Mock.
        return Constants.Mock.SIGN_WHITE_LIST.contains(mStudentInfo?.singInUser?.userId)
    }

    private fun callSignInSubmitApi(jumpSafetyCheck: Boolean, id: String, code: String) {
        showLoading("保存中...")
        val disposable = ApiRepository.signIn(jumpSafetyCheck, id, code)
                .subscribe({
                    dismissLoading()
                    // A false result only dismisses the loading, with no dialog and no retry.
                    if (it) {
                        EventBus.getDefault().post(OnlineUserEvent())
                        AudioPlayerManager.speakVoice(R.raw.audio_success_sign)
                        // Posts the online-user event, plays the success sound and shows a
                        // non-cancelable dialog that finishes the activity when dismissed.
                        SafetyCheckResultDialog(requireContext(), ResultEnum.SUCCESS, "签到成功", 3000).apply {
                            setCancelable(false)
                            setOnDismissListener {
                                requireActivity().finish()
                            }
                        }.show()
                    }
                }, {
                    dismissLoading()
                    // Any NetException is fully handled by pretreatmentSignInError, so only other
                    // errors reach the preview and generic error here.
                    if (!pretreatmentSignInError(it)) {
                        faceEngineHelper?.stopPreview(false)
                        it.printStackTrace()
                        showNetError(it)
                    }
                })
        addDisposable(disposable)
    }

    private fun pretreatmentSignInError(throwable: Throwable?): Boolean {
        // Code "600" shows a dialog whose button runs the student check again. Any other
        // NetException plays the failure sound and ends the activity when its dialog closes.
        // Non-NetException errors return false to the caller.
        if (throwable is NetException) {
            if ("600" == throwable.code) {
                AlertDialog.Builder(requireContext())
                        .setTitle("提示")
                        .setMessage(throwable.message)
                        .setPositiveButton("确定") { _, _ ->
                            callStudentCheckApi()
                        }.show()
                return true
            } else {
                AudioPlayerManager.speakVoice(R.raw.audio_failed_sign_admin)
                SafetyCheckResultDialog(requireContext(), ResultEnum.FAIL, "签到失败，请联系实验室管理员。", 3000).apply {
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

    override fun onError(errMsg: String, type: FaceEngineHelper.OperType) {
    }

    /**
     * Code "600" is treated as in pretreatmentSignInError. Code "500" with the face-mismatch
     * message prefix shows a non-cancelable dialog whose button resumes the preview. Any other
     * error returns false.
     */
    private fun pretreatmentError(throwable: Throwable?): Boolean {
        if (throwable is NetException) {
            if ("600" == throwable.code) {
                AlertDialog.Builder(requireContext())
                        .setTitle("提示")
                        .setMessage(throwable.message)
                        .setPositiveButton("确定") { _, _ ->
                            callStudentCheckApi()
                        }.show()
                return true
            } else if ("500" == throwable.code && throwable.message?.startsWith("人脸对比不符") == true) {
                // 比对不符则重新进入预览
                AlertDialog.Builder(requireContext())
                        .setCancelable(false)
                        .setTitle("提示")
                        .setMessage(throwable.message)
                        .setPositiveButton("确定") { _, _ ->
                            faceEngineHelper?.stopPreview(false)
                        }.show()
                return true
            }
        }
        return false
    }

    override fun onCompareSuccess() {
    }

    companion object {
        /**
         * Stores the username under the key that callStudentCheckApi reads.
         */
        fun newInstance(username: String): SignInFaceMatchingFragment {
            val args = Bundle()
            args.putString("username", username)
            val fragment = SignInFaceMatchingFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
