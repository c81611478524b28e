/*
 * Shared screen behaviour on top of AppCompatActivity. The font size setting scales the base
 * context before the screen is created, and onCreate checks whether the app's initializer has
 * succeeded. If it has not, a full-screen loading view is laid over the content once the subclass
 * has set it, and the initializer is started or, if already running, awaited. The OnAppInitialized
 * event from the EventBus then ends the loading state or shows its error with a retry.
 */
package heise.activity

import android.Manifest
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import de.fenlenex.android.heiseonlineapp.R
import heise.extension.getColorCompat
import heise.initializer
import heise.preferences
import heise.utils.Initializer
import heise.utils.OnAppInitialized
import heise.utils.OnNotificationPermissionRequest
import heise.view.InitLoadingView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Base of all activities: starts the app's initialization if no screen has done so yet and shows its
 * progress, registers with the EventBus, and calls [onAppInitialized] once the app is ready. Subclasses
 * call [onAppInitialized] themselves in onCreate if the initialization has already succeeded.
 */
abstract class BasicActivity : AppCompatActivity() {

    /**
     * True from onCreate until a successful OnAppInitialized event arrives; the screen reacts to
     * that event only while it is set.
     */
    private var isWaitingForInit = false
    private var initLoadingView: InitLoadingView? = null

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity is started.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            EventBus.getDefault().post(OnNotificationPermissionRequest(isGranted))
        }

    override fun attachBaseContext(newBase: Context) {
        val fontSize = preferences.fontSize
        // A font size of 0 keeps the system scale; otherwise the size is multiplied by
        // FONT_SCALE_STEP, e.g. a size of 2 multiplies the system fontScale by 1.3.
        if (fontSize == 0) return super.attachBaseContext(newBase)
        val configuration = Configuration(newBase.resources.configuration).apply {
            fontScale *= 1f + fontSize * FONT_SCALE_STEP
        }
        super.attachBaseContext(newBase.createConfigurationContext(configuration))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (Timber.treeCount > 0) Timber.d("${javaClass.name}: onCreate")
        super.onCreate(savedInstanceState)
        // Read before registering with the EventBus, so any event that arrives later is judged
        // against the state at creation.
        isWaitingForInit = !initializer.isSuccess
        EventBus.getDefault().register(this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (!isWaitingForInit) return

        // Built in onPostCreate, after the subclass's onCreate has set the content, so
        // addContentView places it above that content. It is clickable so taps do not reach the
        // views below, and its retry action restarts the initializer.
        initLoadingView = InitLoadingView(this).apply {
            setBackgroundColor(getColorCompat(R.color.background))
            isClickable = true
            init(R.string.loading_data, R.string.initializer_loading_error) { executeInitializer() }
            addContentView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }

        when {
            // Another screen has already started the initializer, so this one only shows loading
            // and waits for the event instead of starting it twice.
            initializer.status == Initializer.Status.RUNNING -> initLoadingView?.setLoading(true)
            !initializer.isSuccess -> executeInitializer()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun executeInitializer() {
        initLoadingView?.setLoading(true)
        // Prevents a second run when retry is pressed while the initializer is still running.
        if (initializer.status != Initializer.Status.RUNNING) initializer.execute()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnAppInitialized) {
        // Screens that were already initialized at creation ignore the event, since they call
        // onAppInitialized themselves.
        if (!isWaitingForInit) return
        if (event.errorMessage == null) {
            isWaitingForInit = false
            initLoadingView?.setLoading(false)
            onAppInitialized()
        } else {
            if (Timber.treeCount > 0) Timber.w("Initialization failed: ${event.errorMessage}")
            // isWaitingForInit stays true, so a later successful event after a retry still
            // completes the screen.
            initLoadingView?.setError(event.errorMessage)
        }
    }

    /** Called once the app's initialization has succeeded */
    open fun onAppInitialized() {}

    fun initActionBar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun setActionBarTitle(title: String?) {
        supportActionBar?.title = title
    }

    fun setDisplayShowTitleEnabled(isEnabled: Boolean) {
        supportActionBar?.setDisplayShowTitleEnabled(isEnabled)
    }

    /** Asks for the notification permission (API 33+); the answer is posted as [OnNotificationPermissionRequest] */
    fun launchNotificationPermissionRequest() {
        // Below API 33 nothing is launched and no OnNotificationPermissionRequest is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    companion object {
        private const val FONT_SCALE_STEP = 0.15f
    }
}
