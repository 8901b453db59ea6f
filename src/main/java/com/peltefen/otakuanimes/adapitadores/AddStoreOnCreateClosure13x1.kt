package com.peltefen.otakuanimes.adapitadores

import android.os.AsyncTask

class AddStoreOnCreateClosure13x1(val store: AddStore): AsyncTask<Void?, Void?, Void?>() {

    override fun doInBackground(vararg params: Void?): Void? {
        store.runOnUiThread {
            store.fazerUploads()
        }
        return null
    }
}
