/*
 * Fetches a remote ad configuration as a JSON array, copies its values into the shared Variaveis
 * fields, and decides which banner network to show. loadAds sends a Volley GET request. Its
 * listener reads the first object, compares each banner's stored day string with today's day of
 * month, and calls iniciarAdmob, the Facebook banner helper or the AdColony helper according to
 * "timelineadstipo". iniciarAdmob builds a fresh AdView, stores it in the shared companion field
 * and places it in the activity's paraAdview RelativeLayout. Results arrive later through the
 * Volley callbacks, so loadAds returns before any banner is placed.
 */
package com.peltefen.otakuanimes.abretro

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.android.volley.Response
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
import org.json.JSONObject

class AdmobNewView {
    /**
     * gone, visible and iniciarAdmob cast this to Activity and look up paraAdview in its layout,
     * so it must be an Activity whose current content holds that RelativeLayout.
     */
    val context: Context

    /**
     * Shared by every instance. Each iniciarAdmob call overwrites it, so it holds the most
     * recently created AdView.
     */
    companion object{ @JvmField var bannerView: AdView?=null }

    constructor(context: Context) {
        this.context = context
    }


    /**
     * Only changes visibility; the AdView stays attached to the container and keeps its loaded ad.
     */
    fun gone(){
        (context as Activity).findViewById<RelativeLayout>(R.id.paraAdview).visibility= View.GONE
    }

    fun visible(){
        (context as Activity).findViewById<RelativeLayout>(R.id.paraAdview).visibility= View.VISIBLE
    }


