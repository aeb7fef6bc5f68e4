/*
 * Declares the backend's HTTP endpoints for Retrofit, which builds the implementation from the
 * annotations; getRetrofit creates it with a Gson converter. Paths have no leading slash, so each
 * resolves beneath the base URL's path. Every method but the last returns a Call that sends
 * nothing until the caller runs execute or enqueue. Generations and chats are addressed by server
 * ids placed in the path, such as gid and chatId.
 */
package com.calnodor.to.imagegen.data.api

import com.calnodor.to.imagegen.data.CreditHistoryResponseModel
import com.calnodor.to.imagegen.data.GetHistoryResponseModel
import com.calnodor.to.imagegen.data.GetHomeResponseModel
import com.calnodor.to.imagegen.data.GetRandomPromptResponseModel
import com.calnodor.to.imagegen.data.GetTemplateResponseModel
import com.calnodor.to.imagegen.data.MeResponseModel
import com.calnodor.to.imagegen.data.RedeemCodeRequestModel
import com.calnodor.to.imagegen.data.RedeemCodeResponseModel
import com.calnodor.to.imagegen.data.SignUpUserRequestModel
import com.calnodor.to.imagegen.data.UploadImageResponseModel
import com.calnodor.to.imagegen.data.UserResponseModel
import com.calnodor.to.imagegen.data.VerifyPurchaseModel
import com.calnodor.to.imagegen.data.verifyPurchaseResponseModel

import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    /**
     * The request model is serialised into a JSON body by the Gson converter.
     */
    @POST("auth/signup")
    fun signUpUser(@Body signUpUserRequestModel: SignUpUserRequestModel): Call<UserResponseModel>

    /**
     * With appVer "1.2" and platform "android", the request goes to
     * users/me?appVersion=1.2&platform=android, and Retrofit URL-encodes each value.
     */
    @GET("users/me")
    fun getMeInfo(
        @Query("appVersion") appVer: String,
        @Query("platform") platform: String
    ): Call<MeResponseModel>

    @GET("home")
    fun getHome(): Call<GetHomeResponseModel>

    @POST("users/verifyPurchase/")
    fun verifySubscription(@Body verifyPurchaseRequestModel: VerifyPurchaseModel): Call<verifyPurchaseResponseModel>

    @POST("users/redeem-purchase/")
    fun redeemCode(@Body redeemCodeRequestModel: RedeemCodeRequestModel): Call<RedeemCodeResponseModel>

    @GET("generator/random-prompt")
    fun getRandomPrompt(): Call<GetRandomPromptResponseModel>

    @GET("users/credit-history")
    fun getCreditHistory(): Call<CreditHistoryResponseModel>

    @GET("templates/grouped")
    fun getTemplates(): Call<GetTemplateResponseModel>

    /**
     * The image part's annotation has no name, so the caller's MultipartBody.Part must carry its
     * own form name and file name, while type is sent as a part named type.
     */
    @Multipart
    @POST("upload/image")
    fun uploadImage(
        @Part image: MultipartBody.Part,
        @Part("type") type: RequestBody
    ): Call<UploadImageResponseModel>

    /**
     * Gson's default settings leave out null fields, so a null templateId, duration or chatId is
     * absent from the JSON.
     */
    @POST("generator/t2i")
    fun generateImage(
        @Body generateText2ImageRequestModel: GenerateText2ImageRequestModel
    ): Call<UploadResponse>
    /**
     * The gid replaces the path segment and is URL-encoded.
     */
    @GET("generator/result/{gid}")
    fun checkForResult(
        @Path("gid") gid: String
    ): Call<GenerationModel>
    @POST("generator/regenerate/{gid}")
    fun regenerateImage(
        @Path("gid") gid: String
    ): Call<UploadResponse>



    @POST("generator/chats")
    fun createChat(
        @Body chatRequestModel: ChatRequestModel
    ): Call<CreateChatResponseModel>

    @GET("generator/chats")
    fun getChats(): Call<GetAllChatsResponseModel>

    @GET("generator/chats/{chatId}")
    fun getChatById(
        @Path("chatId") chatId: String
    ): Call<GetChatResponseModel>

    @PUT("generator/chats/{id}")
    fun renameChat(
        @Path("id") id:String,
        @Body renameRequestModel: RenameRequestModel
    ): Call<JSONObject>


    /**
     * Sends DELETE to the collection path used by createChat and getChats, with no id, unlike
     * renameChat.
     */
    @DELETE("generator/chats")
    fun deleteAllChats(): Call<JSONObject>

    @DELETE("generator/generations-history/{gid}")
    fun deleteFromHistory(
        @Path("gid") gid:String
    ):Call<JSONObject>

    /**
     * Each form field travels as its own named part, so the caller wraps every string in a
     * RequestBody first.
     */
    @Multipart
    @POST("text-to-video/generate-by-media")
    fun generateVideo(
       @Part firstImage:MultipartBody.Part,
        @Part("templateId")templateId:RequestBody,
        @Part("prompt")prompt:RequestBody,
        @Part("duration")duration:RequestBody,
        @Part("ratio")ratio:RequestBody,
        ):Call<UploadResponse>

    /**
     * As a suspend function it returns the parsed body directly and throws HttpException on a
     * non-2xx response instead of returning a Call.
     */
    @GET("generator/generations-history")
    suspend fun getGenerationsHistory(): GetHistoryResponseModel

}
