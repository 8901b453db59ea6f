/*
 * Builds the shared MQTT client in Variaveis.client and starts an asynchronous SSL connection to a
 * fixed broker. mqttIniciar must run before any code dereferences Variaveis.client. The connect
 * result arrives later on the listener, and a failure is only logged.
 */
package com.peltefen.otakuanimes.base.mqtt

import android.content.Context
import android.util.Log
import com.peltefen.otakuanimes.Variaveis
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence

class MqttConnectSever {
  /**
   * The current millisecond time is appended, so instances created at different milliseconds give
   * the broker different client ids.
   */
  private var clientId = "otaku_animes" + System.currentTimeMillis()
  private var  serverUri ="ssl://mqtt.example:8022"
  private var persistence: MemoryPersistence? = null


  fun mqttIniciar(context: Context){
    val persistenceDir =context.filesDir.absolutePath + "/mqtt/"
    // This local file-backed store under filesDir/mqtt/ shadows the field, and it is the one
    // handed to the client.
    val persistence = MqttDefaultFilePersistence(persistenceDir)
    this.persistence = MemoryPersistence()
    Variaveis.client = MqttAndroidClient(context, serverUri, clientId,persistence)

    val options = MqttConnectOptions().apply {
      mqttVersion = MqttConnectOptions.MQTT_VERSION_3_1 // MQTT 3.1
      connectionTimeout = 10  // Tempo maior para conexão
      // Clean session is off and automatic reconnect is on, so the broker keeps session state only
      // while the same client id reconnects.
      this.isCleanSession = false         // Manter sessão entre reconexões
      maxInflight = 600
      isAutomaticReconnect= true

    }
    Variaveis.client!!.connect(options).actionCallback =
      object : IMqttActionListener {
        override fun onSuccess(asyncActionToken: IMqttToken?) {
        }

        override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
          Log.e("CONNEC","FALHOU")
        }
      }
  }

}