    /**
     * idAds is used as the AdMob ad unit id. The ad load is requested before the view is attached,
     * and the listener callbacks only call through to the base class.
     */
    fun iniciarAdmob(idAds:String){
        var adSize= AdSize.SMART_BANNER
        bannerView = AdView(context)
        bannerView!!.adUnitId = idAds
        bannerView!!.adSize = adSize
        val adRequest: AdRequest = AdRequest.Builder().build()
        bannerView!!.loadAd(adRequest)
        val layout = (context as Activity).findViewById<RelativeLayout>(R.id.paraAdview)
        // Only the child at index 0 is removed, so when the container holds a single earlier
        // banner it is replaced by the new one.
        if (layout.childCount > 0) {
            layout.removeViewAt(0)
        }

        bannerView!!.setAdListener(object: AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
            }

            override fun onAdFailedToLoad(errorCode: LoadAdError) {
                super.onAdFailedToLoad(errorCode)
            }
        })
        // Shows the container again even if gone() hid it earlier.
        layout.visibility= View.VISIBLE
        layout.addView(bannerView)
    }




    fun loadAds(){


        val data: Long = Date().time
        // Two-digit day of month, e.g. "07" on the 7th. The banner preferences store this string,
        // so a banner marked on the 7th counts as already shown on the 7th of the following month
        // too.
        val dia: String = SimpleDateFormat("dd").format(data)




        // The user's country value, or "nada" when none is stored. It is matched
        // case-insensitively as a substring of each banner's country list, e.g. "br" inside
        // "br,pt".
        var admo= "nada"
        if(AdmobPais(context).getDadosUsuario()["admob"] != null) {
            admo = AdmobPais(context).getDadosUsuario()["admob"].toString()
        }


        // "day" never equals a two-digit day, so a banner with nothing stored counts as not shown
        // today. The same holds for the other three banners.
        var mensagemBanner1 = "day"
        if(Banner1(context).getDadosUsuario()["banner1"] != null) {
            mensagemBanner1 = Banner1(context).getDadosUsuario()["banner1"].toString()
        }


        var mensagemBanner2 = "day"
        if(Banner2(context).getDadosUsuario()["banner2"] != null) {
            mensagemBanner2 = Banner2(context).getDadosUsuario()["banner2"].toString()
        }


        var mensagemBanner3 = "day"
        if(Banner3(context).getDadosUsuario()["banner3"] != null) {
            mensagemBanner3 = Banner3(context).getDadosUsuario()["banner3"].toString()
        }


        var mensagemBanner4 = "day"
        if(Banner4(context).getDadosUsuario()["banner4"] != null) {
            mensagemBanner4 = Banner4(context).getDadosUsuario()["banner4"].toString()
        }


        var link1= LINK1
        val queue = Volley.newRequestQueue(context)
        // The request has no body (null). The response is parsed as a JSON array whose first
        // element carries every setting.
        val stringReq3 = JsonArrayRequest(com.android.volley.Request.Method.GET,
            link1, null,
            Response.Listener<JSONArray> { response ->
                var strResp = response.toString()
                var jsonResponse: JSONArray? =  JSONArray(strResp)
                try {
                    // Only element 0 is read. An empty array throws here and is caught by the
                    // outer catch, so no banner is chosen and TempoAds is not written.
                    val obj: JSONObject = jsonResponse?.getJSONObject(0)!!
                    // optString returns an empty string for a missing key, so an absent "admob",
                    // "facebook" or "adcolony" key never matches "ativo".
                    val ads = obj.optString("ads")
                    val timelineads = obj.optString("timelineads")
                    Variaveis.adsValor= timelineads
                    val timelineadstipo = obj.optString("timelineadstipo")
                    Variaveis.timelineadstipo1= timelineadstipo
                    val facebook = obj.optString("facebook")
                    Variaveis.facebook1= facebook
                    val admob = obj.optString("admob")
                    Variaveis.admob1= admob
                    val adcolony = obj.optString("adcolony")
                    Variaveis.adColony1= adcolony
                    Variaveis.inmobi1= obj.optString("inmobi")
                    val zona = obj.optString("zona")
                    Variaveis.zona1= zona
                    val tipo = obj.optString("tipo")
                    Variaveis.tipo1= tipo
                    val paisbanner1 = obj.optString("banner1pais")
                    val paisbanner2 = obj.optString("banner2pais")
                    val paisbanner3 = obj.optString("banner3pais")
                    val paisbanner4 = obj.optString("banner4pais")

                    val banner01 = obj.optString("banner01")
                    val banner02 = obj.optString("banner02")
                    val banner03 = obj.optString("banner03")
                    val banner04 = obj.optString("banner04")

                    // optString never returns null, so this check always passes. A type other than
                    // the four handled below shows no ad.
                    if (timelineadstipo != null) {
                        when (timelineadstipo) {
                            "1admob" -> {
                                // A banner not yet shown today, or one whose country list holds the user's country, is shown;
                                // once all four were shown today, "ads5" rotates through them
                                if (admob == "ativo") run x@{
                                    if (mensagemBanner1 == dia && !paisbanner1.lowercase().contains(admo.lowercase())) {
                                        if (mensagemBanner2 == dia && !paisbanner2.lowercase().contains(admo.lowercase())) {
                                            if (mensagemBanner3 == dia && !paisbanner3.lowercase().contains(admo.lowercase())) {
                                                if (mensagemBanner4 == dia && !paisbanner4.lowercase().contains(admo.lowercase())) {
                                                    if (ads == "ads5") {


                                                        // The stored value is a rotation pointer. When
                                                        // missing it starts at "ads1". Each call shows the
                                                        // banner it points to and advances it:
                                                        // ads1→ads2→ads3→ads4→ads1. A stored value outside
                                                        // these four shows nothing and is not reset.
                                                        var prefMsg = EscolherAdsBanner(context)
                                                        var mensagemSalva =
                                                            prefMsg.getDadosUsuario()["banner"]
                                                        if (mensagemSalva == null) {
                                                            prefMsg.salvarMensagemPreferencia(
                                                                "ads1"
                                                            )
                                                            mensagemSalva = "ads1"
                                                        }

                                                        when (mensagemSalva) {
                                                            "ads1" -> {
                                                                prefMsg.salvarMensagemPreferencia(
                                                                    "ads2"
                                                                )
                                                                iniciarAdmob(banner01)
                                                            }
                                                            "ads2" -> {
                                                                prefMsg.salvarMensagemPreferencia(
                                                                    "ads3"
                                                                )
                                                                iniciarAdmob(banner02)
                                                            }
                                                            "ads3" -> {
                                                                prefMsg.salvarMensagemPreferencia(
                                                                    "ads4"
                                                                )
                                                                iniciarAdmob(banner03)
                                                            }
                                                            "ads4" -> {
                                                                prefMsg.salvarMensagemPreferencia(
                                                                    "ads1"
                                                                )
                                                                iniciarAdmob(banner04)
                                                            }
                                                        }




                                                    }
                                                    return@x
                                                }
                                                // Recording today's day makes this banner count as
                                                // shown until the day of month changes, unless its
                                                // country list holds the user's country.
                                                Banner4(context).salvarMensagemPreferencia(dia)
                                                iniciarAdmob(banner04)
                                                return@x
                                            }
                                            Banner3(context).salvarMensagemPreferencia(dia)
                                            iniciarAdmob(banner03)
                                            return@x
                                        }
                                        Banner2(context).salvarMensagemPreferencia(dia)
                                        iniciarAdmob(banner02)
                                        return@x
                                    }
                                    Banner1(context).salvarMensagemPreferencia(dia)
                                    iniciarAdmob(banner01)
                                }
                            }
                            "1facebook" -> {
                                if (facebook == "ativo") {
                                    BannerFacebook().runAdsFacebook(context)
                                }
                            }
                            "1adcolony" -> {
                                if (adcolony == "ativo") {
                                    MyAdColonyAd().rodarAdColonyAd(context,zona,tipo)
                                }
                            }
                            "osdois" -> {
                                if (adcolony == "ativo") {
                                    MyAdColonyAd().rodarAdColonyAd(context,zona,tipo)
                                }
                                if (facebook == "ativo") {
                                    BannerFacebook().runAdsFacebook(context)
                                }
                                if (admob == "ativo") {
                                    when (ads) {
                                        "ads1" -> {
                                            iniciarAdmob(banner01)
                                        }
                                        "ads2" -> {
                                            iniciarAdmob(banner02)
                                        }
                                        "ads3" -> {
                                            iniciarAdmob(banner03)
                                        }
                                        "ads4" -> {
                                            iniciarAdmob(banner04)
                                        }
                                    }
                                }
                            }
                        }
                    }


                    // Stores the current time in epoch milliseconds only when no value exists yet
                    // or reading it throws, so later calls keep the first stored time. Reached
                    // only when parsing succeeded.
                    var msg = TempoAds(context)
                    try {
                    if (msg.getDadosUsuario()["ads"] == null) {
                        msg.salvarMensagemPreferencia(Date().time.toString())
                    }
                    }catch (e:Exception){
                        msg.salvarMensagemPreferencia(Date().time.toString())
                    }

                }catch (erro:Exception){
                }




            },
            Response.ErrorListener { error ->
                Log.e("LALALALA26", error.toString())
                // On a network or parse failure the Variaveis fields keep their previous values,
                // and a banner is started with this fixed ad unit id instead.
                iniciarAdmob("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
            })
        // A new request queue is created on every loadAds call. The request runs only once it is
        // added here.
        queue.add(stringReq3)
    }



}
