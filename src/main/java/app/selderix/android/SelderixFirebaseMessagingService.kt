/*
 * Handles Firebase Cloud Messaging callbacks. A new token is saved through AuthRepository on a
 * service-owned IO scope that onDestroy cancels. Each incoming message is logged to analytics and
 * posted as a notification, on a channel picked from its data field type. Title and body take the
 * notification payload first, then the data map.
 */
package app.selderix.android

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import app.selderix.android.data.repository.AuthRepository
import app.selderix.android.domain.model.NotificationType
import app.selderix.android.util.SelderixAnalytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

private const val TAG = "SelderixFCM"

/**
 * Firebase Cloud Messaging. A new token is stored in the user's profile; each message is shown as
 * a notification, on the social channel for social activity (likes, comments, follows, DMs) and on
 * the default channel otherwise. Tapping it opens the app's launcher activity, MainActivity.
 */
@AndroidEntryPoint(FirebaseMessagingService::class)
class SelderixFirebaseMessagingService : Hilt_SelderixFirebaseMessagingService() {

    @Inject lateinit var authRepository: AuthRepository

    /**
     * SupervisorJob keeps one failed token save from cancelling the scope for later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onNewToken(token: String) {
        Log.d(TAG, "New FCM token")
        scope.launch { authRepository.saveFcmToken(token) }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // A message without a type counts as SYSTEM, so it lands on the default channel.
        val type = message.data["type"] ?: NotificationType.SYSTEM.name
        SelderixAnalytics.logPushNotificationReceived(type)

        // Social only when type equals a NotificationType name other than SYSTEM; an unknown
        // string such as promo goes to the default channel.
        val social = NotificationType.entries.any { it.name == type && it != NotificationType.SYSTEM }
        val channelId = if (social) CHANNEL_SOCIAL else CHANNEL_DEFAULT
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every message; an existing channel id is not added twice.
            manager.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    getString(if (social) R.string.notif_channel_social else R.string.notif_channel_default),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }

        val pi = packageManager.getLaunchIntentForPackage(packageName)?.let { intent ->
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The request code is the type's hash, so messages of one type share a PendingIntent
            // that FLAG_UPDATE_CURRENT refreshes; pi stays null if the package has no launch
            // intent.
            PendingIntent.getActivity(
                this, type.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        val notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(message.notification?.title ?: message.data["title"] ?: getString(R.string.app_name))
            .setContentText(message.notification?.body ?: message.data["body"])
            .setAutoCancel(true)
            .setContentIntent(pi)
            .build()
        // A repeated message id hashes to the same notification id and replaces the earlier
        // notification; when there is no message id, the current time is hashed instead.
        manager.notify((message.messageId ?: "${System.currentTimeMillis()}").hashCode(), notification)
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        const val CHANNEL_DEFAULT = "selderix_default"
        const val CHANNEL_SOCIAL = "selderix_social"
    }
}
