/*
 * Screen that lists the current user's alert messages. onCreate sets the layout and applies the
 * saved background image, storing a default one if none is saved. It then fetches the user's
 * messages on a single background thread and builds the list on the UI thread, handing it to
 * AlertAdapter. Only the network read runs off the main thread; JSON parsing and adapter setup run
 * on the main thread after the text arrives.
 */
package com.peltefen.otakuanimes.main

import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.IntenetStatus
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK70
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import com.peltefen.otakuanimes.todoapp.ui.main.ModelMensagem2

import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.json.JSONArray

class Alertas : AppCompatActivity() {

    private var listaMensagem: MutableList<ModelMensagem2>? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: AlertAdapter? = null
    var fundoImagemView: ImageView? = null
    private var fundoImagem: FundoImagem? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alertas)

        val preferenciasSalvarDados = PreferenciasSalvarDados(this)
        val dadosUsuario = preferenciasSalvarDados.dadosUsuario

        // The stored "id" value is appended to LINK70 to request this user's messages.
        val email = dadosUsuario["id"]

        recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView?;

        // Turns off all StrictMode thread checks for the main thread, so disk or network work done
        // on it is not flagged.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())


        fundoImagem = FundoImagem(this)
        fundoImagemView = findViewById<View>(R.id.fundoImagem) as ImageView

        val fundoImagemSelecionada = fundoImagem!!.getDadosUsuario().get("fundo")

        // With no saved background, the default image URL is shown and saved through FundoImagem;
        // later launches load the saved value as a Uri.
        if (fundoImagemSelecionada==null){
            Glide.with(this).load("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg").into(fundoImagemView!!)
            fundoImagem!!.salvarUsuarioPreferencia("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")
        }else{
            Glide.with(this).load(Uri.parse(fundoImagemSelecionada)).into(fundoImagemView!!)
        }

        // Cria um thread executor
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
        // Adiciona a task para executar em uma nova thread
        executor.execute {
            // A leitura da rede roda nesta thread; a Thread UI só monta a lista
            val conteudo = try {
                // The connection is checked before the request. When offline, or on any failure,
                // the content becomes an empty string instead of an exception reaching this
                // thread.
                if (IntenetStatus().internet_connection(this)) URL(LINK70 + email).readText() else ""
            } catch (e: Exception) {
                Log.e("RRRR", "" + e)
                ""
            }

            // Executa algo na Thread UI
            runOnUiThread {
                try {

                    // The connection is checked again here. A fetch that failed while online
                    // leaves an empty string, which JSONArray rejects; the catch below only logs
                    // it, and no adapter is set.
                    if (IntenetStatus().internet_connection(this) == false) {
                        Toast.makeText(this,getString(R.string.indisponivel),Toast.LENGTH_LONG).show()
                    }else{
                        val jsonArray1 = JSONArray(conteudo)
                        val numeroDados = jsonArray1.length()
                        listaMensagem = ArrayList(numeroDados)

                        for (index in 0 until numeroDados) {
                            val item = ModelMensagem2()
                            // optString gives an empty string for a missing key, so an item with
                            // no nome shows "No Name" in AlertAdapter; the emailoutro field
                            // becomes the item's email.
                            item.imagem = jsonArray1.getJSONObject(index).optString("imagem")
                            item.nome = jsonArray1.getJSONObject(index).optString("nome")
                            item.mensagem = jsonArray1.getJSONObject(index).optString("mensagem")
                            item.email = jsonArray1.getJSONObject(index).optString("emailoutro")
                            Log.e("RRRR",""+item.email)
                            listaMensagem!!.add(item)
                        }
                        //setting up our adapter
                        recyclerView!!.setAdapter(AlertAdapter(this, listaMensagem!!))
                        //setting up our LinearLayoutManager

                        val layoutManager =
                            LinearLayoutManager(this)
                        // With neither option on, the first entry from the server appears at the
                        // top of the list.
                        layoutManager.reverseLayout = false
                        layoutManager.stackFromEnd = false
                        recyclerView!!.setLayoutManager(layoutManager)

                    }

                } catch (e: Exception) {
                    Log.e("RRRR",""+e)
                }



            }

        }

    }

}
