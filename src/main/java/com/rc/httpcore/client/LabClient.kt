/*
 * Declares each lab backend call as a method returning an RxJava Observable, with request and
 * response types from the vo packages. ApiRepository obtains an implementation through
 * ClientFactory.createLabClient() and adds IO-subscribe and main-thread-observe scheduling to each
 * method. Nothing in this contract fixes threads, so code that uses a LabClient directly must
 * choose its own schedulers. Every method here has a counterpart of the same name in
 * ApiRepository, which forwards the arguments unchanged. The null default for faceFeature on
 * signInFace applies only to calls made through this interface type; implementations inherit it
 * and cannot declare their own default.
 */
package com.rc.httpcore.client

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

/**
 * 实验室接口
 */
interface LabClient {
    /**
     * 获取登录信息
     */
    fun authOneLogin(): Observable<Boolean>


    /**
     * 获取后台版本信息
     */
    fun apkVersion(id: String): Observable<ApkInfoResp>

    /**
     * 升级后台信息更新
     */
    fun onepcApkUpdate(id: String, state: String): Observable<Boolean>

    /**
     * 获取实验室信息
     */
    fun laboratoryInfo(id: String): Observable<LaboratoryVo>

    /**
     * 获取实验室危险源
     */
    fun hazardlist(param: HazardReq): Observable<MutableList<LabHazardVo>>


    /**
     * 获取登陆记录
     */
    fun signInCheck(subId: String,
                    username: String): Observable<SignInCheckResp>

    /**
     * 刷脸登陆
     */
    fun signInFace(code: String,
                   faceFeature: SignInReq? = null)
            : Observable<String>

    /**
     * 安全承诺
     */
    fun checkInAll(param: CheckInAllReq): Observable<Boolean>

    /**
     * 签到
     */
    fun signIn(id: String): Observable<Boolean>

    /**
     * 签到 -- 安全系统无风险
     */
    fun signInJump(
            id: String,
            code: String
    )
            : Observable<Boolean>


    /**
     * 签退检测
     */
    fun signOutCheck(subId: String,
                     username: String): Observable<SignInCheckResp>


    /**
     * 主动签退
     */
    fun signOut(code: String): Observable<Boolean>


    /**
     * -----------------------------------------------------------------------------------
     *  控制器接口
     * -----------------------------------------------------------------------------------
     */

    /**
     * 获取控制器
     */
    fun controllerList(subId: String): Observable<MutableList<LotDeviceVo>>

    /**
     * 控制器发送指令
     */
    fun sendControllerCMD(param: ControllerCMD): Observable<Boolean>


    /**
     * 获取功能公告
     */

    fun functionList(subId: String): Observable<MutableList<LabBulletinBoardVo>>

    /**
     * 获取警告信息
     */
    fun warnList(subId: String): Observable<MutableList<LabBulletinBoardVo>>

    /**
     * 人脸对比
     */

    fun faceCompare(param: FaceCompareReq): Observable<Boolean>

    /**
     * 后台心跳上报
     */
    fun heartbeat(num: String): Observable<Boolean>

    /* -----------------------------------------------------------------------------------
     *  文件管理
     * -----------------------------------------------------------------------------------
     */

    /**
     * 安全文档列表
     */
    fun safeBookList(type: String, pageNum: Int, pageSize: Int): Observable<MutableList<SafeBook>>

    /**
     * 安全文档详情
     */
    fun safeBookDetail(id: String): Observable<SafeBook>

    /**
     * 检查文档列表
     */
    fun hazardBookList(): Observable<MutableList<HazardBook>>

    /**
     * Returns a single HazardBook for one id, as the detail counterpart of hazardBookList.
     * ApiRepository.hazardBookDetail passes the id straight through with no check, so the
     * implementation or the backend decides what happens for an empty or unknown id. The result
     * arrives as an emission on the returned Observable, and the implementation decides whether
     * failures arrive as errors on that stream.
     */
    fun hazardBookDetail(id: String): Observable<HazardBook>


    /**
     * 在线人员记录
     */
    fun onlineUser(param: OnLineUserReq): Observable<CommonRowsResponse<LabPersonVo>>


    /**
     * -----------------------------------------------------------------------------------
     *  实验室消息接口
     * -----------------------------------------------------------------------------------
     */

    /***
     * 检查消息
     */
    fun checkMachineMsgList(subId: String): Observable<MutableList<CheckMachineVo>>


    /***
     * 预备消息
     */
    fun contentMachineMsgList(subId: String): Observable<MutableList<ContentMachineVo>>


    /**
     * 获取 banner 图
     */
    fun bannerImages(id: String): Observable<MutableList<BannerImageBean>>

    /**
     * 获取语音播报视频地址
     */
    fun textParseVideo(text: String): Observable<SpeakInfo>

    /**
     * 在线人员数
     */
    fun lotInCheck(subId: String,
                   username: String
    ): Observable<String>

}
