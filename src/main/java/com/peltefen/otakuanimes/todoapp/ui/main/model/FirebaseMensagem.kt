/*
 * Receives push messages and, when a user id and name are saved and more than five minutes have
 * passed since the last handled message, shows the message body as a high-priority notification
 * with the sender's picture. It also makes sure the two socket connections kept in MyApplication
 * are open. onMessageReceived creates the preference helpers and fills in defaults, then
 * ultimaMensagem filters out repeated bodies and disabled alerts before sendNotificationFirebase
 * loads the picture on a background thread and posts the notification. ultimaMensagem reads helper
 * fields that only onMessageReceived sets, so it must run after them. The companion fields
 * numeroId, numero1 and numero2 are shared across the process and track which earlier notification
 * to cancel.
 */
package com.peltefen.otakuanimes.todoapp.ui.main.model

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.text.Html
import android.util.Log

import androidx.core.app.NotificationCompat

import com.bumptech.glide.Glide
import com.github.nkzawa.socketio.client.IO
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.peltefen.otakuanimes.DesativarAtivarNotificacao
import com.peltefen.otakuanimes.MyApplication
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.SalvarMensagem
import com.peltefen.otakuanimes.SalvarMensagemPrivada
import com.peltefen.otakuanimes.abretro.LINK4
import com.peltefen.otakuanimes.abretro.LINK5
import com.peltefen.otakuanimes.adapitadores.Notifi
import com.peltefen.otakuanimes.base.activities.ParaIntentExtras
import com.peltefen.otakuanimes.salvos.Contar
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import com.peltefen.otakuanimes.salvos.TimeNoti

import java.util.Date
import java.util.Random

class FirebaseMensagem : FirebaseMessagingService() {
    private var salvarUsuarioPreferencia: PreferenciasSalvarDados? = null
    private var pegarMensagem: String? = null
    private var salvarMensagem: SalvarMensagem? = null
    private var myId:String? = null
    private var salvarMensagemPrivada: SalvarMensagemPrivada? = null
    private var pegarContar: Int? = null
    private var desativarAtivarNotificacao: DesativarAtivarNotificacao? = null
    private var notiTime: TimeNoti? = null
    private var pegarMensagemVer: String? = null
    private var idMensagem: String? = null
    private var foto: String? = null
    private var escolher: String? = null
    private var pegarNomeVer: String? = null
    private var intent: Intent? = null
    private var loadTime: Long? = null

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        salvarUsuarioPreferencia = PreferenciasSalvarDados(this)
        salvarMensagem = SalvarMensagem(this)
        desativarAtivarNotificacao = DesativarAtivarNotificacao(this)
        notiTime = TimeNoti(this)
        myId = salvarUsuarioPreferencia!!.dadosUsuario["id"]
        val myNome = salvarUsuarioPreferencia!!.dadosUsuario["nome"]
        // When the switch has never been saved, it is stored as "Ativado", so alerts are on by
        // default.
        if (desativarAtivarNotificacao!!.getDadosUsuario()["notificacao"] == null) {
            desativarAtivarNotificacao!!.salvarNotifacacao("Ativado")
        }

        // Seeding "mensagem" gives the repeat check in ultimaMensagem a saved body to compare
        // against on the first message.
        pegarMensagem = salvarMensagem!!.dadosUsuario["mensagem"]
        if (pegarMensagem == null) {
            pegarMensagem = "mensagem"
            salvarMensagem!!.salvarMensagemPreferencia(pegarMensagem)
        }
        var quemLer = Contar(this)
        // The counter is set to 0 when absent; this class does not read pegarContar again.
        pegarContar = quemLer.getDadosUsuario()["contar"]
        if (pegarContar == null) {
            quemLer.salvarMensagemPreferencia(0)
            pegarContar = 0
        }

