/*
 * Builds an ExoPlayer and a progressive media source that both read through one on-disk cache, and
 * returns them in a one-element list of Componentes. The cache, evictor and database provider sit
 * in the companion object and are created on the first call, then reused. The player is neither
 * given the source nor prepared here.
 */
package com.peltefen.otakuanimes.adapitadores

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

class MyExoplayer {
    fun iniciarExoplayer(context: Context, url: String): MutableList<Componentes> {
        // A new list replaces the previous one on every call, so the result always holds exactly
        // one entry.
        listaComponentes = ArrayList(1)
        // The evictor and provider must exist before the SimpleCache below, which dereferences
        // both with !!.
        if (leastRecentlyUsedCacheEvictor == null) leastRecentlyUsedCacheEvictor =
            LeastRecentlyUsedCacheEvictor(exoPlayerCacheSize)
        if (exoDatabaseProvider == null) exoDatabaseProvider = ExoDatabaseProvider(context)
        // Built only once, because ExoPlayer rejects a second SimpleCache over the same
        // cacheDir/exoplayer folder.
        if (simpleCache == null) simpleCache =
            SimpleCache(File(context.cacheDir, "exoplayer"), leastRecentlyUsedCacheEvictor!!, exoDatabaseProvider!!)

        // online data source factory
        val httpDataSourceFactory: DataSource.Factory =
            DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
        // data source factory
        val dataSourceFactory = DefaultDataSourceFactory(context, httpDataSourceFactory)
        // Data comes from the cache when present, otherwise from the network while being written
        // to the cache; cache errors make the read bypass the cache.
        val cacheDataSourceFactory: DataSource.Factory = CacheDataSource.Factory()
            .setCache(simpleCache!!)
            .setUpstreamDataSourceFactory(dataSourceFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)

        // crie um componentes para armazenar o player e a sua fonte de midia
        val componentes = Componentes()
        val player = SimpleExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(cacheDataSourceFactory))
            .build()
        val mediaItem = MediaItem.fromUri(Uri.parse(url))
        val mediaSource =
            ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(mediaItem)
        componentes.myPlay = player
        componentes.myMediaSource = mediaSource
        listaComponentes!!.add(componentes)
        return listaComponentes!!
    }

    companion object {
        var listaComponentes: MutableList<Componentes>? = null
        var simpleCache: SimpleCache? = null
        var leastRecentlyUsedCacheEvictor: LeastRecentlyUsedCacheEvictor? = null
        var exoDatabaseProvider: ExoDatabaseProvider? = null
        /**
         * 90 * 1024 * 1024 = 94,371,840 bytes before least recently used entries are evicted.
         */
        var exoPlayerCacheSize = (90 * 1024 * 1024).toLong()
        @JvmField
        var usPlayer: SimpleExoPlayer? = null
    }
}
