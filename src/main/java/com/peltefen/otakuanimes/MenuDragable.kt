/*
 * Wires the navigation drawer for a host activity and routes each drawer item to a screen or
 * action. iniciarMenu must run first. It makes the toolbar the action bar, stores the DrawerLayout
 * in the shared companion field, builds the header from saved user data and registers this object
 * as the item listener. onNavigationItemSelected then does one of three things: it starts another
 * activity, swaps the main fragment through PrinciapalActivityInicio after saving the previous
 * tag, or shows a confirmation dialog. It then closes the drawer. deleteFile and
 * clearApplicationData serve the erase-account item by wiping the app's local files except the lib
 * folder.
 */
package com.peltefen.otakuanimes

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.MenuItem
import android.webkit.WebView
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity

import com.google.android.material.navigation.NavigationView
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.abretro.LINK97
import com.peltefen.otakuanimes.abretro.RecuperarDadosChats
import com.peltefen.otakuanimes.adapitadores.AddStore
import com.peltefen.otakuanimes.adapitadores.Denuncias
import com.peltefen.otakuanimes.adapitadores.VisualizarStore
import com.peltefen.otakuanimes.admin.Administradores
import com.peltefen.otakuanimes.admin.UsuariosBlock
import com.peltefen.otakuanimes.admin.VotacaoAdmin
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.base.PrinciapalActivityInicio
import com.peltefen.otakuanimes.base.activities.Conversas
import com.peltefen.otakuanimes.base.activities.Grupos
import com.peltefen.otakuanimes.base.activities.InicialFragment
import com.peltefen.otakuanimes.base.activities.InicioActivity
import com.peltefen.otakuanimes.base.activities.PerfilPage
import com.peltefen.otakuanimes.base.activities.PessoasOnline
import com.peltefen.otakuanimes.base.activities.PublicoChatFrameLayout
import com.peltefen.otakuanimes.base.activities.SalvarRestore
import com.peltefen.otakuanimes.cards.MainActivity
import com.peltefen.otakuanimes.cards.MainActivityVideos
import com.peltefen.otakuanimes.main.Amigos
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.openfire.Loja
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import com.peltefen.otakuanimes.todoapp.ui.main.AddPosts
import com.peltefen.otakuanimes.todoapp.ui.main.tab6.MainActivity6
import com.peltefen.otakuanimes.todoapp.ui.main.usuarios.UsuariosLista
import com.squareup.picasso.Picasso

import io.github.rockerhieu.emojicon.EmojiconTextView

import java.io.File

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The object handles menu clicks itself, so the instance that ran iniciarMenu must stay the one
 * registered on the NavigationView.
 */
