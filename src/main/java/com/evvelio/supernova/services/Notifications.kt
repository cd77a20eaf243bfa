package com.evvelio.supernova.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.evvelio.supernova.R

/** The one channel the app posts its notifications on. */
const val NOTIFICATION_CHANNEL_ID = "supernova"

/** Makes the app's notification channel; making it again changes nothing. */
fun createNotificationChannel(ctx: Context) {
    val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID, ctx.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
    ctx.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
}

/** Posts [message] under [title]; it is taken away after [timeoutMs], and on a tap when [autoCancel]. */
fun NotificationManager.sendNotification(message: String, ctx: Context, title: String, timeoutMs: Long, autoCancel: Boolean) {
    val notification = NotificationCompat.Builder(ctx, NOTIFICATION_CHANNEL_ID)
        .setSmallIcon(R.drawable.ic_round_shield_24)
        .setContentTitle(title)
        .setContentText(message)
        .setTimeoutAfter(timeoutMs)
        .setAutoCancel(autoCancel)
        .build()
    notify(message.hashCode(), notification)
}
