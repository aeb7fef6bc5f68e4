/*
 * A plain stand-in for the OneSignal push SDK. The real SDK sends every call to OneSignal's
 * servers, which no run or test here may reach; this keeps the two calls the app makes, and no
 * push service stands behind them.
 */
package com.onesignal

object OneSignal {

    /** The user id the app logged in with; nothing is sent anywhere. */
    var externalId: String? = null
        private set

    fun login(externalId: String) {
        this.externalId = externalId
    }

    object Notifications {
        /** With no push service there is nothing to allow, so the answer is always "not granted". */
        suspend fun requestPermission(fallbackToSettings: Boolean): Boolean = false
    }
}
