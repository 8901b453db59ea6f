package com.peltefen.otakuanimes.todoapp.ui.main.grupos

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK86
import com.peltefen.otakuanimes.abretro.LINK88
import com.peltefen.otakuanimes.adapitadores.copiarArquivoCache
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.testar.Upload
import com.peltefen.otakuanimes.todoapp.ui.main.ModelGrupos
import com.peltefen.otakuanimes.todoapp.ui.main.RecipeAdapterGrupos
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.net.URLEncoder
import java.util.Date

// Grupos de chat dos usuarios (com ou sem senha): lista, busca e criacao de um grupo novo
class Grupos : AppCompatActivity() {

    var loading2: View? = null
    var fundoImagemGrupo: ImageView? = null
    var imagem: String? = null
    private var recyclerView: RecyclerView? = null
    private var progresso: ProgressBar? = null
    private var nomePesquisa: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grupos_chat)
        loading2 = findViewById(R.id.loading2)
        fundoImagemGrupo = findViewById(R.id.fundoImagemGrupo)
        progresso = findViewById(R.id.progresso2)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        val pesquisa = findViewById<EditText>(R.id.editPesquisa)
        findViewById<View>(R.id.pesquisar).setOnClickListener {
            nomePesquisa = pesquisa.text.toString().trim()
            pegarGrupos()
        }
        fundoImagemGrupo!!.setOnClickListener {
            startActivityForResult(Intent.createChooser(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), null), PEGAR_IMAGEM)
        }
        findViewById<View>(R.id.criar).setOnClickListener { criarGrupo() }
        pegarGrupos()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != PEGAR_IMAGEM || resultCode != RESULT_OK) return
        val caminho = copiarArquivoCache(this, data?.data) ?: return
        loading2!!.visibility = View.VISIBLE
        GlobalScope.launch(block = EnviarImagem(Upload(), caminho, this))
    }

    private fun pegarGrupos() {
        progresso!!.visibility = View.VISIBLE
        val jsonArrayRequest = JsonArrayRequest(Request.Method.GET, LINK86 + URLEncoder.encode(nomePesquisa, "UTF-8"), null, { response ->
            DadosOffline().gravarFile("gruposchat", response.toString(), this)
            rodar(response.toString())
        }, { error ->
            Log.e("LALALALA26", error.toString())
            try {
                rodar(DadosOffline().lerFile("gruposchat", this))
            } catch (e: Exception) {
                progresso!!.visibility = View.GONE
            }
        })
        jsonArrayRequest.retryPolicy = DefaultRetryPolicy(10000, 1, 1f)
        Volley.newRequestQueue(this).add(jsonArrayRequest)
    }

    private fun rodar(dados: String) {
        val lista = ArrayList<ModelGrupos>()
        try {
            val json = JSONArray(dados)
            for (i in 0 until json.length()) {
                val obj = json.getJSONObject(i)
                val grupo = ModelGrupos()
                grupo.idgrupo = obj.optString("idgrupo")
                grupo.email = obj.optString("email")
                grupo.nomegrupo = obj.optString("nomegrupo")
                grupo.senha = obj.optString("senha")
                grupo.nome = obj.optString("nome")
                grupo.imagem = obj.optString("imagem")
                lista.add(grupo)
            }
        } catch (e: Exception) {
            Log.e("CERTO", e.toString())
        }
        recyclerView!!.adapter = RecipeAdapterGrupos(this, lista)
        progresso!!.visibility = View.GONE
    }

    private fun criarGrupo() {
        val dados = DadosBase(this)
        val email = dados.myDados("email")
        val nomeGrupo = findViewById<EditText>(R.id.nomeGrupo).text.toString().trim()
        val senha = findViewById<EditText>(R.id.senhaGrupo).text.toString().trim()
        if (email == null) {
            Toast.makeText(this, getString(R.string.naoencontrado), Toast.LENGTH_LONG).show()
            return
        }
        if (nomeGrupo.isEmpty()) {
            Toast.makeText(this, getString(R.string.tela_grupo_nome), Toast.LENGTH_LONG).show()
            return
        }
        if (loading2!!.visibility == View.VISIBLE) {
            Toast.makeText(this, getString(R.string.espere), Toast.LENGTH_LONG).show()
            return
        }
        val idgrupo = email.replace(" ", "") + Date().time
        val corpo = "idgrupo=" + cod(idgrupo) + "&email=" + cod(email) + "&nomegrupo=" + cod(nomeGrupo) +
                "&senha=" + cod(senha) + "&nome=" + cod(dados.myDados("nome")) + "&imagem=" + cod(imagem)
        WebViewPostGet().Post_Get(corpo, LINK88, this)
        Toast.makeText(this, getString(R.string.com_sucesso), Toast.LENGTH_LONG).show()
        GlobalScope.launch {
            delay(3000)
            runOnUiThread { pegarGrupos() }
        }
    }

    private fun cod(s: String?): String = URLEncoder.encode(s ?: "", "UTF-8")

    companion object {
        private const val PEGAR_IMAGEM = 9
    }

    // Uploads the file, then shows the resulting image (or an error) on the UI thread.
    internal class EnviarImagem(
        private val upload: Upload,
        private val filePath: String,
        private val grupos: Grupos
    ) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            val url = upload.uploadVideo(filePath)

            grupos.runOnUiThread {
                try {
                    if (url != null) {
                        grupos.loading2!!.visibility = View.GONE
                        Glide.with(grupos).load(url)
                            .into(grupos.fundoImagemGrupo!!)

                        grupos.imagem = url
                    } else {
                        grupos.loading2!!.visibility = View.GONE
                        Toast.makeText(grupos, "ERROR 999", Toast.LENGTH_LONG)
                            .show()
                    }
                } catch (e: Exception) {
                    Toast.makeText(grupos, "ERROR 761", Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
    }
}
