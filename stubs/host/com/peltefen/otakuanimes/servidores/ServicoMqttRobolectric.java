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

    /** Makes bindService(MqttService) in this application bind a real, created MqttService; returns it. */
    public static MqttService ligar(Application app) {
        ComponentName nome = new ComponentName(app.getPackageName(), MqttService.class.getName());
        Intent intent = new Intent().setComponent(nome);
        MqttService servico = Robolectric.buildService(MqttService.class, intent).create().get();
        IBinder binder = servico.onBind(intent);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(nome, binder);
        return servico;
    }
}
