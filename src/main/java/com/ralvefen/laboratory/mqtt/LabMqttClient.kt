/*
 * MqttClient subclass whose blocking connect passes an optional action listener to the underlying
 * asynchronous client. The listener is then notified of the connect result.
 */
package com.ralvefen.laboratory.mqtt

import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttClientPersistence
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttSecurityException

class LabMqttClient @Throws(MqttException::class) constructor(
        serverURI: String,
        clientId: String,
        persistence: MqttClientPersistence) : MqttClient(serverURI, clientId, persistence) {

    /**
     * Assign before calling connect; when it is null, no callback is made.
     */
    var actionListener: IMqttActionListener? = null

    /**
     * Passes null as the user context and blocks on the returned token for the inherited
     * timeToWait.
     */
    @Throws(MqttSecurityException::class, MqttException::class)
    override fun connect(options: MqttConnectOptions?) = aClient
            .connect(options, null, actionListener)
            .waitForCompletion(timeToWait)
}
