// Stand-in for a device's activity manager on Activity.startActivityIfNeeded: Robolectric sends it straight to its
// activity task manager, which starts nothing, so the menu tiles (RecipeAdapterMenu) would open no screen. As on a
// device, the intent is started unless it names the calling activity itself (then nothing is needed: false).
// Registered in src/test/resources/robolectric.properties beside ShadowWebViewRequisicoes; every other Activity
// behaviour is Robolectric's own ShadowActivity.
package com.peltefen.otakuanimes.servidores;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(Activity.class)
public class ShadowActivityIniciarSeNecessario extends ShadowActivity {

    @Implementation
    protected boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        if (intent.getComponent() != null && intent.getComponent().getClassName().equals(realActivity.getClass().getName())) {
            return false;
        }
        realActivity.startActivityForResult(intent, requestCode, options);
        return true;
    }
}
