/*
 * Pairs an ExoPlayer instance with its media source; both start null.
 */
package com.peltefen.otakuanimes.adapitadores

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource

class Componentes {
    var myPlay: SimpleExoPlayer? = null
    var myMediaSource: MediaSource? = null
}
