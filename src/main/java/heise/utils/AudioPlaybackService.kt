package heise.utils

import android.content.Intent
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSession.Callback
import androidx.media3.session.MediaSession.ConnectionResult
import androidx.media3.session.MediaSession.ConnectionResult.AcceptedResultBuilder
import androidx.media3.session.MediaSession.ControllerInfo
import androidx.media3.session.MediaSessionService
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

/**
 * Allows playback in background and e.g. updates "now playing" support
 */
@UnstableApi
class AudioPlaybackService :
    MediaSessionService(),
    Callback {

    private var mediaSession: MediaSession? = null
    private lateinit var player: Player

    override fun onCreate() {
        super.onCreate()

        player = ExoPlayer.Builder(this).build()
        // Registering this class as callback is what makes onConnect and onAddMediaItems apply.
        mediaSession = MediaSession.Builder(this, player).setCallback(this).build()
    }

    override fun onAddMediaItems(
        mediaSession: MediaSession,
        controller: ControllerInfo,
        mediaItems: MutableList<MediaItem>
    ): ListenableFuture<MutableList<MediaItem>> {
        // this allows other clients e.g. google auto, bluetooth devices, etc to play, edit and queue media items
        // the media items added by the controller are accepted as they are
        return Futures.immediateFuture(mediaItems)
    }

    /**
     * Every controller shares the single session; after onDestroy this returns null, which refuses
     * the connection.
     */
    override fun onGetSession(controllerInfo: ControllerInfo): MediaSession? = mediaSession

    override fun onDestroy() {
        super.onDestroy()
        mediaSession?.run {
            release()
            // Inside run, player resolves to the session's player, the same instance built in
            // onCreate. Releasing the session first detaches controllers before the player goes
            // away. Nulling the field makes a repeated onDestroy a no-op.
            player.release()
            mediaSession = null
        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Pause playback if playing and stop the service.
        if (player.playWhenReady) {
            player.pause()
        }
        stopSelf()
    }

    /**
     * Required to change default button behaviour.
     * Removes the seek-to-previous command as we do not need it.
     */
    override fun onConnect(
        session: MediaSession,
        controller: ControllerInfo
    ): ConnectionResult {
        // Starts from the default command set and removes only seek-to-previous, so connected
        // controllers such as the media notification get no previous button.
        return AcceptedResultBuilder(session)
            .setAvailablePlayerCommands(
                ConnectionResult.DEFAULT_PLAYER_COMMANDS.buildUpon().remove(
                    Player.COMMAND_SEEK_TO_PREVIOUS
                ).build()
            )
            .build()
    }
}
