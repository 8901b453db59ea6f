/*
 * Handles an asynchronous MQTT action's result: success is only logged, and failure is logged and
 * shown as a long toast.
 */
package com.peltefen.otakuanimes.base.activities

import android.util.Log
import android.widget.Toast

import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken

class TypingStatusEmptyListener(private val layout: PrivadoChatFrameLayout) : IMqttActionListener {
    override fun onSuccess(asyncActionToken: IMqttToken?) {
        Log.e("TAGA", "Entregue")
    }

    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
        Log.e("TAGA", "ERRO MQTT 777")
        // root1 must be set before a failure arrives, or the !! throws.
        Toast.makeText(layout.root1!!.context, "Error Internet", Toast.LENGTH_LONG).show()
    }
}