class MenuDragable : NavigationView.OnNavigationItemSelectedListener {
    /**
     * Cast to Activity, AppCompatActivity, FragmentActivity or PrinciapalActivityInicio depending
     * on the path, so passing any other kind of Context fails with a ClassCastException at that
     * cast.
     */
    val context: Context
    constructor(context: Context){
        this.context = context
    }
    companion object{
        @JvmField
        var drawer: DrawerLayout?= null
    }
    /**
     * The host layout must contain R.id.toolbar, R.id.drawer_layout and R.id.nav_view. Otherwise
     * the lookups return null and the later drawer!! or navigationView calls throw.
     */
    fun iniciarMenu()
    {
        var toolbar  = (context as Activity).findViewById<Toolbar>(R.id.toolbar)
        (context as AppCompatActivity).setSupportActionBar(toolbar)
         // Assigns the companion field rather than a local, so the drawer found here is the one
         // kept after this call returns.
         drawer = (context as Activity).findViewById(R.id.drawer_layout)
        var navigationView = (context as Activity).findViewById<NavigationView>(R.id.nav_view)
        // Inflated with no parent and attached further down via addHeaderView, so the header is
        // built in full before the NavigationView shows it.
        var headerview = LayoutInflater.from(context).inflate(R.layout.nav_header_main,null,false)
        var prefsalvar = PreferenciasSalvarDados(context)
        // The header background comes from FundoImagem, while the profile picture and name come
        // from PreferenciasSalvarDados. Both are read by key and skipped when the key is absent.
        var imagemfundo = FundoImagem(context)
        var imagemfundcapa = headerview.findViewById<ImageView>(R.id.imagemfundo)
        // Each image is loaded only when its stored value is non-null. With no value the ImageView
        // keeps whatever the layout defines.
        if(imagemfundo.getDadosUsuario().get("fundo") != null){
            // Picasso loads the URL asynchronously, resizes to 800x800 and center-crops, so the
            // header does not block while the image downloads.
            Picasso.get().load(imagemfundo.getDadosUsuario().get("fundo") as String)
                    .resize(800,800).centerCrop().into(imagemfundcapa)
        }
        var headerimage = headerview.findViewById<RoundedImageView>(R.id.imageView)
         if(prefsalvar.dadosUsuario.get("imagemperfil") != null){
             // Same pattern as the background, but at 300x300 for the round avatar.
             Picasso.get().load(prefsalvar.dadosUsuario.get("imagemperfil") as String)
                     .resize(300,300).centerCrop().into(headerimage)
        }
        var header = headerview.findViewById<EmojiconTextView>(R.id.nome)
        header.setText(prefsalvar.dadosUsuario.get("nome"))

        navigationView.addHeaderView(headerview)
        // The toggle links toolbar and drawer so the hamburger icon opens the drawer. The two
        // strings are accessibility descriptions for the open and closed states.
        var toggle = ActionBarDrawerToggle(
                (context as Activity),
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        )
        drawer!!.addDrawerListener(toggle)// ditra um drawer addListener
        // Without syncState the icon would not reflect whether the drawer is currently open until
        // the first drawer event.
        toggle.syncState()//metodo da interface

        navigationView.setNavigationItemSelectedListener(this)// estamos implementando interface NavigationView.OnNavigationItemSelectedListener
    }
    /**
     * Returns true when every deletion attempted succeeded and false if any failed. A null file
     * counts as success.
     */
    fun deleteFile(file: File?): Boolean{
        var isdelete = true
        if(file != null){
            // For a directory, each child is visited recursively and their results are AND-ed.
            // This branch returns without calling delete on the directory entry itself.
            if (file.isDirectory) {
                val children: Array<String> = file.list()
                for (child in children) {
                    // The recursive call is written first so the && never short-circuits it. With
                    // children a (ok), b (fails) and c (ok), the result goes true, false, false,
                    // but all three are still attempted.
                    isdelete = deleteFile(File(file, child)) && isdelete
                }
                return isdelete
            } else {
                isdelete = file.delete()
            }
        }
        return isdelete
    }
    /**
     * Deletes every entry in the app's private data directory except "lib". The boolean from
     * deleteFile is ignored, so partial failures pass silently.
     */
    fun clearApplicationData() {
        var cache: File? = null
        cache = context.getCacheDir()
        // The cache directory lives directly inside the app data directory, so its parent is that
        // root.
        val appDir = File(cache.getParent())
        if (appDir.exists()) {
            val children = appDir.list()
            for (s in children) {
                // Entries are matched by exact name, so only a top-level entry named lib is kept.
                if (s != "lib") {
                    deleteFile(File(appDir, s))
                }
            }
        }
    }
    /**
     * Every branch ends by falling through to the drawer-close code and returning true, whatever
     * action ran.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
      // Handle navigation view item clicks here.
      when (item.itemId) {
          R.id.usuariosb -> {
              val openf = Intent((context), UsuariosBlock::class.java)
              context.startActivity(openf)
          }

          // REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
          // stacking a new one. The same flag is used for videos, musicas, usuarios, ranking and
          // ganharPontos.
          R.id.jogos -> {
              val openf = Intent(
                      (context),
                      com.peltefen.otakuanimes.openfire.Jogos::class.java
              )
              openf.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
              context.startActivity(openf)
          }
          R.id.addstatus -> {
              val openaddstore = Intent((context), AddStore::class.java)
              context.startActivity(openaddstore)
          }
          R.id.denunciasver -> {
              val notificacao = PreferenciasSalvarDados(context)
              var id = notificacao.dadosUsuario.get("id") as String?

              if (DadosBase(context).myDados("email") != "b32f9d9a887af327" && DadosBase(
                              context
                      ).myDados(
                              "email"
                      ) != "1635277394237"
              ) {
                  Toast.makeText(
                          context,
                          "Esta opção é para Administradores TOP!",
                          Toast.LENGTH_LONG
                  ).show()
              } else {
                  val openaddstore = Intent((context), Denuncias::class.java)
                  context.startActivity(openaddstore)
              }

          }
          R.id.status -> {
              // The static counter is reset before launch so VisualizarStore starts from zero each
              // time it is opened from the menu.
              VisualizarStore.paracontarStrory = 0
              val openaddstore = Intent((context), VisualizarStore::class.java)
              context.startActivity(openaddstore)
          }
          R.id.online -> {
              // The current tag is saved before myTagName is overwritten. Swapping the order would
              // save the new tag instead of the one being left. The !! throws if no tag was ever
              // set.
              SalvarRestore(context).salvarIntance(Variaveis.myTagName!!)
              Variaveis.myTagName = "online"
              // Fragment switching only works when the host is PrinciapalActivityInicio. The tag
              // passed to switchContent matches the value just stored in myTagName.
              val trans: PrinciapalActivityInicio = context as PrinciapalActivityInicio
              trans.switchContent(PessoasOnline(), "online")


          }
          R.id.chatpublico -> {
              // The group id is set on the static field before the fragment instance is created
              // and shown.
              PublicoChatFrameLayout.idGrupo = "otaku_animes"
              SalvarRestore(context).salvarIntance(Variaveis.myTagName!!)
              Variaveis.myTagName = "mychatpuotaku_animes"
               // Chat data for the same group id is requested before the fragment is swapped in.
               RecuperarDadosChats(context).chatPublico("otaku_animes")
              val trans: PrinciapalActivityInicio = context as PrinciapalActivityInicio
              trans.switchContent(PublicoChatFrameLayout(), "mychatpuotaku_animes")

          }
          R.id.conversas -> {
              val ver = DadosBase(context)
              var email = ver.myDados("email")
              // Conversations are requested for the current user's stored email, then the
              // Conversas fragment replaces the current content.
              RecuperarDadosChats(context).conversas(email)
              SalvarRestore(context).salvarIntance(Variaveis.myTagName!!)
              Variaveis.myTagName = "conversas"
              val trans: PrinciapalActivityInicio = context as PrinciapalActivityInicio
              trans.switchContent(Conversas(), "conversas")

          }
          R.id.grupos -> {
              SalvarRestore(context).salvarIntance(Variaveis.myTagName!!)
              Variaveis.myTagName = "grupos"
              val trans: PrinciapalActivityInicio = context as PrinciapalActivityInicio
              trans.switchContent(Grupos(), "grupos")

          }
          R.id.perfil -> {
              SalvarRestore(context).salvarIntance(Variaveis.myTagName!!)
              Variaveis.myTagName = "perfil"
              val trans: PrinciapalActivityInicio = context as PrinciapalActivityInicio
              trans.switchContent(PerfilPage(), "perfil")

          }
          R.id.posts -> {
              SalvarRestore(context).salvarIntance(Variaveis.myTagName!!)
              Variaveis.myTagName = "posts"
              val trans: PrinciapalActivityInicio = context as PrinciapalActivityInicio
              trans.switchContent(InicioActivity(), "posts")
          }
          R.id.imagens -> {
              val main = Intent((context), MainActivity6::class.java)
              context.startActivity(main)

          }
          R.id.videos -> {
              val openf = Intent(
                      (context),
                      com.peltefen.otakuanimes.todoapp.ui.main.tab7.MainActivity7::class.java
              )
              openf.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
              context.startActivity(openf)
          }
          R.id.musicas -> {
              val openf = Intent(
                      (context),
                      com.peltefen.otakuanimes.todoapp.ui.main.musicas.MainActivityMusicas::class.java
              )
              openf.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
              context.startActivity(openf)
          }
          R.id.denunciar -> {
              val intent = Intent(
                      Intent.ACTION_SENDTO, Uri.fromParts(
                      "mailto", "support@mail.example", null
              )
              )
              intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.denunciarusuario))
              context.startActivity(intent)
          }
          R.id.editarperfil -> {
              (context as FragmentActivity).supportFragmentManager.fragments.remove(
                      InicialFragment()
              )
              // Clears the saved start fragment entry and the current content reference, then
              // launches Entrar. NEW_TASK with CLEAR_TASK empties the existing task, so the back
              // button cannot return to the drawer screen.
              Variaveis.paraSalvar.remove("iniciofragment")
              Variaveis.mContentFragment = null
              val main = Intent((context), Entrar::class.java)
              main.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
              context.startActivity(main)
          }
          R.id.loja -> {
              val openf = Intent((context), Loja::class.java)
              context.startActivity(openf)
          }
          R.id.imagenscards -> {
              val main = Intent((context), MainActivity::class.java)
              context.startActivity(main)
          }
          R.id.videoscards -> {
              val main = Intent((context), MainActivityVideos::class.java)
              context.startActivity(main)
          }
          R.id.jogomemoria -> {

              val openf = Intent((context), com.peltefen.otakuanimes.adapitadores.Niveis::class.java)
              context.startActivity(openf)
          }
          R.id.addpost -> {
              (context as FragmentActivity).supportFragmentManager.fragments.remove(
                      InicialFragment()
              )
              Variaveis.paraSalvar.remove("iniciofragment")
              Variaveis.mContentFragment = null
              // Stores the current user's own email, name and photo as the other-user record, as
              // the amigos branch also does, before AddPosts opens.
              DadosBase(context).salvarDadosOutroUsuario(
                      DadosBase(context).myDados("email"),
                      DadosBase(
                              context
                      ).myDados("nome"), DadosBase(context).myDados("foto")
              )

              val openf = Intent((context), AddPosts::class.java)
              // As with editarperfil, the task is cleared. The explicit finish also ends this
              // activity right away.
              openf.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
              context.startActivity(openf)
              (context as Activity).finish()
          }
          R.id.sair -> {
              (context as FragmentActivity).supportFragmentManager.fragments.remove(
                      InicialFragment()
              )
              // Logging out only resets the same static state and finishes this activity. No new
              // screen is started here.
              Variaveis.paraSalvar.remove("iniciofragment")
              Variaveis.mContentFragment = null
              (context as Activity).finish()

          }
          R.id.administradores -> {
              val openf = Intent((context), Administradores::class.java)
              context.startActivity(openf)
          }
          R.id.usuarios -> {
              val openf = Intent((context), UsuariosLista::class.java)
              openf.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
              context.startActivity(openf)
          }
          R.id.amigos -> {
              DadosBase(context).salvarDadosOutroUsuario(DadosBase(context).myDados("email"), DadosBase(context).myDados("nome"), DadosBase(context).myDados("foto"))
              val openf = Intent((context), Amigos::class.java)
              context.startActivity(openf)
          }
          R.id.denunciaradmin -> {
              // ACTION_SENDTO with a mailto Uri limits the chooser to email apps. Only the subject
              // differs from the denunciar branch.
              val intent = Intent(
                      Intent.ACTION_SENDTO, Uri.fromParts(
                      "mailto", "support@mail.example", null
              )
              )
              intent.putExtra(Intent.EXTRA_SUBJECT, "Denunciar Administradores")
              context.startActivity(intent)
          }
          R.id.votacao -> {
              val votacao = Intent((context), VotacaoAdmin::class.java)
              context.startActivity(votacao)
          }
          R.id.desativarnoti -> {
              val notificacao = DesativarAtivarNotificacao(context)
              // A missing setting is saved as "Ativado" first, so the check below always sees a
              // value. On first use the dialog offers to turn notifications off.
              if (notificacao.getDadosUsuario().get("notificacao") == null) {
                  notificacao.salvarNotifacacao("Ativado")
              }
              // The dialog offers the opposite of the stored state. Only the positive button
              // writes the new value. The negative button only shows a toast.
              if (notificacao.getDadosUsuario().get("notificacao") == "Ativado") {
                  val builder = AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK)
                  builder.setTitle(context.getString(R.string.alerta2))
                  builder.setMessage(
                          context.getString(R.string.notifa) + context.getString(R.string.metade_apagar2)
                  )
                  // Not cancelable, so the user must pick one of the buttons.
                  builder.setCancelable(false)
                  builder.setNegativeButton(
                          context.getString(R.string.nao),
                          DialogInterface.OnClickListener { dialog, which ->
                              Toast.makeText(
                                      context,
                                      context.getString(R.string.cancelado),
                                      Toast.LENGTH_LONG
                              ).show()
                          }
                  )
                  builder.setPositiveButton(
                          context.getString(R.string.sim),
                          DialogInterface.OnClickListener { dialog, which ->
                              Toast.makeText(
                                      context,
                                      context.getString(R.string.desativado),
                                      Toast.LENGTH_LONG
                              ).show()
                              notificacao.salvarNotifacacao("Desativado")
                          }
                  )
                  val alert = builder.create()
                  alert.show()
              } else {
                  val builder = AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK)
                  builder.setTitle(context.getString(R.string.alerta2))
                  builder.setMessage(context.getString(R.string.notifa2))
                  builder.setCancelable(false)
                  builder.setNegativeButton(
                          context.getString(R.string.nao),
                          DialogInterface.OnClickListener { dialog, which ->
                              Toast.makeText(
                                      context,
                                      context.getString(R.string.cancelado),
                                      Toast.LENGTH_LONG
                              ).show()
                          }
                  )
                  builder.setPositiveButton(
                          context.getString(R.string.sim),
                          DialogInterface.OnClickListener { dialog, which ->
                              Toast.makeText(
                                      context,
                                      context.getString(R.string.ativado),
                                      Toast.LENGTH_LONG
                              ).show()
                              notificacao.salvarNotifacacao("Ativado")
                          }
                  )
                  val alert = builder.create()
                  alert.show()
              }

          }
          R.id.compartilhar -> //compartilhar app
          {
              // Plain-text ACTION_SEND through a chooser lets the user pick any app that accepts
              // text. The subject is set for apps such as email clients that use it.
              val sharingIntent = Intent(Intent.ACTION_SEND)
              sharingIntent.type = "text/plain"
              val shareBody =
                      "Download APP Play Store!👇✌  https://play.google.com/store/apps/details?id=com.peltefen.otakuanimes"
              sharingIntent.putExtra(
                      Intent.EXTRA_SUBJECT,
                      "Download APP Play Store!"
              )
              sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
              context.startActivity(
                      Intent.createChooser(
                              sharingIntent,
                              "Share App!"
                      )
              )
          }
          R.id.sobreugc -> {
              // An information dialog whose button does nothing beyond closing it.
              val builder = AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK)
              builder.setTitle(context.getString(R.string.alerta2))
              builder.setMessage(context.getString(R.string.assunto))
              builder.setCancelable(false)

              builder.setPositiveButton(
                      "OKAY",
                      DialogInterface.OnClickListener { dialog, which -> })
              val alert = builder.create()
              alert.show()


          }
          R.id.myOtacoins -> {
              val openf = Intent((context), Carteira::class.java)
              context.startActivity(openf)
          }
          R.id.ranking -> {
              val openf = Intent(
                      (context),
                      com.peltefen.otakuanimes.main.RankingPontos::class.java
              )
              openf.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
              context.startActivity(openf)
          }
          R.id.ganharPontos -> {
              val openf = Intent(
                      (context),
                      com.peltefen.otakuanimes.todoapp.ui.main.model.GanharPontos::class.java
              )
              openf.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
              context.startActivity(openf)
          }
          // Erasing needs confirmation. Cancel only shows a toast, and nothing is deleted until
          // the positive button is pressed.
          R.id.apagar -> {
              val builder = AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK)
              builder.setTitle(context.getString(R.string.alerta2))
              builder.setMessage(
                      context.getString(R.string.apagar3) + context.getString(R.string.metade_apagar2)
              )
              builder.setCancelable(false)
              builder.setNegativeButton(
                      context.getString(R.string.cancelar),
                      DialogInterface.OnClickListener { dialog, which ->
                          Toast.makeText(
                                  context,
                                  context.getString(R.string.cancelado),
                                  Toast.LENGTH_LONG
                          ).show()
                      }
              )
              builder.setPositiveButton(
                      context.getString(R.string.sim),
                      DialogInterface.OnClickListener { dialog, which ->
                          val salvo = PreferenciasSalvarDados(context)
                          // The stored "id" value is appended to LINK97 and sent through
                          // WebViewPostGet. The success toast appears right after the call,
                          // without waiting for any result from that request.
                          val email = salvo.dadosUsuario.get("id")
                          WebView(context)
                          WebViewPostGet().webLoad(context, "${LINK97}${email}")
                          Toast.makeText(
                                  context,
                                  context.getString(R.string.com_sucesso),
                                  Toast.LENGTH_LONG
                          ).show()

                          // Local files are wiped on a background coroutine so the UI thread is
                          // not held up by recursive deletion. The app keeps running on the files
                          // still loaded in memory.
                          GlobalScope.launch {
                              // apaga os dados locais do app
                              clearApplicationData()
                          }

                      }
              )
              val alert = builder.create()
              alert.show()
          }
      }
        // Looks the drawer up again into a local that shadows the companion field, so this works
        // even if the companion has since been reassigned by another instance.
        val drawer = (context as Activity).findViewById(R.id.drawer_layout) as DrawerLayout
        drawer.closeDrawer(GravityCompat.START)

      // Returning true marks the tapped item as selected in the NavigationView.
      return true // return true para tornare aparecer a SELECIONADO!
  }

}
