/*
 * Fetches a remote JSON array with Volley, copies the ad settings from its first object into
 * Variaveis, and uses them to decide which ad providers to start and which of four banner unit IDs
 * to place in the view's paraAdview container. Before sending the request, loadAds reads the
 * per-banner day markers, a saved country string and a rotation key from preference helpers. The
 * response callback updates those markers as it picks a banner. iniciarAdmob places the banner and
 * is also the fallback when the request fails. A first-handled timestamp is stored in TempoAds.
 */
package com.peltefen.otakuanimes.abretro

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.adsterceiros.BannerFacebook
import com.peltefen.otakuanimes.adsterceiros.MyAdColonyAd
import com.peltefen.otakuanimes.salvos.AdmobPais
import com.peltefen.otakuanimes.salvos.Banner1
import com.peltefen.otakuanimes.salvos.Banner2
import com.peltefen.otakuanimes.salvos.Banner3
import com.peltefen.otakuanimes.salvos.Banner4
import com.peltefen.otakuanimes.salvos.EscolherAdsBanner
import com.peltefen.otakuanimes.salvos.TempoAds
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONArray

class AdmobNewView3(val context: Context) {

    /**
     * Builds a smart banner with the given unit ID, starts its load at once and swaps it into the
     * paraAdview container; loading is asynchronous, so the view is attached before any ad
     * arrives.
     */
    fun iniciarAdmob(idAds : String, view: View){
        // Create a new ad view.
        val adView = AdView(context)
        adView.adUnitId = idAds
        adView.adSize = AdSize.SMART_BANNER
        adView.loadAd(AdRequest.Builder().build())
        val frameLayout =  view.findViewById<RelativeLayout>(R.id.paraAdview)
        // Removes only the child at index 0, so repeated calls replace the previous banner instead
        // of stacking them, as long as the container held at most one view.
        if (frameLayout.childCount > 0) {
            frameLayout.removeViewAt(0)
        }
        // Both callbacks only defer to the base class, so a load success or failure does not
        // change what is shown.
        adView.adListener = object: AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
            }
            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
            }
        }
        // The container is made visible whatever happens, so it stays shown even if the ad later
        // fails to load.
        frameLayout.visibility = View.VISIBLE
        frameLayout.addView(adView)
    }

    fun loadAds(view: View) {
        // Gives the two-digit day of the month, such as "07", which is compared with the stored
        // per-banner markers; a marker from the same day number in an earlier month also counts as
        // today.
        val formatoDate = SimpleDateFormat("dd")
        val agora = Date().time
        val diaDeHoje = formatoDate.format(agora)
    
        // If there is no "admob" entry, the value becomes "nada", which is then the substring
        // looked for in each banner's country list.
        val paisAdmob = if(AdmobPais(context).getDadosUsuario().get("admob") == null){
            "nada"
        }else{
            AdmobPais(context).getDadosUsuario().get("admob") as String
        }
    
        // A missing marker becomes "day", which never equals a two-digit day, so a banner that has
        // never been shown counts as not shown today.
        val diaBanner1 = if(Banner1(context).getDadosUsuario().get("banner1") == null){
            "day"
        }else{
            Banner1(context).getDadosUsuario().get("banner1") as String
        }
        val diaBanner2 = if(Banner2(context).getDadosUsuario().get("banner2") == null){
            "day"
        }else{
            Banner2(context).getDadosUsuario().get("banner2") as String
        }
        val diaBanner3 = if(Banner3(context).getDadosUsuario().get("banner3") == null){
            "day"
        }else{
            Banner3(context).getDadosUsuario().get("banner3") as String
        }
        val diaBanner4 = if(Banner4(context).getDadosUsuario().get("banner4") == null){
            "day"
        }else{
            Banner4(context).getDadosUsuario().get("banner4") as String
        }

        val link1 = LINK1
    
        // A new request queue is created on every call to loadAds.
        val queue = Volley.newRequestQueue(context)
        val jsonArrayRequest = JsonArrayRequest(
            Request.Method.GET,
            link1,
            null,
            {   jsonArray ->
                val mensageJSON: JSONArray = JSONArray(jsonArray.toString())
                // Any exception in parsing or ad startup, including an empty array at
                // getJSONObject(0), is caught by the outer catch and discarded, which can leave
                // Variaveis partly updated.
                try {
    
                    // org.json's optString returns an empty string for absent keys, so these
                    // values are non-null despite their String? types and the null checks below
                    // always pass.
                    val ads: String? = mensageJSON.getJSONObject(0).optString("ads")
                    val timelineads: String? = mensageJSON.getJSONObject(0).optString("timelineads")
                    // The Variaveis fields are written before the provider branch, so other code
                    // sees the new settings even if starting an ad throws.
                    Variaveis.adsValor = timelineads
    
                    val timelineadstipo: String? = mensageJSON.getJSONObject(0).optString("timelineadstipo")
                    Variaveis.timelineadstipo1 = timelineadstipo
    
                    val facebook: String? = mensageJSON.getJSONObject(0).optString("facebook")
                    Variaveis.facebook1 = facebook
    
                    val admob: String? = mensageJSON.getJSONObject(0).optString("admob")
                    Variaveis.admob1 = admob
    
                    val adcolony: String? = mensageJSON.getJSONObject(0).optString("adcolony")
                    Variaveis.adColony1 = adcolony
    
                    val zona: String? = mensageJSON.getJSONObject(0).optString("zona")
                    Variaveis.zona1 = zona
    
                    val tipo: String? = mensageJSON.getJSONObject(0).optString("tipo")
                    Variaveis.tipo1 = tipo
    
                    val paisBanner1: String? = mensageJSON.getJSONObject(0).optString("banner1pais")
                    val paisBanner2: String? = mensageJSON.getJSONObject(0).optString("banner2pais")
                    val paisBanner3: String? = mensageJSON.getJSONObject(0).optString("banner3pais")
                    val paisBanner4: String? = mensageJSON.getJSONObject(0).optString("banner4pais")
    
                    val banner01: String? = mensageJSON.getJSONObject(0).optString("banner01")
                    val banner02: String? = mensageJSON.getJSONObject(0).optString("banner02")
                    val banner03: String? = mensageJSON.getJSONObject(0).optString("banner03")
                    val banner04: String? = mensageJSON.getJSONObject(0).optString("banner04")
    
                    // timelineadstipo picks the providers: "osdois" can start AdColony, Facebook
                    // and AdMob together, each "1…" value starts just one, and any other value
                    // starts none.
                    if(timelineadstipo != null){
                        when(timelineadstipo){
                            "osdois" -> {
                                if(adcolony == "ativo"){ MyAdColonyAd().rodarAdColonyAd(context, zona, tipo) }
                                if(facebook == "ativo"){ BannerFacebook().runAdsFacebook(context) }
                                if(admob == "ativo"){
                                    // In the "osdois" path the banner comes straight from the
                                    // "ads" key, with no day or country check; an unrecognised
                                    // value shows nothing.
                                    if(ads != null){
                                        when(ads){
                                            "ads1" -> { iniciarAdmob(banner01.toString(), view) }
                                            "ads2" -> { iniciarAdmob(banner02.toString(), view) }
                                            "ads3" -> { iniciarAdmob(banner03.toString(), view) }
                                            "ads4" -> { iniciarAdmob(banner04.toString(), view) }
                                        }
                                    }
                                }
                            }
                            "1adcolony" -> {
                                if(adcolony == "ativo"){ MyAdColonyAd().rodarAdColonyAd(context, zona, tipo) }
                            }
                            "1facebook" -> {
                                if(facebook == "ativo"){ BannerFacebook().runAdsFacebook(context) }
                            }
                            "1admob" -> {
                                if(admob == "ativo"){
                                    // Banners are tried in order from 1 to 4, and the first one
                                    // that has not been shown today or whose country list contains
                                    // the saved country is used. For example, if today is "07",
                                    // marker1 is "07" and banner1pais lacks the country, banner 2
                                    // with marker "06" is chosen and its marker is set to "07".
                                    if(diaBanner1 != diaDeHoje || paisBanner1.toString().contains(paisAdmob.toString())){
                                        // The marker is saved before the ad loads, so a failed
                                        // load still counts as shown for today.
                                        Banner1(context).salvarMensagemPreferencia(diaDeHoje)
                                        iniciarAdmob(banner01.toString(), view)
                                    }else if(diaBanner2 != diaDeHoje || paisBanner2.toString().contains(paisAdmob.toString())){
                                        Banner2(context).salvarMensagemPreferencia(diaDeHoje)
                                        iniciarAdmob(banner02.toString(), view)
                                    }else if(diaBanner3 != diaDeHoje || paisBanner3.toString().contains(paisAdmob.toString())){
                                        Banner3(context).salvarMensagemPreferencia(diaDeHoje)
                                        iniciarAdmob(banner03.toString(), view)
                                    }else if(diaBanner4 != diaDeHoje || paisBanner4.toString().contains(paisAdmob.toString())){
                                        Banner4(context).salvarMensagemPreferencia(diaDeHoje)
                                        iniciarAdmob(banner04.toString(), view)
                                    }else{
                                        // Rotation is reached only when all four banners were
                                        // shown today and none matches the country, and only if
                                        // "ads" is "ads5"; otherwise no banner is placed.
                                        if(ads == "ads5"){
                                            val escolherBanner = EscolherAdsBanner(context)
                                            val bannerSalvo = escolherBanner.getDadosUsuario().get("banner")


                                            // The lambda runs only when no rotation key is stored;
                                            // it saves "ads1" and uses it.
                                            val bannerEscolhido = bannerSalvo ?: {
                                                escolherBanner.salvarMensagemPreferencia("ads1")
                                                "ads1"
                                            }()

                                            // Each branch shows one banner and stores the next
                                            // key, cycling through ads1, ads2, ads3, ads4 and back
                                            // to ads1 across calls; an unrecognised stored key
                                            // shows nothing and stays unchanged.
                                            when(bannerEscolhido){
                                                "ads1" -> {
                                                    escolherBanner.salvarMensagemPreferencia("ads2")
                                                    iniciarAdmob(banner01.toString(), view)
                                                }
                                                "ads2" -> {
                                                    escolherBanner.salvarMensagemPreferencia("ads3")
                                                    iniciarAdmob(banner02.toString(), view)
                                                }
                                                "ads3" -> {
                                                    escolherBanner.salvarMensagemPreferencia("ads4")
                                                    iniciarAdmob(banner03.toString(), view)
                                                }
                                                "ads4" -> {
                                                    escolherBanner.salvarMensagemPreferencia("ads1")
                                                    iniciarAdmob(banner04.toString(), view)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
    
                    // Stores the current time in milliseconds the first time a response is
                    // handled; later calls keep the existing value.
                    val tempoAds: TempoAds = TempoAds(context)
    
                    try {
                        val tempoSalvo: String? = tempoAds.getDadosUsuario().get("ads")
                        if (tempoSalvo == null) {
                            val tempoAtual = Date().time
                            tempoAds.salvarMensagemPreferencia(tempoAtual.toString())
                        }
        
                    }catch (e: Exception){
                        // If reading the stored value throws, the current time overwrites it.
                        val tempoAtual = Date().time
                        tempoAds.salvarMensagemPreferencia(tempoAtual.toString())
                    }
    
    
                } catch (e: Exception){
                }
    
            }, { error ->
                Log.e("LALALALA26", error.toString())
                // On a network or parse error, a banner with this fixed unit ID is shown instead
                // of any ID from the response, and no Variaveis fields are updated.
                iniciarAdmob("ca-app-pub-0000000000000000/0000000000", view)
            }
        )
    
        // Adding the request to the queue sends it; loadAds returns before the response arrives.
        queue.add(jsonArrayRequest)
    }

}
