/*
 * Declares the HTTP endpoints as a Retrofit interface, and Retrofit generates the implementation,
 * resolving each relative path against its configured base URL. Each method returns an RxJava
 * Observable that sends its request only when subscribed, and each subscription issues a fresh
 * call. @Path arguments fill the {placeholders}, @Query arguments become URL parameters, and @Body
 * objects are serialized by the configured converter. Every response is typed as one of the shared
 * Common*Response wrappers, except textParseVideo.
 */
package com.rc.httpcore.client.retrofit;

import com.rc.httpcore.vo.CommonDataResponse;
import com.rc.httpcore.vo.CommonResponse;
import com.rc.httpcore.vo.CommonRowsResponse;
import com.rc.httpcore.vo.request.AccessTokenReq;
import com.rc.httpcore.vo.request.FaceCompareReq;
import com.rc.httpcore.vo.request.OnLineUserReq;
import com.rc.httpcore.vo.request.SignInReq;
import com.rc.httpcore.vo.response.AccessTokenResp;
import com.rc.httpcore.vo.response.ApkInfoResp;
import com.rc.httpcore.vo.response.BannerImageBean;
import com.rc.httpcore.vo.response.CheckMachineVo;
import com.rc.httpcore.vo.response.ContentMachineVo;
import com.rc.httpcore.vo.response.HazardBook;
import com.rc.httpcore.vo.response.LabBulletinBoardVo;
import com.rc.httpcore.vo.response.LabHazardVo;
import com.rc.httpcore.vo.response.LabPersonVo;
import com.rc.httpcore.vo.response.LaboratoryVo;
import com.rc.httpcore.vo.response.LotDeviceVo;
import com.rc.httpcore.vo.response.SafeBook;
import com.rc.httpcore.vo.response.SignInCheckResp;
import com.rc.httpcore.vo.response.SpeakInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Path values are percent-encoded, and a null id makes Retrofit reject the call before any
     * request is sent.
     */
    @GET("laboratory/apkfile/onepcApkDetail/{id}")
    Observable<CommonDataResponse<ApkInfoResp>> apkVersion(
            @Path("id") String id
    );

    /**
     * Both id and state go into the URL path, so neither may be null, and this PUT sends no body.
     */
    @PUT("laboratory/apkfile/onepcApkUpdate/{id}/{state}")
    Observable<CommonResponse> onepcApkUpdate(@Path("id") String id,
                                              @Path("state") String state
    );

    /**
     * accessTokenReq is serialized as the request body, and the returned AccessTokenResp sits
     * inside the data wrapper.
     */
    @POST("auth/one/login")
    Observable<CommonDataResponse<AccessTokenResp>> authOneLogin(
            @Body AccessTokenReq accessTokenReq
    );

    /**
     * A null hardwareNum drops the query parameter entirely rather than sending an empty value.
     */
    @GET("laboratory/onemachine/rotation/chart")
    Observable<CommonDataResponse<List<BannerImageBean>>> bannerImages(
            @Query("hardwareNum") String hardwareNum
    );

    /**
     * Only the status wrapper comes back, and num is the path segment just before /heartbeat.
     */
    @PUT("laboratory/subject/manger/{num}/heartbeat")
    Observable<CommonResponse> heartbeat(@Path("num") String num);

    @GET("laboratory/onemachine/{id}")
    Observable<CommonDataResponse<LaboratoryVo>> laboratoryInfo(
            @Path("id") String id
    );

    @GET("laboratory/onemachine/{subId}/function/list")
    Observable<CommonDataResponse<List<LabBulletinBoardVo>>>
    functionList(@Path("subId") String subId);

    /**
     * The endpoint is paged: pageNum and pageSize are sent as decimal query values, for example
     * pageNum=1&pageSize=10, and the result uses the rows wrapper rather than the data wrapper.
     */
    @GET("laboratory/onemachine/{subId}/Hazard/list")
    Observable<CommonRowsResponse<LabHazardVo>>
    hazardlist(@Path("subId") String subId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * The command travels as a path segment rather than a body, so characters such as '/' or '?'
     * in it are percent-encoded.
     */
    @POST("laboratory/subject/manger/control/{id}/{command}")
    Observable<CommonResponse> sendControllerCMD(
            @Path("id") String id, @Path("command") String command);

    @GET("laboratory/onemachine/{subId}/controller/list")
    Observable<CommonDataResponse<List<LotDeviceVo>>> controllerList(
            @Path("subId") String subId);

    /**
     * Unlike the GET list endpoints, the filter travels in a POST body, and the result is paged
     * rows of LabPersonVo.
     */
    @POST("laboratory/onemachine/sub/online/user")
    Observable<CommonRowsResponse<LabPersonVo>> onlineUser(
            @Body OnLineUserReq onLineUserReq
    );

    @GET("laboratory/onemachine/{subId}/LotInCheck/{username}")
    Observable<CommonDataResponse<String>> lotInCheck(
            @Path("subId") String subId,
            @Path("username") String username
    );

    /**
     * This POST has no body, so the id path segment carries all of its input.
     */
    @POST("laboratory/onemachine/{id}/SignIn/commit")
    Observable<CommonDataResponse<String>> signIn(
            @Path("id") String id
    );

    /**
     * signOutCheck below returns the same SignInCheckResp type, so both can share handling code.
     */
    @GET("laboratory/onemachine/{subId}/SignInCheck/{username}")
    Observable<CommonDataResponse<SignInCheckResp>> signInCheck(
            @Path("subId") String subId,
            @Path("username") String username
    );

    @POST("laboratory/checklog/{id}/jump/{code}")
    Observable<CommonDataResponse<String>> signInJump(
            @Path("id") String id,
            @Path("code") String code);

    /**
     * The code goes in the path while the SignInReq body is serialized by the converter.
     */
    @POST("laboratory/onemachine/{code}/SignIn2")
    Observable<CommonDataResponse<String>> signInFace(
            @Path("code") String code,
            @Body SignInReq signInReq
    );

    @GET("laboratory/onemachine/{subId}/SignOutCheck/{username}")
    Observable<CommonDataResponse<SignInCheckResp>> signOutCheck(
            @Path("subId") String subId,
            @Path("username") String username
    );

    @POST("laboratory/onemachine/{code}/SignOut")
    Observable<CommonDataResponse<String>> signOut(
            @Path("code") String code
    );

    /**
     * The paging parameters are the same as in hazardlist, but the result is a data-wrapped list
     * rather than paged rows.
     */
    @GET("laboratory/safe_book/queryOption")
    Observable<CommonDataResponse<List<SafeBook>>>
    safeBookList(@Query("type") String type, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("laboratory/safe_book/{id}")
    Observable<CommonDataResponse<SafeBook>>
    safeBookDetail(@Path("id") String id);

    /**
     * With no arguments, every call requests the same unfiltered URL.
     */
    @GET("laboratory/hazard_book/queryOption")
    Observable<CommonDataResponse<List<HazardBook>>>
    hazardBookList();

    @GET("laboratory/hazard_book/{id}")
    Observable<CommonDataResponse<HazardBook>>
    hazardBookDetail(@Path("id") String id);

    /**
     * Here subId is a query parameter rather than a path segment, as it is in the onemachine
     * endpoints.
     */
    @GET("laboratory/contentMachineMsg/list")
    Observable<CommonRowsResponse<ContentMachineVo>>
    contentMachineMsgList(@Query("subId") String subId);


    @GET("laboratory/checkMachineMsg/list")
    Observable<CommonDataResponse<List<CheckMachineVo>>>
    checkMachineMsgList(@Query("subId") String subId);

    @POST("laboratory/onemachine/{subId}/warn")
    Observable<CommonDataResponse<List<LabBulletinBoardVo>>>
    warnList(@Path("subId") String subId);

    /**
     * For this multipart upload, each map key becomes a part name with its RequestBody as content,
     * and file carries its own name and filename. A null key or value in the map fails the call.
     */
    @Multipart
    @POST("signIn/check/checkInAll")
    Observable<CommonDataResponse<String>> checkInAll(
            @PartMap Map<String, RequestBody> params,
            @Part MultipartBody.Part file);

    /**
     * basePath is substituted as one encoded path segment, so a '/' inside it is sent as %2F. The
     * text is percent-encoded into the query string, and SpeakInfo is returned directly rather
     * than inside a wrapper.
     */
    @GET("{basePath}/speaker/textParseVideo")
    Observable<SpeakInfo> textParseVideo(
            @Path("basePath") String basePath,
            @Query("speed") String speed,
            @Query("volume") String volume,
            @Query("text") String text
    );

    /**
     * The same single-segment basePath rule applies as for textParseVideo.
     */
    @POST("{basePath}/faceApi/compare")
    Observable<CommonDataResponse<String>> faceCompare(
            @Path("basePath") String basePath,
            @Body FaceCompareReq faceCompareReq
    );
}
