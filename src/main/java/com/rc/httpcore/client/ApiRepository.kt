/*
 * Forwards each lab call to a LabClient obtained from a shared, lazily built ClientFactory, and
 * sets the threading of every result stream in one place. Each public method creates the client
 * and calls the LabClient method of the same name with its arguments unchanged. It then applies
 * subscribeOn(Schedulers.io()) and observeOn(AndroidSchedulers.mainThread()), so subscribers
 * receive values and errors on the Android main thread. The three-argument signIn is the only
 * method with its own logic: it picks between the two sign-in calls. Because this is an object,
 * every caller shares the same factory for the life of the process.
 */
package com.rc.httpcore.client

import com.rc.httpcore.HttpClient
import com.rc.httpcore.client.factory.ClientFactory
import com.rc.httpcore.vo.CommonRowsResponse
import com.rc.httpcore.vo.request.CheckInAllReq
import com.rc.httpcore.vo.request.ControllerCMD
import com.rc.httpcore.vo.request.FaceCompareReq
import com.rc.httpcore.vo.request.HazardReq
import com.rc.httpcore.vo.request.OnLineUserReq
import com.rc.httpcore.vo.request.SignInReq
import com.rc.httpcore.vo.response.ApkInfoResp
import com.rc.httpcore.vo.response.BannerImageBean
import com.rc.httpcore.vo.response.CheckMachineVo
import com.rc.httpcore.vo.response.ContentMachineVo
import com.rc.httpcore.vo.response.HazardBook
import com.rc.httpcore.vo.response.LabBulletinBoardVo
import com.rc.httpcore.vo.response.LabHazardVo
import com.rc.httpcore.vo.response.LabPersonVo
import com.rc.httpcore.vo.response.LaboratoryVo
import com.rc.httpcore.vo.response.LotDeviceVo
import com.rc.httpcore.vo.response.SafeBook
import com.rc.httpcore.vo.response.SignInCheckResp
import com.rc.httpcore.vo.response.SpeakInfo

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 实验室接口调用（IO线程请求，主线程回调）
 */
object ApiRepository {

    /**
     * The factory is built once, on the first call to any method, on whatever thread makes that
     * call. Kotlin's default lazy mode synchronizes initialization, so concurrent first calls
     * still get a single factory. If createClientFactory throws, the exception surfaces from that
     * method call, and the next call tries again.
     */
    private val mClientFactory: ClientFactory by lazy {
        HttpClient.createClientFactory()
    }

