/*
 * Adapts the Retrofit endpoints of ApiService to the LabClient interface, turning each server
 * response envelope into an RxJava Observable of either the payload or a Boolean. Most methods
 * call the lazily built apiService; only checkInAll goes through a second instance aimed at the
 * sign-in-check base URL. Each mapper checks the envelope first and throws inside map, so a failed
 * response reaches subscribers as onError carrying NetException (or AICheckException for
 * checkInAll) instead of a value. authOneLogin is the only method that writes shared state,
 * storing the access token in HttpClient.token.
 */
package com.rc.httpcore.client.retrofit

import com.rc.httpcore.HttpClient
import com.rc.httpcore.HttpConfig
import com.rc.httpcore.client.LabClient
import com.rc.httpcore.exception.AICheckException
import com.rc.httpcore.exception.NetException
import com.rc.httpcore.vo.CommonRowsResponse
import com.rc.httpcore.vo.request.AccessTokenReq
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

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Holds no request state of its own, so one instance can serve every call; only the two lazy
 * service fields are kept.
 */
class LabRetrofit : LabClient {

    /**
     * Built on first use through HttpClient.createRetrofitApi with the default base URL.
     */
    private val apiService: ApiService by lazy {
        HttpClient.createRetrofitApi(ApiService::class.java)
    }

    /**
     * Same ApiService interface bound to HttpConfig.SIGN_IN_CHECK_BASE_URL, so the one call made
     * through it resolves against that host.
     */
    private val signInCheckService: ApiService by lazy {//签到签出接口
        HttpClient.createRetrofitApi(ApiService::class.java, HttpConfig.SIGN_IN_CHECK_BASE_URL)
    }

