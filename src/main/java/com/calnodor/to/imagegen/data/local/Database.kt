/*
 * Keeps the signed-in user, auth token, cached settings and one-time screen flags in one private
 * SharedPreferences file named "shared", which every method reopens by name. User fields and the
 * token are written by saveUser, which hands the token to saveToken; getToken and getUser read
 * them back with defaults instead of nulls. Credit settings and feature settings are cached as
 * Gson JSON strings and parsed back on load. Two boolean flags start false and only ever flip to
 * true in this code.
 */
package com.calnodor.to.imagegen.data.local

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.calnodor.to.imagegen.data.CreditSettingsModel
import com.calnodor.to.imagegen.data.FeatureModel
import com.calnodor.to.imagegen.data.TokenModel
import com.calnodor.to.imagegen.data.UserModel

object Database {

    /**
     * Writes nothing when the model is null, so an earlier token stays in place; it uses its own
     * editor and apply, separate from the caller's.
     */
    private fun saveToken(context: Context, tokenModel: TokenModel?) {
        if(tokenModel != null){
            context.getSharedPreferences("shared", Context.MODE_PRIVATE)
                .edit()
                .putString("token", tokenModel.token)
                .apply()

        }
    }

    /**
     * Returns an empty string rather than null when no token was ever stored, so callers always
     * get a non-null String.
     */
    fun getToken(context: Context): String{
        if(context.getSharedPreferences("shared", Context.MODE_PRIVATE)
            .getString("token", null)==null){
            return ""
        }else{
            return context.getSharedPreferences("shared", Context.MODE_PRIVATE)
                .getString("token", "")!!
        }
    }

    /**
     * Token goes through saveToken's separate editor and is applied before this editor's apply, so
     * the two writes are not one atomic commit.
     */
    fun saveUser(context: Context, it: UserModel) {
        val editor = context.getSharedPreferences("shared", Context.MODE_PRIVATE)
            .edit()

        editor.putString("username", it.username)
        editor.putString("role", it.role)
        editor.putString("id", it.id)
        editor.putInt("totalCredits", it.totalCredits)
        editor.putBoolean("hasSubscription", it.hasSubscription)

        saveToken(context, it.token)

        editor.apply()
    }

    /**
     * Stored fields come back with defaults when missing (null strings, 0 credits, no
     * subscription); the token is not included and is read through getToken instead.
     */
    fun getUser(context: Context): UserModel {
        val sharedPreferences = context.getSharedPreferences("shared", Context.MODE_PRIVATE)

        return UserModel(
            username = sharedPreferences.getString("username", null),
            role = sharedPreferences.getString("role", null),
            id = sharedPreferences.getString("id", null),
            totalCredits = sharedPreferences.getInt("totalCredits", 0),
            hasSubscription = sharedPreferences.getBoolean("hasSubscription", false)
        )
    }

    fun saveCreditSettings(context: Context, model: CreditSettingsModel?) {
        val sharedPreferences = context.getSharedPreferences("shared", Context.MODE_PRIVATE)
        val gson = Gson()
        // A null model is still serialized and stored, so a later load sees a non-null JSON
        // string.
        val json = gson.toJson(model)
        sharedPreferences.edit().putString("KEY_CREDIT_SETTINGS", json).apply()
    }

    /**
     * Returns null when nothing was saved; otherwise Gson parses the stored JSON back into the
     * model.
     */
    fun loadCreditSettings(context: Context): CreditSettingsModel? {
        val sharedPreferences = context.getSharedPreferences("shared", Context.MODE_PRIVATE)
        val gson = Gson()
        val json = sharedPreferences.getString("KEY_CREDIT_SETTINGS", null)
        var model: CreditSettingsModel? = null
        if(json != null){
            Log.i("LOG2324", "loadCreditSettings: $json")
            // An anonymous TypeToken subclass gives Gson the full target type to parse into.
            val type = object : com.google.gson.reflect.TypeToken<CreditSettingsModel>() {}.type
            model = gson.fromJson(json, type)
        }
        return model
    }


    /**
     * Same JSON caching as credit settings, but under its own key so the two values never
     * overwrite each other.
     */
    fun saveHomeSettings(context: Context, model: FeatureModel?) {
        val sharedPreferences = context.getSharedPreferences("shared", Context.MODE_PRIVATE)
        val gson = Gson()
        val json = gson.toJson(model)
        sharedPreferences.edit().putString("KEY_FEATURE", json).apply()
    }

    fun loadHomeSettings(context: Context): FeatureModel? {
        val sharedPreferences = context.getSharedPreferences("shared", Context.MODE_PRIVATE)
        val gson = Gson()
        val json = sharedPreferences.getString("KEY_FEATURE", null)
        var model: FeatureModel? = null
        if(json != null){
            Log.i("LOG2324", "loadCreditSettings: $json")
            val type = object : com.google.gson.reflect.TypeToken<FeatureModel>() {}.type
            model = gson.fromJson(json, type)
        }
        return model
    }

    /**
     * Stays false until userDidWatchOnboarding has run once.
     */
    fun isUserWatchOnboarding(context: Context): Boolean{
        val sharedPreferences = context.getSharedPreferences("shared", Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean("onBoarding", false)
    }

    fun userDidWatchOnboarding(context: Context){
        context.getSharedPreferences("shared", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("onBoarding", true)
            .apply()
    }


    /**
     * Works like the onboarding flag, under the "scrollable_temp" key.
     */
    fun isUserWatchScrollableTemplate(context: Context): Boolean{
        val sharedPreferences = context.getSharedPreferences("shared", Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean("scrollable_temp", false)
    }

    fun userDidWatchScrollableTemplate(context: Context){
        context.getSharedPreferences("shared", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("scrollable_temp", true)
            .apply()
    }

}
