/*
 * Provides an X509TrustManager that hands every certificate check to the platform's default trust
 * manager, plus allowAllSSL, which installs it as the process-wide HttpsURLConnection default.
 * allowAllSSL builds an SSLContext from a new instance of this class and sets its socket factory
 * globally. Any HttpsURLConnection created afterwards that sets no factory of its own uses it.
 */
package com.peltefen.otakuanimes.abretro

import android.content.Context
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class HttpsTrustManager(val context2: Context):
    X509TrustManager {

    private var trustManagers: Array<TrustManager>? = null
    private val acceptedIssuers = arrayOf<X509Certificate>()

    /**
     * Built on first use from the default algorithm and the system key store, which is selected by
     * the null KeyStore; it takes the first X509TrustManager the factory returns.
     */
    private val defaultTrustManager: X509TrustManager by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    /**
     * Because each check delegates, a chain that the default manager rejects still throws a
     * CertificateException.
     */
    override fun checkClientTrusted(x509Certificates: Array<X509Certificate>, s: String) {
        defaultTrustManager.checkClientTrusted(x509Certificates, s)
    }

    override fun checkServerTrusted(x509Certificates: Array<X509Certificate>, s: String) {
        defaultTrustManager.checkServerTrusted(x509Certificates, s)
    }
        override fun getAcceptedIssuers(): Array<X509Certificate> {
        return defaultTrustManager.acceptedIssuers
    }

        /**
         * This method and isServerTrusted are not part of the X509TrustManager interface, so the
         * SSL handshake does not use them.
         */
        fun isClientTrusted(cert: Array<X509Certificate?>?): Boolean {
        return true
    }

        fun isServerTrusted(cert: Array<X509Certificate?>?): Boolean {
        return true
    }

        fun allowAllSSL() {
        // The trust manager array is built once per instance and reused by later calls.
        if (trustManagers == null) {
            trustManagers = arrayOf<TrustManager>(HttpsTrustManager(context2))
        }


        var context: SSLContext? =   null


        try {
            context = SSLContext.getInstance("SSL")
            context!!.init(null, trustManagers, SecureRandom())
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        }


        // Affects only HttpsURLConnection instances created after this call; existing connections
        // keep their factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(context!!.socketFactory)
    }



    }
