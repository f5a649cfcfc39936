/*
 * Declares the Retrofit endpoints for one backend. Every method with a fixed path targets the same
 * "mcd" resource, and the "fetchapi" query value selects the operation. Each method returns an
 * unexecuted Call that the caller runs either synchronously or asynchronously. Relative paths
 * resolve against the base URL given when the interface is built. Authorization, version and
 * device values are passed as per-call header arguments.
 */
package com.renvivan.mcd.servicess;

import com.renvivan.mcd.gdataclasses.Gdata_DPL_MPL;
import com.renvivan.mcd.gdataclasses.Generate_OTP;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface RetrofitApiCalls
{
    @POST("mcd?fetchapi=Gdata_Second")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> gdataDplMpl(@Body Gdata_DPL_MPL gdata);

    @POST("mcd?fetchapi=GenerateOTP")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> generateOTP(@Header("Version") String mcdVersion, @Body Generate_OTP gdata);


    @POST("mcd?fetchapi=UpdateFavourites")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> uploadFavourite(@Header("Authorization") String authorization, @Body RequestBody postData);

    @GET("mcd?fetchapi=CheckUpdate")
    Call<ResponseBody> checkUpdate(@Header("Version") String version, @Header("VersionCode") String versionCode, @Header("Authorization") String Authorization);

    /**
     * This is the same endpoint as checkUpdate, but Retrofit is asked for a String body, so the
     * Retrofit instance must carry a converter that yields String or creating the call fails.
     */
    @GET("mcd?fetchapi=CheckUpdate")
    Call<String> checkUpdate2(@Header("Version") String version, @Header("VersionCode") String versionCode, @Header("Authorization") String Authorization);

    @GET
    Call<ResponseBody> getEncGdataFile(@Url String url);

    @POST("mcd?fetchapi=download")
    Call<ResponseBody> downloadGdataFiles(@Header("Authorization") String authorization, @Header("Machine-Type") String machineType, @Header("VersionCode") String verCode);

    /**
     * Multipart request: the file part carries its own name and headers from MultipartBody.Part,
     * while the two RequestBody parts are sent under the form names CHALLENGE and APP_ID.
     */
    @Multipart
    @POST("mcd?fetchapi=HistorySync")
    Call<ResponseBody> pushFile(@Part MultipartBody.Part file, @Part("CHALLENGE") RequestBody description, @Part("APP_ID") RequestBody appId);

    @POST("mcd?fetchapi=RegisterDevice")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> GCMSendService(@Body RequestBody object);


}
