/*
 * Lets a moderator act on one user and that user's posts by sending requests built from static
 * fields in the companion object. The fields must be filled before the activity starts, as
 * PerfilDialogo does for the image, email and name. onCreate shows the stored image and email,
 * then wires five buttons. Each button builds a URL by plain string concatenation and passes it to
 * WebViewPostGet().webLoad. All buttons except the first ask for confirmation in a non-cancelable
 * dialog, and "NÃO" only shows a cancelled toast.
 */
package com.peltefen.otakuanimes.adapitadores

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK18
import com.peltefen.otakuanimes.main.WebViewPostGet

class Painel  : AppCompatActivity() {

    private lateinit var  com500:Button
    private lateinit var  imagemperfil:ImageView
    private lateinit var  email:TextView
    private lateinit var  apagarimgemPerfil:Button
    private lateinit var  apagarPublicacao:Button
    private lateinit var  apagarUsuário:Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_painel)

        imagemperfil = findViewById(R.id.imagemperfil)
        // Glide loads perfilImagem once at creation, so the later rewrite of that field at the
        // image-delete step does not change what is displayed.
        Glide.with(this).load(perfilImagem).into(imagemperfil)
        email = findViewById(R.id.email)
        email.text = paraEmail

        // This button fires at once with no dialog, sending the highest points value used in this
        // activity.
        findViewById<Button>(R.id.com500000000).setOnClickListener {
            // Values are appended as they are, with no URL encoding. A null field becomes the text
            // "null" in the query, for example "...&nome=null&pontos=500000000".
            WebViewPostGet().webLoad(this, LINK18+paraEmail+"&foto="+ perfilImagem+"&nome="+ nome+"&pontos=500000000")
            // The success toast follows the call directly and does not depend on anything returned
            // by the request.
            Toast.makeText(this, getString(R.string.com_sucesso), Toast.LENGTH_LONG).show()
        }

        com500 = findViewById(R.id.com500)
        com500.setOnClickListener {
            // setCancelable(false) means back or an outside tap cannot dismiss the dialog, so the
            // moderator must pick one of the two buttons.
            AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK)
                .setTitle("Alerta!")
                .setMessage("Você quer bloquear esse usuário com 500 Otacoins?")
                .setCancelable(false)
                .setNegativeButton("NÃO") { _, _ ->
                    Toast.makeText(this, getString(R.string.cancelado), Toast.LENGTH_LONG).show()
                }
                .setPositiveButton("SIM") { _, _
                ->
                    val context=this
                    WebView(context)
                    // This is the same request as the button above, but with pontos=500.
                    WebViewPostGet().webLoad(context, LINK18+paraEmail+"&foto="+ perfilImagem+"&nome="+ nome+"&pontos=500")
                    Toast.makeText(context, getString(R.string.com_sucesso), Toast.LENGTH_LONG).show()
                }
                .create().show()
        }


        apagarimgemPerfil = findViewById(R.id.apagarimgemPerfil)
        apagarimgemPerfil.setOnClickListener {
            AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK)
                .setTitle("Alerta!")
                .setMessage("Você quer apagar a imagem desse perfil?")
                .setCancelable(false)
                .setNegativeButton("NÃO") { _, _ ->
                    Toast.makeText(this, getString(R.string.cancelado), Toast.LENGTH_LONG).show()
                }
                .setPositiveButton("SIM") { _, _
                ->
                    // keep only the file name of the uploaded image
                    perfilImagem= perfilImagem!!.replace("https://files.example/files/uploads/","")
                    // Stripping both the https and http forms of the prefix leaves the bare file
                    // name whichever scheme was stored. For example, ".../uploads/a.jpg" becomes
                    // "a.jpg". The result is written back into the companion field, so a later tap
                    // on the user-delete button sends the stripped name as foto. The !! throws if
                    // perfilImagem is null.
                    perfilImagem= perfilImagem!!.replace("http://files.example/files/uploads/","")
                    val context=this
                    WebView(context)
                    WebViewPostGet().webLoad(context, "https://files.example/files/uploads/unlink.php?name="+ perfilImagem)
                    // Logs the same URL at error level under the tag VERP.
                    Log.e("VERP", "https://files.example/files/uploads/unlink.php?name="+ perfilImagem)
                    Toast.makeText(context, getString(R.string.com_sucesso), Toast.LENGTH_LONG).show()
                }
                .create().show()
        }


        apagarPublicacao = findViewById(R.id.apagarPublicacao)
        apagarPublicacao.setOnClickListener {
            AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK)
                .setTitle("Alerta!")
                .setMessage("Você quer apagar essa publicação?")
                .setCancelable(false)
                .setNegativeButton("NÃO") { _, _ ->
                    Toast.makeText(this, getString(R.string.cancelado), Toast.LENGTH_LONG).show()
                }
                .setPositiveButton("SIM") { _, _
                ->
                    val context=this
                    WebView(context)
                    // Four requests go out in sequence: the post deletion by id, then unlink calls
                    // for the image, music and video names. Each value comes from a companion
                    // field and becomes "null" in the URL if unset.
                    WebViewPostGet().webLoad(context, "https://server.example/dashboard/php/openfire/deleteposts.php?id="+ idPublicacao)
                    WebView(context)
                    WebViewPostGet().webLoad(context, "https://files.example/files/uploads/unlink.php?name="+ deleImagem)
                    WebView(context)
                    WebViewPostGet().webLoad(context, "https://files.example/files/uploads/unlink.php?name="+ deleMusica)
                    WebView(context)
                    WebViewPostGet().webLoad(context, "https://files.example/files/uploads/unlink.php?name="+ deleVideo)
                    Toast.makeText(context, getString(R.string.com_sucesso), Toast.LENGTH_LONG).show()
                }
                .create().show()
        }

        apagarUsuário = findViewById(R.id.apagarUsuário)
        apagarUsuário.setOnClickListener {
            AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK)
                .setTitle("Alerta!")
                .setMessage("Você quer apagar este usuário e todas as publicações e Status?")
                .setCancelable(false)
                .setNegativeButton("NÃO") { _, _ ->
                    Toast.makeText(this, getString(R.string.cancelado), Toast.LENGTH_LONG).show()
                }
                .setPositiveButton("SIM") { _, _
                ->


                    val context=this
                    WebView(context)
                    // The user is first sent to the block endpoint with the same email, image,
                    // name and points as the first button. A delete request by email follows.
                    WebViewPostGet().webLoad(context, "https://server.example/dashboard/php/openfire/bloqueios.php?email="+paraEmail+"&foto="+ perfilImagem+"&nome="+ nome+"&pontos=500000000")
                    WebView(context)
                    WebViewPostGet().webLoad(context, "https://server.example/dashboard/php/openfire/deleteusuarios.php?email="+ paraEmail)
                    Toast.makeText(context, getString(R.string.com_sucesso), Toast.LENGTH_LONG).show()
                }
                .create().show()
        }



    }

    companion object {
        @JvmField
        var perfilImagem:String? =null
        var paraEmail :String? =null
        var nome :String? =null
        var idPublicacao :String? =null
        var deleImagem :String? =null
        var deleVideo :String? =null
        var deleMusica :String? =null

    }

}
