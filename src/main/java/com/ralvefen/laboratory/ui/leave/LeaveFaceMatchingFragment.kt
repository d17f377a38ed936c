/*
 * Runs the leave flow for the user in the "username" argument, starting with a sign-out check. Its
 * result fills the user and violation details and has the first message turned into audio for the
 * bound AudioService. If the stored lab lists leave check items, all must be ticked and confirmed
 * first; otherwise matching starts at once. The face engine helper is built on the preview's first
 * layout. A face feature is compared with the signed-in user, and a match passes the check's code
 * to LeaveActivity.
 */
package com.ralvefen.laboratory.ui.leave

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
import androidx.recyclerview.widget.LinearLayoutManager
import com.arcsoft.face.FaceFeature
import com.arcsoft.face.FaceInfo
import com.bumptech.glide.Glide
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.camera.FaceEngineHelper
import com.ralvefen.laboratory.common.CommonUtils
import com.ralvefen.laboratory.databinding.FragmentLeaveFaceMatchingBinding
import com.ralvefen.laboratory.mqtt.AudioService
import com.ralvefen.laboratory.sp.DeviceSp
import com.ralvefen.laboratory.ui.dialog.CheckResultDialog
import com.rc.core.log.RcLog
import com.rc.core.ui.fragment.RcBaseFragment
import com.rc.core.util.Format
import com.rc.httpcore.client.ApiRepository
import com.rc.httpcore.vo.request.FaceCompareReq
import com.rc.httpcore.vo.response.SignInCheckResp
import java.io.File
import java.lang.ref.WeakReference

/**
 * 离开：签退校验，确认离开检查项，人脸比对，签退（LeaveActivity.callLeaveApi）。
 */
