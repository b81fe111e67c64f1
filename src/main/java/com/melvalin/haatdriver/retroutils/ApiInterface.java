/*
 * Declares the Retrofit endpoints the driver app calls, each returning an unexecuted Call that the
 * caller runs with execute or enqueue. Every method takes its full path through @Url, which
 * Retrofit resolves against the base URL of the Retrofit instance that built the proxy, while an
 * absolute URL replaces that base entirely. Bodies come back as Gson JsonObject or JsonArray trees
 * that callers read by key. Authorization and Accept-Language values are supplied per call, and
 * the other headers are fixed by annotation.
 */
package com.melvalin.haatdriver.retroutils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface ApiInterface {

    /**
     * Has no token parameter, so the request carries only the annotated headers, and the URL is
     * its only input.
     */
    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @GET
    Call<JsonObject> callApiLogin(@Url String url);

    /**
     * The Authorization value is sent exactly as the caller passes it; nothing here adds a scheme
     * prefix, so the caller must build the full header value.
     */
    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @GET
    Call<JsonObject> callApiProfile(@Header("Authorization") String token, @Url String url);

    /**
     * Typed as JsonArray: a response whose top level is an object cannot be converted, so the call
     * fails instead of delivering a body.
     */
    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @GET
    Call<JsonArray> callApiGetTasksOrders(@Header("Authorization") String token, @Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @PUT
    Call<JsonObject> callApiPickedUpOrder(@Header("Authorization") String token, @Url String url);

    /**
     * The URL comes first and the token second, the reverse of most methods here. Both are String,
     * so swapped arguments still compile and send the path as the header.
     */
    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @GET
    Call<JsonArray> callApiApprovalCharge(@Url String url, @Header("Authorization") String token, @Header("Accept-Language") String lang);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @POST
    Call<JsonObject> callApiApprovalChargeStatusChange(@Url String url, @Header("Authorization") String token, @Header("Accept-Language") String lang);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @PUT
    Call<JsonObject> callApiArrivedOrder(@Header("Authorization") String token, @Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @PUT
    Call<JsonObject> callApiAcceptOrder(@Header("Authorization") String token,@Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @PUT
    Call<JsonObject> callApiRejectOrder(@Header("Authorization") String token, @Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @GET
    Call<JsonArray> callApiAccount(@Header("Authorization") String token,@Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @GET
    Call<JsonArray> callApiAccountDay(@Header("Authorization") String token, @Url String url);

    /**
     * Annotation order does not matter to Retrofit. This call sends no Authorization header.
     */
    @GET
    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    Call<JsonObject> callApiGetAreaList(@Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @PUT
    Call<JsonObject> callApiAssignSuggestedDriver(@Header("Authorization") String token, @Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @GET
    Call<JsonObject> callApiOrdermealIdetails(@Header("Authorization") String token, @Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @GET
    Call<JsonArray> callApiDriverList(@Header("Authorization") String token, @Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @POST
    Call<JsonObject> callApiAssignOtherDriver(@Header("Authorization") String token, @Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @PUT
    Call<JsonObject> callApiWaitingOnTheDoor(@Header("Authorization") String token, @Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @PUT
    Call<JsonObject> callApiServingArea(@Header("Authorization") String token, @Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @PUT
    Call<JsonObject> callApiStatus(@Header("Authorization") String token, @Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @PUT
    Call<JsonObject> callApiPutLanguage(@Header("Authorization") String token, @Url String url);

    @GET
    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    Call<JsonArray> callApiGetShifts(@Header("Authorization") String token, @Url String url);

    /**
     * Takes the same parameters as callApiGetShifts but parses a JsonObject. The caller must pick
     * the variant that matches the top-level shape of the response.
     */
    @GET
    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    Call<JsonObject> callApiGetShifts1(@Header("Authorization") String token, @Url String url);

    @GET
    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    Call<JsonObject> callApiGetAllAreas(@Header("Authorization") String token, @Url String url);

    @GET
    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    Call<JsonArray> callApiGetAllRestaurantAreas(@Header("Authorization") String token, @Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @POST
    Call<JsonObject> callApiSchedulingCatch(@Header("Authorization") String token, @Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @DELETE
    Call<JsonObject> callApiSchedulingRelease(@Header("Authorization") String token, @Url String url);

    /**
     * Overloaded by argument count: the two-argument form below adds the Authorization header, and
     * this one sends none.
     */
    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @GET
    Call<JsonObject> callApiGetAppVersionCode(@Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @GET
    Call<JsonObject> callApiGetAppVersionCode(@Header("Authorization") String token, @Url String url);

    /**
     * Sends only Content-Type, without the platform headers. Given an absolute URL, Retrofit
     * ignores the instance's base URL.
     */
    @Headers({"Content-Type: application/json"})
    @GET
    Call<JsonObject> callApiGetPublicIpAddress(@Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @POST
    Call<JsonObject> callApiAcceptPlatformConditions(@Header("Authorization") String token, @Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @POST
    Call<JsonObject> callApiClientReview(@Header("Authorization") String token, @Url String url);

    /**
     * The RequestBody is passed through unchanged, without Gson conversion, so the caller supplies
     * its bytes and media type. No Authorization header is sent.
     */
    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @POST
    Call<JsonObject> callApiPostRegisterDriverRequest(@Url String url,@Body RequestBody requestBody);

    /**
     * Unlike the register call, this one also carries the token, which comes after the body in the
     * parameter list.
     */
    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @POST
    Call<JsonObject> callApiPostRefundRegisterDriverRequest(@Url String url,@Body RequestBody requestBody, @Header("Authorization") String token);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @PUT
    Call<JsonObject> callApiPostUpdateRefund(@Url String url, @Header("Authorization") String token);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @PUT
    Call<JsonObject> callApiAddExtensionTime(@Header("Authorization") String authorization, @Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @POST
    Call<JsonObject> callApiAddDeviceToken(@Header("Authorization") String authorization, @Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @POST
    Call<String> callApiTrackLocation(@Header("Authorization") String authorization, @Url String url);

    /**
     * Retrofit sends DELETE without a body, so the device token must be in the URL query.
     */
    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @DELETE
    Call<JsonObject> callApiDeleteDeviceToken(@Header("Authorization") String authorization, @Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @GET
    Call<JsonObject> callApiGetCompletedOrders(@Header("Authorization") String authorization, @Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @GET
    Call<JsonObject> callApiGetCurrentOrders(@Header("Authorization") String authorization, @Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @GET
    Call<JsonObject> callApiGetWaitingOrders(@Header("Authorization") String authorization, @Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @GET
    Call<JsonObject> callApiGetClientNumber(@Header("Authorization") String authorization, @Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @GET
    Call<JsonArray> callApiGetBalanceHistoryList(@Header("Authorization") String token,@Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @GET
    Call<JsonObject> callApiGetSummaryList(@Header("Authorization") String token, @Url String url);

    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @GET
    Call<JsonObject> callApiGetAreaStatusDistanceWise(@Header("Authorization") String token,@Url String url);

    /**
     * The caller supplies Accept-Language on each call, so two calls for the same URL can ask for
     * different languages.
     */
    @Headers({"Content-Type: application/json", "Platform: Android", "Platform-Version: 6.0"})
    @GET
    Call<JsonObject> callApiGetLastChatMessages(@Url String url, @Header("Authorization") String token, @Header("Accept-Language") String lang);

}
