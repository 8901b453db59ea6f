/*
 * Keeps two socket.io connections stored on MyApplication and turns per-user events from the
 * private socket into high-priority system notifications. comecar calls privadoNoti only while the
 * shared companion flag controle is still true. privadoNoti then makes sure both sockets exist and
 * are connecting, and subscribes to "noti<email>" for private messages and
 * "noticomentarios<email>" for comments. Each handler parses the JSON payload and passes it to a
 * send method. That method registers the channel, loads the image with Glide on a new thread and
 * posts the notification under a random id. reconect runs apart from this as a coroutine loop that
 * retries dropped connections every five seconds.
 */
package com.peltefen.otakuanimes.adapitadores

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Context.NOTIFICATION_SERVICE
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.github.nkzawa.socketio.client.IO
import com.peltefen.otakuanimes.MyApplication
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK4
import com.peltefen.otakuanimes.abretro.LINK5
import com.peltefen.otakuanimes.abretro.RecuperarDadosChats
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.base.activities.ParaIntentExtras
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import com.peltefen.otakuanimes.todoapp.ui.main.tab4.MainActivity4Comentario
import java.util.Random
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class Notifi
(private val context: Context) {

    // numero1 and numero2 hold the ids of the two most recent private-message notifications, and
    // numeroId chooses which slot the next id fills, flipping after each post.
    private var numero1 = 0
    private var numero2 = 0
    private var preferenciasSalvarDados: PreferenciasSalvarDados? = null
    private var numeroId = true
    // The comment counterpart of the slots above, which sendNotificationComentarios also uses to
    // cancel the previous comment notification.
    private var comentario1 = 0
    private var comentario2 = 0
    private var comentarioId = true
    companion object {
        @JvmField
        var controle = true
        var controle2 = true
        var imagerEmojis_e_Gifs: String? = null
        /**
         * A private message whose sender email equals this value posts no notification; the
         * default "nenhum" lets all senders through.
         */
        var outroId: String? = "nenhum"
    }

    // Each call starts a coroutine that waits 5 s, reconnects whichever socket exists but is
    // disconnected, then calls reconect again; the loop never ends, and calling this twice runs
    // two loops in parallel.
    fun reconect() {
        GlobalScope.launch {
            delay(5000)
            // A socket that privadoNoti has not created yet is skipped rather than created here.
            if (MyApplication.socket != null) {
                if (!MyApplication.socket!!.connected()) {
                    MyApplication.socket?.connect()
                }
            }
            if (MyApplication.socketprivado != null) {
                if (!MyApplication.socketprivado!!.connected()) {
                    MyApplication.socketprivado?.connect()
                }
            }
            reconect()
        }
    }

    fun comecar() {
        // controle is shared by every instance, so once it is cleared, later calls from any Notifi
        // do not register the socket listeners again.
        if (controle) {
            controle = false
            // ############### configurar noti ##############
            privadoNoti()
        }
    }

    @SuppressLint("CheckResult")
    fun privadoNoti() {

        // The sockets are created and connected before the email check below, so with no stored
        // email both connections still open but no listeners are attached.
        val read = DadosBase(context)
        val email = read.myDados("email")

        // Existing sockets are reused, so repeated calls never replace a connection that already
        // has listeners.
        if (MyApplication.socket == null) {
            MyApplication.socket = IO.socket(LINK5)
        }
        if (!MyApplication.socket!!.connected()) {
            MyApplication.socket?.connect()
        }
        if (MyApplication.socketprivado == null) {
            MyApplication.socketprivado = IO.socket(LINK4)
        }
        if (!MyApplication.socketprivado!!.connected()) {
            MyApplication.socketprivado?.connect()
        }

        // ############### ao receber alguma mensagem privada ##############
        if (email == null) {
            return
        }

        // The event name carries the user's own email, so only events addressed to this account
        // reach the handler.
        MyApplication.socketprivado?.on("noti$email") { args: Array<Any?> ->
            val data = args[0] as String
            try {
                // optString yields "" for missing keys, so absent fields produce empty text; only
                // malformed JSON throws, and that event is dropped silently.
                val jsonObject1 = JSONObject(data)
                val nome = jsonObject1.optString("nome")
                val imagem = jsonObject1.optString("imagem")
                val postemail = jsonObject1.optString("email")
                val mensagem = jsonObject1.optString("mensagem")


                if (postemail != outroId) {
                    // ################# dados dos chats ######################
                    val recuperarDadosChats = RecuperarDadosChats(context)
                    // Passes the user's and the sender's emails to RecuperarDadosChats before the
                    // notification is posted.
                    recuperarDadosChats.chatPrivado(email, postemail)
                    sendNotification(mensagem, postemail, imagem, nome)
                }
            } catch (ignored: JSONException) {
            }
        }

        MyApplication.socketprivado?.on("noticomentarios$email") { args: Array<Any?> ->
            val data = args[0] as String
            try {
                val jsonObject1 = JSONObject(data)
                val nome = jsonObject1.optString("nome")
                val imagem = jsonObject1.optString("imagem")
                // The "idpost" field is reused as the post id handed to the comment notification.
                val postemail = jsonObject1.optString("idpost")
                val mensagem = jsonObject1.optString("mensagem")
                //enviar noti
                sendNotificationComentarios(mensagem, postemail, imagem, nome)
            } catch (ignored: JSONException) {
            }
        }

    } // noti

    @SuppressLint("CheckResult")
    private fun sendNotification(
        messagem: String,
        email: String,
        imagem: String,
        nome: String
    ) {
        // The tap opens ParaIntentExtras with the sender's email, name and photo; SINGLE_TOP with
        // CLEAR_TOP reuses an existing instance instead of stacking a new one.
        val intent = Intent(context, ParaIntentExtras::class.java)
        intent.putExtra("privado", email)
        intent.putExtra("nome", nome)
        intent.putExtra("foto", imagem)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Channels are required from Android O; re-creating "CHANNEL_ID" updates its name and
        // description, so the channel shows the latest sender and message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelname = nome + " (" + context.getString(R.string.privadam) + ")"
            val mChannel = NotificationChannel(
                "CHANNEL_ID", channelname,
                NotificationManager.IMPORTANCE_HIGH
            )
            mChannel.description = messagem
            val mNotificationManager =
                context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            mNotificationManager.createNotificationChannel(mChannel)
        }
        // FutureTarget.get blocks until Glide finishes, so loading and posting run on a separate
        // thread.
        val thread = Thread {
            try {
                val futureTarget: FutureTarget<Bitmap> = Glide.with(context)
                    .asBitmap().circleCrop()
                    .load(imagem)
                    .submit(300, 300)
                // If the image fails to load, the bitmap is null and the notification is posted
                // without a large icon.
                val bitmap: Bitmap? = try { futureTarget.get() } catch (e: Exception) { null }
                // The request code comes from the sender's email, so each sender keeps its own
                // PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras.
                val pendingIntent = PendingIntent.getActivity(
                    context, email.hashCode(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT
                )
                val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val notificationBuilder: NotificationCompat.Builder =
                    NotificationCompat.Builder(context, "CHANNEL_ID")
                        .setSmallIcon(R.drawable.chat55)
                        .setContentTitle(
                            nome + " (" + context.getString(R.string.notifi) + ")"
                        )
                        .setContentText(messagem)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setAutoCancel(true)
                        .setShowWhen(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setGroup(context.getString(R.string.app_name))
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setLargeIcon(bitmap)
                        .setStyle(
                            NotificationCompat.BigTextStyle()
                                .bigText(messagem)
                        )
                val notificationManager: NotificationManager =
                    context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                val random = Random()
                // nextInt(8998) gives 0..8997, so ids range from 1001 to 9998; distinct ids let
                // notifications stack rather than replace each other.
                val random2 = random.nextInt(9999 - 1001) + 1001
                notificationManager.notify(random2, notificationBuilder.build())
                if (numeroId) {
                    numero1 = random2
                    numeroId = false
                } else {
                    numero2 = random2
                    numeroId = true
                }
            } catch (ignored: java.lang.Exception) {
            }
        }
        thread.start()
    }

    private fun sendNotificationComentarios(
        messagem: String,
        idPost: String,
        imagem: String,
        nome: String
    ) {
        // The tap opens MainActivity4Comentario with the post id under "comentarios".
        val intent = Intent(context, MainActivity4Comentario::class.java)
        intent.putExtra("comentarios", idPost)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelname = nome + " (" + context.getString(R.string.privadam) + ")"
            val mChannel = NotificationChannel(
                "CHANNEL_ID", channelname,
                NotificationManager.IMPORTANCE_HIGH
            )
            mChannel.description = messagem
            val mNotificationManager =
                context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            mNotificationManager.createNotificationChannel(mChannel)
        }
        val thread = Thread {
            try {
                val futureTarget: FutureTarget<Bitmap> = Glide.with(context)
                    .asBitmap()
                    .load(imagem)
                    .submit(300, 300)
                val bitmap: Bitmap? = try { futureTarget.get() } catch (e: Exception) { null }
                // Request code 0 is shared by every comment notification, so FLAG_UPDATE_CURRENT
                // points the single PendingIntent at the latest idPost.
                val pendingIntent = PendingIntent.getActivity(
                    context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT
                )
                val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val notificationBuilder: NotificationCompat.Builder =
                    NotificationCompat.Builder(context, "CHANNEL_ID")
                        .setSmallIcon(R.drawable.paracoment)
                        .setContentTitle(
                            nome + " (" + context.getString(R.string.notifi) + ")"
                        )
                        .setContentText(messagem)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setAutoCancel(true)
                        .setShowWhen(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setGroup(context.getString(R.string.app_name))
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setStyle(
                            NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmap)
                                .bigLargeIcon(bitmap)
                        )
                val notificationManager: NotificationManager =
                    context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                val random = Random()
                val random2 = random.nextInt(9999 - 1001) + 1001
                notificationManager.notify(random2, notificationBuilder.build())
                // Trace: the first post stores id A in comentario1 and cancels comentario2, which
                // is still 0 and matches nothing. The second stores B and cancels A. The third
                // stores C and cancels B. Only the newest comment notification stays visible.
                if (comentarioId) {
                    comentario1 = random2
                    comentarioId = false
                    notificationManager.cancel(comentario2)
                } else {
                    comentario2 = random2
                    comentarioId = true
                    notificationManager.cancel(comentario1)
                }
            } catch (ignored: java.lang.Exception) {
            }
        }
        thread.start()
    }
}