class LeaveFaceMatchingFragment : RcBaseFragment<FragmentLeaveFaceMatchingBinding>(),
    ViewTreeObserver.OnGlobalLayoutListener,
    FaceEngineHelper.EngineCallback {

    /**
     * Null until the preview's first global layout; every lifecycle call uses ?. so it is skipped
     * before then.
     */
    private var faceEngineHelper: FaceEngineHelper? = null
    /**
     * Result of the sign-out check; face comparison needs its user id and the leave call its code,
     * so nothing is sent while it is null.
     */
    private var mStudentInfo: SignInCheckResp? = null
    /**
     * Set only when the lab has leave check items; confirm does nothing while it is null.
     */
    private var mCheckItemAdapter: CheckItemAdapter? = null
    /** True once the leave check list is confirmed; only then are faces matched. */
    private var mFaceMatching = false

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLeaveFaceMatchingBinding {
        return FragmentLeaveFaceMatchingBinding.inflate(inflater, container, false)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The face engine helper is created on this first layout, not here.
        viewBinding.texturePreview.viewTreeObserver.addOnGlobalLayoutListener(this)
        viewBinding.cameraTips.text = "请将脸部对准摄像头"
        viewBinding.checkContentGroup.visibility = View.GONE
        viewBinding.confirm.setOnClickListener { confirmCheckItems() }
        // The check response and the first layout can arrive in either order; mFaceMatching lets
        // whichever comes second start matching.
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
        // Without stored lab info there is no subId to check against, so the app restarts instead
        // of continuing.
        val laboratoryVo = DeviceSp.loadLaboratoryVo(requireActivity())
        if (laboratoryVo == null) {
            showToast("暂无实验室信息，即将重新获取")
            CommonUtils.restartApp(requireActivity())
            return
        }
        // The fragment must be created through newInstance; without the "username" argument this
        // throws.
        val userName = requireArguments().getString("username")!!
        showLoading("查询中...")
        val disposable = ApiRepository.signOutCheck(laboratoryVo.subId, userName)
            .subscribe({
                dismissLoading()
                mStudentInfo = it
                // The check items come from the stored lab info, not from the response.
                refreshUI(laboratoryVo.outCheck)
            }, {
                dismissLoading()
                it.printStackTrace()
                showNetError(it)
            })
        addDisposable(disposable)
    }

    private fun refreshUI(outCheck: List<String>?) {
        val info = mStudentInfo ?: return
        // 无签到记录等不能离开的情况
        if (!info.state) {
            CheckResultDialog().apply {
                setSuccess(false)
                isCancelable = false
            }.show(parentFragmentManager, CheckResultDialog::class.java.simpleName)
            return
        }
        val user = info.singInUser
        Glide.with(this)
            .load(user?.avatar)
            .placeholder(R.mipmap.icon_sign_in_avatar)
            .error(R.mipmap.icon_sign_in_avatar)
            .into(viewBinding.personProfile)
        viewBinding.personName.text = user?.nickName ?: ""
        viewBinding.schoolNumber.text = "学号：" + (user?.userName ?: "")
        viewBinding.expirationDate.text = "准入资格到期时间：" + Format.formatZonedDateTime(user?.expirationDate, "yyyy年MM月dd日")
        val violation = info.singInViolation
        // The violation texts are always set, but their group is shown only when violationContent
        // is non-empty.
        viewBinding.singInViolationGroup.visibility = if (violation?.violationContent.isNullOrEmpty()) View.GONE else View.VISIBLE
        viewBinding.violationContent.text = "违规行为：" + (violation?.violationContent ?: "")
        viewBinding.subjectName.text = "违规地点：" + (violation?.subjectName ?: "")
        viewBinding.createTime.text = "违规时间：" + Format.formatZonedDateTime(violation?.createTime, "yyyy年MM月dd日 HH:mm")

        val message = info.message
        if (!message.isNullOrEmpty()) {
            viewBinding.infoLayout.visibility = View.VISIBLE
            // All messages are shown one per line, but only the first is sent to be turned into
            // audio.
            viewBinding.signInTips.text = message.joinToString("\n")
            textParseVideo(message[0])
        } else {
            viewBinding.infoLayout.visibility = View.INVISIBLE
        }

        // Null or empty check items skip confirmation and start matching at once.
        if (outCheck.isNullOrEmpty()) {
            startFaceMatching()
            return
        }
        // 离开检查项：逐项确认后才进行人脸比对
        val adapter = CheckItemAdapter(outCheck)
        adapter.setOnItemClickListener { _, _, position -> adapter.updateCheckStatus(position) }
        viewBinding.checkContentFlow.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.checkContentFlow.adapter = adapter
        mCheckItemAdapter = adapter
        viewBinding.checkContentGroup.visibility = View.VISIBLE
    }

    private fun confirmCheckItems() {
        val adapter = mCheckItemAdapter ?: return
        // Every item must be selected: with 3 items and 2 selected, 2 < 3 and a toast asks for the
        // rest.
        if (adapter.selectedSize() < adapter.data.size) {
            showToast("请确认全部离开检查项")
            return
        }
        viewBinding.checkContentGroup.visibility = View.GONE
        startFaceMatching()
    }

    private fun startFaceMatching() {
        // The flag is set first so that, if the helper does not exist yet, onGlobalLayout starts
        // matching once it does. stopPreview(false) is the same call used to let matching run
        // again after a failed comparison.
        mFaceMatching = true
        faceEngineHelper?.setVisibleToUser(true)
        faceEngineHelper?.stopPreview(false)
    }

    private fun textParseVideo(content: String?) {
        if (content.isNullOrEmpty()) {
            return
        }
        val disposable = ApiRepository.textParseVideo(content)
            .subscribe({
                // If the service has not connected yet, the binder is null and no audio plays.
                mAudioBinder?.startPlayer(it.url)
            }, {
                it.printStackTrace()
                showNetError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Set when AudioService connects; null before then.
     */
    private var mAudioBinder: AudioService.AudioBinder? = null

    private val mAudioConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            mAudioBinder = service as AudioService.AudioBinder
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound here and unbound in onDestroy, so the binding lasts the fragment's whole life.
        requireContext().bindService(Intent(requireContext(), AudioService::class.java), mAudioConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onGlobalLayout() {
        // Removed first so this runs once; the null check below keeps a single helper.
        viewBinding.texturePreview.viewTreeObserver.removeOnGlobalLayoutListener(this)
        if (null == faceEngineHelper) {
            faceEngineHelper = FaceEngineHelper(WeakReference(requireActivity()), viewBinding.texturePreview, null, this)
            // Without a camera feature only a toast is shown, and the engine is not started here.
            if (!requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                showToast("系统相机异常，请重新操作")
            } else {
                faceEngineHelper?.initEngineAndCamera()
                // 检查项已确认（或没有检查项）时即开始比对
                if (mFaceMatching) startFaceMatching()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        requireContext().unbindService(mAudioConnection)
        faceEngineHelper?.releaseEngineAndCamera()
    }

    override fun onFaceFeature(faceFeature: FaceFeature, callback: (Boolean) -> Unit) {
        RcLog.info("人脸特征已生成，调用后台服务人脸比对")
        // The callback receives true now and false once the comparison ends, whether it succeeds,
        // fails or errors.
        faceEngineHelper?.stopPreview(true)
        callback.invoke(true)
        // The bytes are cloned so the request holds its own copy, apart from the FaceFeature's
        // array.
        callFaceMatchingApi(faceFeature.featureData.clone(), callback)
    }

    private fun callFaceMatchingApi(featureData: ByteArray, callback: (Boolean) -> Unit) {
        // Without a check result there is no user id to compare against, and no request is sent.
        val info = mStudentInfo ?: return
        showLoading("比对中...")
        val req = FaceCompareReq()
        req.data = featureData
        req.userId = info.singInUser?.userId
        val disposable = ApiRepository.faceCompare(req)
            .subscribe({
                callback.invoke(false)
                dismissLoading()
                // A match calls the leave API with the check's code; if the host activity is not
                // LeaveActivity nothing happens.
                if (it) {
                    (activity as? LeaveActivity)?.callLeaveApi(info.code)
                } else {
                    showToast("人脸比对不符，请重新识别")
                    // After a mismatch or an error, stopPreview(false) lets the next face be
                    // matched.
                    faceEngineHelper?.stopPreview(false)
                }
            }, {
                callback.invoke(false)
                dismissLoading()
                faceEngineHelper?.stopPreview(false)
                it.printStackTrace()
                showNetError(it)
            })
        addDisposable(disposable)
    }

    override fun onError(errMsg: String, type: FaceEngineHelper.OperType) {
        // The engine's error text replaces the camera tip; the operation type is not used.
        viewBinding.cameraTips.text = errMsg
    }

    override fun onLivenessSuccess(nv21: ByteArray, width: Int, height: Int, faceInfo: FaceInfo?, callback: (Boolean) -> Unit) {
    }

    override fun onFaceFile(file: File, callback: (Boolean) -> Unit) {
    }

    override fun onCompareSuccess() {
    }

    companion object {
        /**
         * The arguments carry the "username" read from the card.
         */
        fun newInstance(username: String): LeaveFaceMatchingFragment {
            val args = Bundle()
            args.putString("username", username)
            val fragment = LeaveFaceMatchingFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