    /**
     * Logs in with fixed credentials and emits true only when a non-empty access token came back;
     * a server failure becomes an onError instead of false.
     */
    override fun authOneLogin(): Observable<Boolean> {
        val req = AccessTokenReq()
        req.username = "onecUser"
        req.password = "YOUR_PASSWORD"
        return apiService.authOneLogin(req).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code,response.msg)
            }
            // Overwrites any earlier token, so a success envelope with no data clears
            // HttpClient.token and the method then emits false.
            HttpClient.token = response.data?.access_token
            !HttpClient.token.isNullOrEmpty()
        }
    }

    /**
     * Unwraps the envelope's data field; with RxJava 2 map, a null data value would end the stream
     * with a NullPointerException rather than emit null.
     */
    override fun apkVersion(id: String): Observable<ApkInfoResp> {
        return apiService.apkVersion(id).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code,response.msg)
            }
            response.data
        }
    }

    /**
     * The reply body is discarded; true means only that the server reported success for this id
     * and state.
     */
    override fun onepcApkUpdate(id: String, state: String): Observable<Boolean> {
        return apiService.onepcApkUpdate(id,state).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code,response.msg)
            }
            true
        }
    }

    override fun laboratoryInfo(id: String): Observable<LaboratoryVo> {
        return apiService.laboratoryInfo(id).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code,response.msg)
            }
            response.data
        }
    }


    /**
     * Flattens the request object into subId, pageNum and pageSize arguments and returns the rows
     * field of the paged envelope, not data.
     */
    override fun hazardlist(param: HazardReq): Observable<MutableList<LabHazardVo>> {
        return apiService.hazardlist(param.subId, param.pageNum,param.pageSize).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code,response.msg)
            }
            response.rows
        }
    }

    override fun signInCheck(subId: String, username: String): Observable<SignInCheckResp> {
        return apiService.signInCheck(subId,username).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code,response.msg)
            }
            response.data
        }
    }

    /**
     * faceFeature may be null and is passed through to the service unchanged.
     */
    override fun signInFace(code: String, faceFeature: SignInReq?): Observable<String> {
        return apiService.signInFace(code, faceFeature).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code,response.msg)
            }
            response.data
        }
    }

    /**
     * Uploads param.file as a multipart form through signInCheckService and emits true when the
     * server accepts it.
     */
    override fun checkInAll(param: CheckInAllReq): Observable<Boolean> {
        // Sent as raw bytes with an octet-stream media type; the part is named "file" and carries
        // the file's own name.
        val body = param.file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData("file", param.file.name, body)
        val formDataType = "multipart/form-data".toMediaTypeOrNull()
        // only non-empty fields are sent as form parts
        val params = LinkedHashMap<String, RequestBody>()
        if (!param.id.isNullOrEmpty()){
            params["id"] = param.id.toRequestBody(formDataType)
        }
        if (!param.subId.isNullOrEmpty()){
            params["subId"] = param.subId.toRequestBody(formDataType)
        }
        // The map keys id and subId are the form field names, and LinkedHashMap keeps them in that
        // order when both are present.
        return signInCheckService.checkInAll(params,part).map { response ->
            if (!response.isSuccess) {
                // Unlike the other methods, the error keeps response.data, so callers can read the
                // server's payload for a rejected check.
                throw AICheckException(response.code, response.msg, response.data)
            }
            true
        }
    }


    /**
     * Success emits true; any failed envelope becomes a NetException with the server's code and
     * message.
     */
    override fun signIn(id: String): Observable<Boolean> {
        return apiService.signIn(id).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code,response.msg)
            }
            true
        }
    }

    override fun signInJump(id: String, code: String): Observable<Boolean> {
        return apiService.signInJump(id, code).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code,response.msg)
            }
            true
        }
    }

    /**
     * Mirrors signInCheck for signing out, taking the same subId and username and returning the
     * same response type.
     */
    override fun signOutCheck(subId: String, username: String): Observable<SignInCheckResp> {
        return apiService.signOutCheck(subId,username).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code,response.msg)
            }
            response.data
        }
    }

    override fun signOut(code: String): Observable<Boolean> {
        return apiService.signOut(code).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code,response.msg)
            }
            true
        }
    }

    override fun controllerList(subId: String): Observable<MutableList<LotDeviceVo>> {
        return apiService.controllerList(subId).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code,response.msg)
            }
            response.data
        }
    }

    /**
     * Unpacks the command object into the device id and command string the endpoint expects.
     */
    override fun sendControllerCMD(param: ControllerCMD): Observable<Boolean> {
        return apiService.sendControllerCMD(param.id, param.command).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code,response.msg)
            }
            true
        }
    }

    override fun functionList(subId: String): Observable<MutableList<LabBulletinBoardVo>> {
        return apiService.functionList(subId).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code,response.msg)
            }
            response.data
        }
    }

    override fun warnList(subId: String): Observable<MutableList<LabBulletinBoardVo>> {
        return apiService.warnList(subId).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code,response.msg)
            }
            response.data
        }
    }

    /**
     * Passes HttpConfig.BASE_PATH_FACE as the first argument along with the whole request object;
     * only the success flag is used.
     */
    override fun faceCompare(param: FaceCompareReq): Observable<Boolean> {
        return apiService.faceCompare(HttpConfig.BASE_PATH_FACE, param).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code, response.msg)
            }
            true
        }
    }

    /**
     * Emits true per accepted heartbeat; the num value is forwarded as given.
     */
    override fun heartbeat(num: String): Observable<Boolean> {
        return apiService.heartbeat(num).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code, response.msg)
            }
            true
        }
    }

    /**
     * Paging values go to the server unchanged, so pageNum and pageSize follow whatever numbering
     * the endpoint uses.
     */
    override fun safeBookList(type: String, pageNum: Int, pageSize: Int): Observable<MutableList<SafeBook>> {
        return apiService.safeBookList(type, pageNum, pageSize).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code, response.msg)
            }
            response.data
        }
    }

    override fun safeBookDetail(id: String): Observable<SafeBook> {
        return apiService.safeBookDetail(id).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code, response.msg)
            }
            response.data
        }
    }

    override fun hazardBookList(): Observable<MutableList<HazardBook>> {
        return apiService.hazardBookList().map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code, response.msg)
            }
            response.data
        }
    }

    override fun hazardBookDetail(id: String): Observable<HazardBook> {
        return apiService.hazardBookDetail(id).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code, response.msg)
            }
            response.data
        }
    }

    /**
     * Returns the whole checked envelope rather than one field, so callers get the rows together
     * with the rest of CommonRowsResponse.
     */
    override fun onlineUser(param: OnLineUserReq): Observable<CommonRowsResponse<LabPersonVo>> {
        return apiService.onlineUser(param).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code, response.msg)
            }
            response
        }
    }

    override fun checkMachineMsgList(subId: String): Observable<MutableList<CheckMachineVo>> {
        return apiService.checkMachineMsgList(subId).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code, response.msg)
            }
            response.data
        }
    }

    /**
     * Reads rows instead of data, as hazardlist does, because this endpoint answers with a
     * row-style envelope.
     */
    override fun contentMachineMsgList(subId: String): Observable<MutableList<ContentMachineVo>> {
        return apiService.contentMachineMsgList(subId).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code, response.msg)
            }
            response.rows
        }
    }

    override fun bannerImages(id: String): Observable<MutableList<BannerImageBean>> {
        return apiService.bannerImages(id).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code, response.msg)
            }
            response.data
        }
    }

    /**
     * Success is judged by the result field equalling the string "0" instead of isSuccess, and any
     * other value, null included, becomes a NetException with fixed code "1000".
     */
    override fun textParseVideo(text: String): Observable<SpeakInfo> {
        // The two numeric strings are fixed arguments sent on every call; only the text varies.
        return apiService.textParseVideo(HttpConfig.BASE_PATH_SPEAK, "50", "20", text).map { response ->
            if ("0" != response.result) {
                throw NetException("1000", "转换异常")
            }
            response
        }
    }

    /**
     * Same arguments as signInCheck, but emits the data field as a String.
     */
    override fun lotInCheck(subId: String, username: String): Observable<String> {
        return apiService.lotInCheck(subId, username).map { response ->
            if (!response.isSuccess) {
                throw NetException(response.code, response.msg)
            }
            response.data
        }
    }
}
