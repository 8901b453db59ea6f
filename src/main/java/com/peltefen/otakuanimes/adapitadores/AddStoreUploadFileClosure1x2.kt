package com.peltefen.otakuanimes.adapitadores

import android.util.Log
import android.view.View
import android.widget.Toast
import com.bumptech.glide.Glide
import com.peltefen.otakuanimes.testar.Upload
import kotlinx.coroutines.CoroutineScope

internal class AddStoreUploadFileClosure1x2(private val upload: Upload, private val filePath: String, private val store: AddStore) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val y = upload.uploadVideo(filePath)
        store.runOnUiThread {
            try {

                if(y != null) {

                    store.loading2!!.visibility = View.GONE

                    Log.e("LINK", y)

                    if(store.pegarValor == 1) {
                        AddStore.videosPegar = y
                        AddStore.musics = null


                        if(!store.mVideos) {
                            AddStore.videosPegar = null
                            AddStore.musics = null
                        }
                        store.fazerUploads()
                    } else if(store.pegarValor == 3) {
                        AddStore.musics = y
                        AddStore.videosPegar = null


                        if(!store.mAudios) {
                            AddStore.videosPegar = null
                            AddStore.musics = null
                        }


                        store.fazerUploads()
                    } else {

                        Glide.with(store).load(y).into(AddStore.fundoImagemView!!)
                        AddStore.imagemEnviar = y
                        store.fazerUploads()
                    }

                } else {
                    store.loading2!!.visibility = View.GONE
                    Toast.makeText(store, "ERROR 999", Toast.LENGTH_LONG).show()
                }

            } catch (e: Exception) {
                Toast.makeText(store, "ERROR 760", Toast.LENGTH_LONG).show()
            }

        }
    }
}