    /**
     * 获取登录信息
     */
    fun authOneLogin(): Observable<Boolean> {
        // createLabClient() and the LabClient call run at once on the caller's thread while the
        // chain is assembled. Only the subscription and the work after it move to the IO
        // scheduler, so any blocking inside those two calls still hits the caller. Without
        // observeOn, results would arrive on whichever thread the client emits on, and subscribers
        // that touch views could fail.
        return mClientFactory.createLabClient()
                .authOneLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取后台版本信息
     */
    fun apkVersion(id: String): Observable<ApkInfoResp> {
        return mClientFactory.createLabClient()
                .apkVersion(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 升级后台信息更新
     */
    fun onepcApkUpdate(id: String, state: String): Observable<Boolean> {
        return mClientFactory.createLabClient()
                .onepcApkUpdate(id, state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取实验室信息
     */
    fun laboratoryInfo(id: String): Observable<LaboratoryVo> {
        return mClientFactory.createLabClient()
                .laboratoryInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 获取实验室危险源
     */
    fun hazardlist(param: HazardReq): Observable<MutableList<LabHazardVo>> {
        return mClientFactory.createLabClient()
                .hazardlist(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取登陆记录
     */
    fun signInCheck(subId: String, username: String): Observable<SignInCheckResp> {
        return mClientFactory.createLabClient()
                .signInCheck(subId, username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 刷脸登陆
     */
    fun signInFace(code: String, faceFeature: SignInReq? = null): Observable<String> {
        // faceFeature defaults to null here and is always passed explicitly, so a call with only
        // code sends null to LabClient.signInFace through this method's own default, not the
        // interface's.
        return mClientFactory.createLabClient()
                .signInFace(code, faceFeature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 安全承诺
     */
    fun checkInAll(param: CheckInAllReq): Observable<Boolean> {
        return mClientFactory.createLabClient()
                .checkInAll(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 签到
     */
    fun signIn(id: String): Observable<Boolean> {
        return mClientFactory.createLabClient()
                .signIn(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 签到 -- 安全系统无风险
     */
    fun signInJump(id: String, code: String): Observable<Boolean> {
        return mClientFactory.createLabClient()
                .signInJump(id, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 签到
     */
    fun signIn(jumpSafetyCheck: Boolean, id: String, code: String): Observable<Boolean> {
        // The flag chooses the endpoint. For example, signIn(true, "42", "A1") becomes
        // signInJump("42", "A1"), while signIn(false, "42", "A1") becomes signIn("42") and the
        // code is not sent. Both branches already carry the scheduler settings, so none are added
        // here.
        return if (jumpSafetyCheck) {
            signInJump(id, code)
        } else {
            // Overload resolution picks signIn(id: String) because only one String argument is
            // given, so this does not recurse into the three-argument version.
            signIn(id)
        }
    }


    /**
     * 签退检测
     */
    fun signOutCheck(subId: String, username: String): Observable<SignInCheckResp> {
        return mClientFactory.createLabClient()
                .signOutCheck(subId, username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 主动签退
     */
    fun signOut(code: String): Observable<Boolean> {
        return mClientFactory.createLabClient()
                .signOut(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 获取控制器
     */
    fun controllerList(subId: String): Observable<MutableList<LotDeviceVo>> {
        return mClientFactory.createLabClient()
                .controllerList(subId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 控制器发送指令
     */
    fun sendControllerCMD(param: ControllerCMD): Observable<Boolean> {
        return mClientFactory.createLabClient()
                .sendControllerCMD(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 获取功能公告
     */
    fun functionList(subId: String): Observable<MutableList<LabBulletinBoardVo>> {
        return mClientFactory.createLabClient()
                .functionList(subId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取警告信息
     */
    fun warnList(subId: String): Observable<MutableList<LabBulletinBoardVo>> {
        return mClientFactory.createLabClient()
                .warnList(subId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 人脸对比
     */
    fun faceCompare(param: FaceCompareReq): Observable<Boolean> {
        return mClientFactory.createLabClient()
                .faceCompare(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 后台心跳上报
     */
    fun heartbeat(num: String): Observable<Boolean> {
        // Nothing here repeats the report: each heartbeat needs its own call and subscription, and
        // num is passed through unchanged.
        return mClientFactory.createLabClient()
                .heartbeat(num)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取安全文档
     */

    fun safeBookList(type: String, pageNum: Int, pageSize: Int): Observable<MutableList<SafeBook>> {
        // pageNum and pageSize go to the client without checks, so zero or negative values reach
        // it as given. Whether pages start at 0 or 1 is decided by the LabClient implementation.
        return mClientFactory.createLabClient()
                .safeBookList(type, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun safeBookDetail(id: String): Observable<SafeBook> {
        return mClientFactory.createLabClient()
                .safeBookDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * Takes no parameters, so every caller makes the same list request. The subscriber receives a
     * MutableList it may modify.
     */
    fun hazardBookList(): Observable<MutableList<HazardBook>> {
        return mClientFactory.createLabClient()
                .hazardBookList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun hazardBookDetail(id: String): Observable<HazardBook> {
        return mClientFactory.createLabClient()
                .hazardBookDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike the other list calls, this one returns the CommonRowsResponse wrapper rather than a
     * bare list, so subscribers must unpack the rows themselves.
     */
    fun onlineUser(param: OnLineUserReq): Observable<CommonRowsResponse<LabPersonVo>> {
        return mClientFactory.createLabClient()
                .onlineUser(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 检查消息
     */
    fun checkMachineMsgList(subId: String): Observable<MutableList<CheckMachineVo>> {
        return mClientFactory.createLabClient()
                .checkMachineMsgList(subId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 预备消息
     */
    fun contentMachineMsgList(subId: String): Observable<MutableList<ContentMachineVo>> {
        return mClientFactory.createLabClient()
                .contentMachineMsgList(subId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 获取 banner图
     */
    fun bannerImages(id: String): Observable<MutableList<BannerImageBean>> {
        return mClientFactory.createLabClient()
                .bannerImages(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取语音播报视频地址
     */

    fun textParseVideo(text: String): Observable<SpeakInfo> {
        return mClientFactory.createLabClient()
                .textParseVideo(text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 在线人员数
     */
    fun lotInCheck(subId: String, username: String): Observable<String> {
        // Emits a String rather than a number, so any numeric use of the result needs parsing by
        // the subscriber.
        return mClientFactory.createLabClient()
                .lotInCheck(subId, username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


}
