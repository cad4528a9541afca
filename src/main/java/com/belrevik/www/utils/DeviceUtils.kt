/*
 * Reads device facts through system services of the Application context. It must therefore be
 * created after SampleApplicationContext.onCreate has set the application.
 */
package com.belrevik.www.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.belrevik.www.SampleApplicationContext

/** Device facts read from the platform; "" where the platform gives nothing or refuses. */
@SuppressLint("HardwareIds", "MissingPermission")
class DeviceUtils {
    private val context = SampleApplicationContext.application

    /**
     * Any exception, such as a SecurityException for a missing permission, and any null both
     * become "", so these getters never fail.
     */
    private fun read(value: () -> String?): String = runCatching(value).getOrNull() ?: ""

    private fun telephony() = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    fun getAndroidID() = read { Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) }

    fun getIMEI() = read { telephony().deviceId }

    fun getIMSI() = read { telephony().subscriberId }

    fun getMacAddress() = read { (context.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo.macAddress }

    fun getDeviceInfo() = "${Build.MANUFACTURER} ${Build.MODEL}"

    /**
     * Not wrapped in read, so a failure here reaches the caller.
     */
    fun isLowDevice() = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice
}
