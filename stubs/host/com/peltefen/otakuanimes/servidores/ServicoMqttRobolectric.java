// Stand-in for what a device does when Paho's MqttAndroidClient binds org.eclipse.paho.android.service.MqttService
// (declared in the manifest): Robolectric starts no service on bindService, so this creates the real MqttService
// with Robolectric and hands its binder to every bindService on that component. Call ligar(application) once per
// Robolectric test, before the app connects (MqttConnectSever.mqttIniciar); the broker is BrokerMqtt (TempoReal).
package com.peltefen.otakuanimes.servidores;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public final class ServicoMqttRobolectric {
    private ServicoMqttRobolectric() {
    }

    private static MqttService anterior;

    /**
     * Makes bindService(MqttService) in this application bind a real, created MqttService; returns it. A new
     * application is a new process on a device: the previous one's service ends with its MQTT connections (under
     * Robolectric's clock they would keep the same client id as the new ones and take each other's sessions).
     */
    public static synchronized MqttService ligar(Application app) {
        if (anterior != null && anterior.getApplication() != app) {
            try {
                anterior.onDestroy();
            } catch (RuntimeException e) {
            }
        }
        ComponentName nome = new ComponentName(app.getPackageName(), MqttService.class.getName());
        Intent intent = new Intent().setComponent(nome);
        MqttService servico = Robolectric.buildService(MqttService.class, intent).create().get();
        IBinder binder = servico.onBind(intent);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(nome, binder);
        anterior = servico;
        return servico;
    }
}