        // Nothing is shown or connected for a device without a saved id and name.
        if (myId != null && myNome != null) {
            if (wasLoadTimeMoreThanNMinutesAgo(5L)) {
                var mensagem = remoteMessage.getData()["body"]
                var nomeUsuario = remoteMessage.getData()["nome"]
                var imagemUser = remoteMessage.getData()["imagem"]
                ultimaMensagem(mensagem, nomeUsuario, imagemUser)
                // The handling time is stored here, so any message within the next 300000 ms fails
                // the gate above.
                notiTime!!.salvarMensagemPreferencia(Date().time)
                //se não tiver uma instancia rodando, inicia uma.
                if (MyApplication.socket == null) {
                    // Each socket is created once and kept in MyApplication; later messages only
                    // call connect again when it has dropped.
                    MyApplication.socket = IO.socket(LINK5)
                    if (MyApplication.socket!!.connected() == false) {
                        MyApplication.socket!!.connect()
                    }
                } else {
                    if (MyApplication.socket!!.connected() == false) {
                        MyApplication.socket!!.connect()
                    }
                }

                //se não tiver uma instancia rodando, inicia uma.
                if (MyApplication.socketprivado == null) {
                    MyApplication.socketprivado = IO.socket(LINK4)
                    if (MyApplication.socketprivado!!.connected() == false) {
                        MyApplication.socketprivado!!.connect()
                    }
                } else {
                    if (MyApplication.socketprivado!!.connected() == false) {
                        MyApplication.socketprivado!!.connect()
                    }
                }
            }
        }
    }

    companion object {

        private val TAG = "MyFirebaseMsgService"
        @JvmStatic
        var bronze2: String? = null
        @JvmStatic
        var prata2: String? = null
        @JvmStatic
        var ouro2: String? = null
        @JvmStatic
        var zumbi2: String? = null
        @JvmStatic
        var zumbi3: String? = null
        @JvmStatic
        var triplo2: String? = null
        @JvmStatic
        var bomba2: String? = null
        var contarNot = 0
        @JvmField
        var quantidade = true
        var numero1 = 0
        var numero2 = 0
        var numeroId: Boolean = true
        var noti: Boolean = true
        var publico: Boolean = true
        var mudarValorEscudo: Boolean = true
        var pegarIdiomas: String? = null
        @JvmStatic
        var fonte: String? = null
    }

    /**
     * Compares the milliseconds since the time saved under "noti" with time minutes. With time 5
     * the limit is 300000 ms: a gap of 299999 ms returns false and 300001 ms returns true. When no
     * time is saved yet, the current time is used, the gap is 0 and the result is false.
     */
    private fun wasLoadTimeMoreThanNMinutesAgo(time: Long): Boolean {
        loadTime = notiTime!!.getDadosUsuario()["noti"]
        if (loadTime == null) {
            loadTime = Date().time
        }

        val timeNow = Date().time
        val intervalMillis = time * 60000L

        val difTime = timeNow - loadTime!!

        Log.e("TIMW", "$difTime $intervalMillis")

        return difTime > intervalMillis
    }

    //receber a ultima mensagem
    fun ultimaMensagem(body: String?, nome: String?, imagem: String?) {
        // Shows a notification only when the body differs from the last saved one, the id check
        // passes, the saved switch is "Ativado" and publico is true. A missing picture falls back
        // to a fixed image address.
        pegarMensagemVer = body
        pegarNomeVer = nome
        foto = imagem

        if (foto == null){
            foto = "https://play-lh.googleusercontent.com/M3rfimeij_3eD19-KSg8CylotL_hwRbl_lPa9QziACljlBdzDozhdLW1zI9nwZdveUQ=s180-rw"
        }

        pegarMensagem = salvarMensagem!!.dadosUsuario["mensagem"]
        if (pegarMensagemVer != pegarMensagem && myId != idMensagem) {
            if (desativarAtivarNotificacao!!.getDadosUsuario()["notificacao"] == "Ativado") {
                if (publico) {
                    try {
                        // Html.fromHtml turns markup in the body into plain text. If "nome" is
                        // missing, pegarNomeVer!! throws, the empty catch swallows it, and the
                        // message is neither shown nor saved.
                        sendNotificationFirebase(pegarNomeVer!!, Html.fromHtml(pegarMensagemVer).toString(), foto!!)
                        escolher = "Publico"
                        // Saving the body here makes an identical next body fail the check above.
                        salvarMensagem!!.salvarMensagemPreferencia(pegarMensagemVer)
                    } catch (e: Exception) {
                    }
                }
            }
        }

    }

    //criar notificação
    private fun sendNotificationFirebase(usuario:String, messageBody: String, foto:String) {
        intent = Intent(this, ParaIntentExtras::class.java)
        intent!!.putExtra("grupo", "otaku_animes")
        intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Notification channels exist only from Android 8.0 (API 26). Creating a channel with the
        // same id on every message is allowed by the platform.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH

            val mChannel = NotificationChannel("CHANNEL_ID", "getString(R.string.channel_name)", importance)
            mChannel.description = "getString(R.string.channel_description)"

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
        }

        // Glide's get() blocks until the bitmap is ready, so loading and posting run on a new
        // thread. Any failure, such as an unreachable picture, drops the notification silently.
        val thread = Thread(Runnable {
            try {
                val imgUrl = foto
                val bitmap = Glide.with(this)
                    .asBitmap()
                    .load(imgUrl)
                    .submit(300, 300) //use .override if you want to scale it
                    .get()

                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes
                // its extras each time.
                val intent = PendingIntent.getActivity(
                    this,
                    0,
                    this@FirebaseMensagem.intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val notificationBuilder = NotificationCompat.Builder(this, "CHANNEL_ID")
                    .setSmallIcon(R.drawable.otaku)
                    .setContentTitle(usuario)
                    .setContentText(messageBody)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true)
                    .setShowWhen(true)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setGroup(getString(R.string.app_name))
                    .setSound(defaultSoundUri)
                    .setContentIntent(intent)
                    .setLargeIcon(bitmap)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))

                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // nextInt(8998) returns 0 to 8997, so m lies between 1001 and 9998.
                val m = Random().nextInt(9999 - 1001) + 1001
                notificationManager.notify(m, notificationBuilder.build())

                // The slots alternate. The first call stores m in numero1 and cancels numero2,
                // which starts at 0. The next call stores its id in numero2 and cancels numero1.
                // So only the newest notification posted here stays visible.
                if (numeroId) {
                   numero1 = m
                    numeroId = false
                    notificationManager.cancel(numero2)
                } else {
                    numero2 = m
                    numeroId = true
                    notificationManager.cancel(numero1)
                }


            } catch (e: Exception) {
            }
        })

        thread.start()

    }

    /**
     * Notifi(this).comecar() runs once when the service is created, before any message is handled.
     */
    override fun onCreate() {
        super.onCreate()
        Notifi(this).comecar()
    }
}
