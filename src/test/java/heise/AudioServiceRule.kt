package heise

import android.content.ComponentName
import android.content.Intent
import androidx.media3.session.MediaSessionService
import heise.utils.AudioPlaybackService
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Android binds each article screen to the app's media service; under Robolectric the test hands over its binder.
 * The service ends after the test: its media session is registered for the whole JVM until then.
 */
class AudioServiceRule : ExternalResource() {
    private lateinit var service: ServiceController<AudioPlaybackService>

    override fun before() {
        // The service is only created, never started: the binder is taken straight from onBind.
        service = Robolectric.buildService(AudioPlaybackService::class.java).create()
        // Any bindService to this component now connects to this binder, as Android would connect
        // it.
        shadowOf(heiseApp).setComponentNameAndServiceForBindService(
            ComponentName(heiseApp, AudioPlaybackService::class.java), service.get().onBind(Intent(MediaSessionService.SERVICE_INTERFACE))
        )
    }

    override fun after() {
        // Destroying the service ends its media session, so the next test can register its own.
        service.destroy()
    }
}
