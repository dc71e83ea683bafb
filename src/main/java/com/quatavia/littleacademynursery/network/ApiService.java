/*
 * Declares the Retrofit contract for the parent side of the server, and NetworkAdaper builds its
 * implementation. Every posting method sends a form-encoded body to the same parents.json path
 * under the base URL, and its "action" field tells the server which operation to run. Each posting
 * method except signIn and forgotPassword also sends an api_token field. Each method returns a
 * Call that does nothing until it is executed or enqueued, and Gson then maps the JSON reply onto
 * the named response class.
 */
package com.quatavia.littleacademynursery.network;

import com.quatavia.littleacademynursery.response.Attandance;
import com.quatavia.littleacademynursery.response.ChangePassword;
import com.quatavia.littleacademynursery.response.ChildReport;
import com.quatavia.littleacademynursery.response.DeleteImage;
import com.quatavia.littleacademynursery.response.Events;
import com.quatavia.littleacademynursery.response.ForgotPassword;
import com.quatavia.littleacademynursery.response.Gallery;
import com.quatavia.littleacademynursery.response.GetProfile;
import com.quatavia.littleacademynursery.response.LessonPlan;
import com.quatavia.littleacademynursery.response.LessonPlanDetail;
import com.quatavia.littleacademynursery.response.LogOut;
import com.quatavia.littleacademynursery.response.Login;
import com.quatavia.littleacademynursery.response.Notification;
import com.quatavia.littleacademynursery.response.NotificationSetting;
import com.quatavia.littleacademynursery.response.ParentReply;
import com.quatavia.littleacademynursery.response.UpdateNotificationSetting;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiService
{
    @GET("userId")
    void getSomething(@Path("userId") String userId);

    @FormUrlEncoded
    @POST("parents.json")
    Call<Login> signIn(@Field("action") String action, @Field("email") String email, @Field("password") String password, @Field("device_token") String deviceToken);

    /**
     * Carries only action and email, with no api_token, so it can be called before any sign-in.
     */
    @FormUrlEncoded
    @POST("parents.json")
    Call<ForgotPassword> forgotPassword(@Field("action") String action,  @Field("email") String email);

    /**
     * The keys here are oldPass and newPass in camelCase, unlike the snake_case keys used
     * elsewhere, and must stay exactly as written.
     */
    @FormUrlEncoded
    @POST("parents.json")
    Call<ChangePassword> changePassword(@Field("action") String action, @Field("api_token") String apiToken, @Field("oldPass") String oldPassword, @Field("newPass") String newPassword);

    @FormUrlEncoded
    @POST("parents.json")
    Call<GetProfile> getProfile(@Field("action") String action, @Field("api_token") String apiToken);

    /**
     * Uses the same action-plus-token shape as getProfile and getNotifcationList. Only the action
     * string and the result type tell these calls apart.
     */
    @FormUrlEncoded
    @POST("parents.json")
    Call<NotificationSetting> getNotifcationSetting(@Field("action") String action, @Field("api_token") String apiToken);


    /**
     * The four notification flags are sent as plain strings. Which values the server accepts is
     * not decided anywhere in this interface.
     */
    @FormUrlEncoded
    @POST("parents.json")
    Call<UpdateNotificationSetting> updateNotificationSetting(@Field("action") String action, @Field("api_token") String apiToken, @Field("report_notification") String reportNotification, @Field("event_notification") String eventNotification, @Field("photo_notification") String photoNotification, @Field("message_notification") String messageNotification);

    /**
     * Selects one child and one day through childId and currentdate. The date string goes to the
     * server unchanged, so the caller must supply the format the server expects.
     */
    @FormUrlEncoded
    @POST("parents.json")
    Call<ChildReport> getChildReport(@Field("action") String action, @Field("api_token") String apiToken, @Field("childId") String childId, @Field("currentdate") String date);

    @FormUrlEncoded
    @POST("parents.json")
    Call<Notification> getNotifcationList(@Field("action") String action, @Field("api_token") String apiToken);

    /**
     * Uses the same childId and currentdate pair as getChildReport, but the reply is read as
     * Events.
     */
    @FormUrlEncoded
    @POST("parents.json")
    Call<Events> getEventsDetail(@Field("action") String action, @Field("api_token") String apiToken, @Field("childId") String childId, @Field("currentdate") String date);

    /**
     * Answers a single event through event_id. parent_reply carries the answer text unchanged.
     */
    @FormUrlEncoded
    @POST("parents.json")
    Call<ParentReply> setParentReplyOnEvent(@Field("action") String action, @Field("api_token") String apiToken, @Field("event_id") String eventId, @Field("parent_reply") String parentReply);

    @FormUrlEncoded
    @POST("parents.json")
    Call<LessonPlan> getLessonPlan(@Field("action") String action, @Field("api_token") String apiToken, @Field("childId") String childId, @Field("currentdate") String date);

    /**
     * Note the key lessonPlanid, with a lowercase "id", which differs from the childId casing.
     */
    @FormUrlEncoded
    @POST("parents.json")
    Call<LessonPlanDetail> getLessonPlanDetail(@Field("action") String action, @Field("api_token") String apiToken, @Field("lessonPlanid") String lessonPlanId);

    /**
     * Takes a child but no date, so the reply is not limited to one day by this request.
     */
    @FormUrlEncoded
    @POST("parents.json")
    Call<Gallery> getGallery(@Field("action") String action, @Field("api_token") String apiToken, @Field("childId") String childId);

    @FormUrlEncoded
    @POST("parents.json")
    Call<LogOut> setLogOut(@Field("action") String action, @Field("api_token") String apiToken);

    /**
     * Sends both childId and imageId. Which image is removed depends only on what the server does
     * with these two keys.
     */
    @FormUrlEncoded
    @POST("parents.json")
    Call<DeleteImage> deleteImage(@Field("action") String action, @Field("api_token") String apiToken, @Field("childId") String childId, @Field("imageId") String imageId);

    /**
     * Sends the day under the key "date", whereas getChildReport, getEventsDetail and
     * getLessonPlan use "currentdate".
     */
    @FormUrlEncoded
    @POST("parents.json")
    Call<Attandance> getAttandance(@Field("action") String action, @Field("api_token") String apiToken, @Field("childId") String childId, @Field("date") String date);

}
