package com.peltefen.otakuanimes.adapitadores

import android.util.Log
import android.widget.Toast
import com.peltefen.otakuanimes.testar.Upload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class AddStoreUploadFile2Closure(private val filePath: String, private val store: AddStore) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val up = Upload()
        scope.async {

            val yp = up.uploadVideo(filePath)

            store.runOnUiThread {
                if(yp != null) {
                    try {

                        Log.e("LINK", yp)

                        AddStore.myTumbnail = yp


                    } catch (e: Exception) {
                        Toast.makeText(store, "ERROR 760", Toast.LENGTH_LONG).show()
                    }

                }
            }
        }
    }
}
