/*
 * Declares operations to set up, connect, and send text messages to a named topic.
 */
package com.peltefen.otakuanimes.mqtt

interface MqttManager {
    fun init()
    fun connect()
    fun sendMessage(message: String, topic: String)
}
