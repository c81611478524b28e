/*
 * Settings screen that binds checkbox, selection and button views to Preferences properties and
 * app actions, but only once app initialization has succeeded. onCreate inflates the binding, and
 * initPreferences then wires every view; the account buttons follow login state through
 * updateVisibility, which runs again after logout and on OnUserLoggedIn events. Restoring and
 * associating a purchase run as main-thread coroutines guarded by purchaseLock, so a tap made
 * while one is running is ignored. Export and import go through the system document picker, and
 * the request code chosen at launch selects the branch in onActivityResult, which reads or writes
 * ObjectBox boxes through ImportExportManager; an import replaces a box's contents only after the
 * user confirms.
 */
package heise.activity

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.collection.arrayMapOf
import androidx.core.view.isVisible
import com.cleverpush.CleverPush
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ActivityPreferenceBinding
import heise.heiseApp
import heise.initializer
import heise.preferences
import heise.extension.toast
import heise.extension.longToast
import heise.extension.dialogs.alert
import heise.extension.dialogs.appcompat
import heise.model.Design
import heise.model.Resource
import heise.model.database.Bookmark
import heise.model.database.MyTopic
import heise.model.database.ObjectBox
import heise.utils.ImportExportManager
import heise.utils.OnShowNavBarChanged
import heise.utils.OnUserLoggedIn
import heise.utils.Preferences
import heise.utils.notificationSettingsIntent
import heise.utils.openExternalLink
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PreferenceActivity : BasicActivity() {

    companion object {

        /**
         * The request codes tell onActivityResult which picker result has arrived, so each must be
         * distinct; a code without its own branch there throws.
         */
        private const val WRITE_BOOKMARKS_REQUEST = 42
        private const val READ_BOOKMARKS_REQUEST = 43
        private const val WRITE_TOPICS_REQUEST = 52
        private const val READ_TOPICS_REQUEST = 53

        /**
         * Export creates a generic binary document, while import accepts any type so the picker
         * does not hide the JSON files.
         */
        private const val MIME_TYPE_EXPORT = "application/octet-stream"
        private const val MIME_TYPE_IMPORT = "*/*"
        /**
         * Formatted with Locale.US in getDefaultFilename, giving six digits, a hyphen and six
         * more, with no locale-specific digits or separators.
         */
        private const val FILENAME_DATE_PATTERN = "yyMMdd-HHmmss"


        /**
         * The %s placeholder receives the timestamp from getDefaultFilename.
         */
        private const val DEFAULT_BOOKMARKS_FILENAME = "heiseonline-bookmarks-%s.json"
        private const val DEFAULT_TOPICS_FILENAME = "heiseonline-topics-%s.json"

        fun createIntent(context: Context) = Intent(context, PreferenceActivity::class.java)
    }


    /**
     * Set in onCreate before initPreferences or updateVisibility can run, since both read it.
     */
    private lateinit var binding: ActivityPreferenceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreferenceBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            setSupportActionBar(it.toolbar)
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // If initialization has not succeeded yet, no view is wired here; wiring waits for
        // onAppInitialized to be invoked.
        if (initializer.isSuccess) {
            onAppInitialized()
        }
    }

    override fun onAppInitialized() {
        initPreferences()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar Up arrow acts like Back, and returning true consumes the event.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initPreferences() {
        // Written on every initialization of this screen, not only the first.
        preferences.settingsVersion = 1

        // Hidden for users with hasRemoveAds; any change of the stored value re-runs initTracking
        // so it takes effect at once.
        binding.trackingCheckBox.isVisible = !heiseApp.hasRemoveAds
        binding.trackingCheckBox.setPreference(Preferences::trackingEnabled)
        binding.trackingCheckBox.setOnPreferenceChangeListener {
            heiseApp.initTracking()
        }

        // font size keys are centered around 0, the middle entry of the array
        val fontSizeNames = resources.getStringArray(R.array.preference_font_sizes)
        // Keys are index minus size/2: with 5 names the keys are -2..2 and the middle name maps to
        // 0; with 4 names they are -2..1, so there is no exact middle.
        val fontSizes = arrayMapOf(*fontSizeNames.mapIndexed { index, name -> index - fontSizeNames.size / 2 to name }.toTypedArray())
        binding.fontSelection.entries = fontSizes
        binding.fontSelection.setPreference(Preferences::fontSize)

        binding.showNavBarCheckBox.setPreference(Preferences::showNavBar)
        binding.showNavBarCheckBox.setOnPreferenceChangeListener {
            EventBus.getDefault().post(OnShowNavBarChanged(it))
        }

        // setApplicationNightMode exists only from API 31, so older devices hide the design choice
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val designs = arrayMapOf(*resources.getStringArray(R.array.preference_designs).mapIndexed { index, name -> index to name }.toTypedArray())
            binding.designs.entries = designs
            binding.designs.setPreference(Preferences::design)
            binding.designs.setOnPreferenceChangeListener {
                val uiModeManager: UiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                // The stored value is used as an index into Design.values(), so the string array
                // must list its entries in the enum's order; an index past the enum size throws.
                when (Design.values()[it]) {
                    Design.SYSTEM -> uiModeManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_AUTO)
                    Design.LIGHT -> uiModeManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_NO)
                    Design.DARK -> uiModeManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_YES)
                }
            }
        } else {
            binding.designs.isVisible = false
        }

        binding.logoutAccount.apply {
            isEnabled = true
            setOnButtonClickedListener {
                // updateVisibility runs right after logout so the account buttons swap
                // immediately.
                heiseApp.logout()
                updateVisibility()
            }
        }
        binding.deleteAccount.apply {
            isEnabled = true
            setOnButtonClickedListener {
                startActivity(HtmlActivity.createIntent(this@PreferenceActivity, getString(R.string.preference_account_delete), heiseApp.metaInformation.delete))
            }
        }

        binding.loginAccount.apply {
            isEnabled = true
            setOnButtonClickedListener {
                startActivity(LoginActivity.createIntent(this@PreferenceActivity))
            }
        }

        binding.createAccount.apply {
            isEnabled = true
            setOnButtonClickedListener {
                openExternalLink(heiseApp.metaInformation.registration)
            }
        }

        binding.restorePurchases.apply {
            isEnabled = true
            setOnButtonClickedListener {
                restorePurchase()
            }
        }

        binding.associatePurchase.apply {
            isEnabled = true
            setOnButtonClickedListener {
                associatePurchase()
            }
        }

        binding.pushSettings.apply {
            isEnabled = true
            setOnButtonClickedListener {
                startActivity(notificationSettingsIntent)
            }
        }

        // Enabled from the push SDK's state at setup time only; the flag is not refreshed later
        // while the screen is open.
        binding.pushTopicsSelection.isEnabled = CleverPush.getInstance(this).isInitialized
        binding.pushTopicsSelection.setOnButtonClickedListener {
            CleverPush.getInstance(this).showTopicsDialog(this, null, R.style.app_Dialog)
        }

        binding.commentBookmarkCheckBox.setPreference(Preferences::showBookmarkComment)

        binding.bookmarksExportButton.apply {
            isEnabled = true
            setOnButtonClickedListener {
                val defaultFilename = getDefaultFilename(DEFAULT_BOOKMARKS_FILENAME)
                // requestExportUri checks for an empty box first, so the timestamped name is only
                // shown if there is data to export.
                requestExportUri<Bookmark>(requestCode = WRITE_BOOKMARKS_REQUEST, defaultFilename = defaultFilename)
            }
        }
        binding.topicsExportButton.apply {
            isEnabled = true
            setOnButtonClickedListener {
                val defaultFilename = getDefaultFilename(DEFAULT_TOPICS_FILENAME)
                requestExportUri<MyTopic>(requestCode = WRITE_TOPICS_REQUEST, defaultFilename = defaultFilename)
            }
        }
        binding.bookmarksImportButton.apply {
            isEnabled = true
            setOnButtonClickedListener {
                requestImportUri(requestCode = READ_BOOKMARKS_REQUEST)
            }
        }
        binding.topicsImportButton.apply {
            isEnabled = true
            setOnButtonClickedListener {
                requestImportUri(requestCode = READ_TOPICS_REQUEST)
            }
        }
        binding.forumIgnoredUserButton.apply {
            // Enabled once from the login state; updateVisibility does not touch it, so a later
            // login or logout here leaves it unchanged.
            isEnabled = heiseApp.isLoggedIn
            setOnButtonClickedListener {
                startActivity(BlockedUserActivity.createIntent(this@PreferenceActivity))
            }
        }

        updateVisibility()
    }

    /**
     * Each group is the complement of the other: a logged-in user sees logout and delete, a
     * logged-out user sees login and create.
     */
    private fun updateVisibility() {
        binding.logoutAccount.isVisible = heiseApp.isLoggedIn
        binding.deleteAccount.isVisible = heiseApp.isLoggedIn
        binding.deleteAccountDescription.isVisible = heiseApp.isLoggedIn
        binding.loginAccount.isVisible = !heiseApp.isLoggedIn
        binding.createAccount.isVisible = !heiseApp.isLoggedIn
        binding.createAccountDescription.isVisible = !heiseApp.isLoggedIn
    }

    private fun restorePurchase() = launchMainWithLock {
        // The request runs on the IO dispatcher; the result is then handled back on Main for the
        // toasts.
        val result = withContext(Dispatchers.IO, PreferenceActivityRestorePurchaseResponseClosure1x1())
        when (result.status) {
            Resource.Status.SUCCESS -> {
                // A SUCCESS with null data means nothing was found to restore; otherwise RESULT_OK
                // is set for whoever started this screen.
                if (result.data == null) {
                    longToast(R.string.preference_no_purchases)
                } else {
                    longToast(R.string.preference_purchases_restored)
                    setResult(RESULT_OK)
                }
            }
            else -> {
                // A failure with no error message produces no toast at all.
                result.errorMessage?.let { longToast(it) }
            }
        }
    }

    private fun associatePurchase() = launchMainWithLock {
        val token = preferences.plenigoToken
        // An empty token counts as having no purchase, and no request is sent.
        if (token.isEmpty()) {
            longToast(R.string.preference_no_purchases)
            // This returns only from the block, so launchMainWithLock still clears purchaseLock
            // afterwards.
            return@launchMainWithLock
        }

        val result = withContext(Dispatchers.IO, PreferenceActivityAssociatePurchaseResponseClosure1x1(token))
        when (result.status) {
            Resource.Status.SUCCESS -> {
                // data == true means the purchase is already linked; false or null sends the user
                // to log in instead.
                if (result.data == true) {
                    longToast(R.string.preference_purchase_already_associated)
                } else {
                    startActivity(LoginActivity.createIntent(this@PreferenceActivity))
                }
            }
            else -> {
                result.errorMessage?.let { longToast(it) }
            }
        }
    }

    /**
     * Shared by both purchase actions, so only one of them can run at a time; it is set and
     * cleared on the main thread.
     */
    internal var purchaseLock = false

    private fun launchMainWithLock(block: suspend CoroutineScope.() -> Unit) {
        // A tap made while a purchase action is still running is dropped silently.
        if (purchaseLock) {
            return
        }
        purchaseLock = true
        CoroutineScope(Dispatchers.Main).launch {
            block.invoke(this)
            // Cleared only after the block finishes, including its early returns.
            purchaseLock = false
        }
    }

    private fun getDefaultFilename(filenamePattern: String): String {
        // Takes the current time on each click, so every export proposes a fresh name.
        val timestamp = SimpleDateFormat(FILENAME_DATE_PATTERN, Locale.US).format(Date())
        return filenamePattern.format(timestamp)
    }

    /**
     * reified lets T::class.java select the ObjectBox box; an empty box shows a toast and opens no
     * picker.
     */
    private inline fun <reified T> requestExportUri(requestCode: Int, defaultFilename: String) {
        val box = ObjectBox.boxStore.boxFor(T::class.java)
        if (box.isEmpty) {
            toast(R.string.preference_error_export_no_data)
            return
        }

        Intent().apply {
            action = Intent.ACTION_CREATE_DOCUMENT
            type = MIME_TYPE_EXPORT
            addCategory(Intent.CATEGORY_OPENABLE)
            putExtra(Intent.EXTRA_TITLE, defaultFilename)
        }.also {
            // The result arrives in onActivityResult under this requestCode, where the box is read
            // again before writing.
            startActivityForResult(it, requestCode)
        }
    }

    private fun requestImportUri(requestCode: Int) {
        Intent().apply {
            action = Intent.ACTION_OPEN_DOCUMENT
            type = MIME_TYPE_IMPORT
            addCategory(Intent.CATEGORY_OPENABLE)
        }.also {
            // The chosen document is parsed only when the result comes back, by the branch
            // matching requestCode.
            startActivityForResult(it, requestCode)
        }
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // A cancelled picker or a result without a Uri skips all handling and only reaches super.
        if (resultCode == RESULT_OK && intent?.data != null) {
            val uri: Uri = requireNotNull(intent.data)
            val importExportManager = ImportExportManager(applicationContext)
            // Any other request code with RESULT_OK and a Uri throws, so every new picker request
            // needs its own branch here.
            when (requestCode) {
                WRITE_BOOKMARKS_REQUEST -> {
                    // Exports the box contents as they are when the result arrives, not as they
                    // were when the button was tapped.
                    val bookmarks = ObjectBox.boxStore.boxFor(Bookmark::class.java).all
                    val success = importExportManager.writeBookmarks(uri, bookmarks)
                    if (success) {
                        longToast(getString(R.string.preference_success_bookmarks_export))
                    } else {
                        longToast(getString(R.string.preference_error_bookmarks_export))
                    }
                }
                READ_BOOKMARKS_REQUEST -> {
                    val bookmarks = importExportManager.readBookmarks(uri)
                    // A null from readBookmarks means the file could not be read; an empty list is
                    // handled later in importData.
                    if (bookmarks == null) {
                        longToast(R.string.preference_error_import)
                    } else {
                        importBookmarks(bookmarks)
                    }
                }
                WRITE_TOPICS_REQUEST -> {
                    val topics = ObjectBox.boxStore.boxFor(MyTopic::class.java).all
                    val success = importExportManager.writeTopics(uri, topics)
                    if (success) {
                        longToast(getString(R.string.preference_success_topics_export))
                    } else {
                        longToast(getString(R.string.preference_error_topics_export))
                    }
                }
                READ_TOPICS_REQUEST -> {
                    val topics = importExportManager.readTopics(uri)
                    if (topics == null) {
                        longToast(R.string.preference_error_import)
                    } else {
                        importTopics(topics)
                    }
                }
                else -> throw IllegalArgumentException()
            }
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * An empty list only shows emptyMessageRes; otherwise a confirmation dialog decides, and
     * Cancel leaves the database untouched.
     */
    private inline fun <reified T : Any> importData(data: List<T>, alertMessageRes: Int, successMessageRes: Int, emptyMessageRes: Int) {
        if (data.isEmpty()) {
            longToast(emptyMessageRes)
            return
        }

        alert(appcompat, alertMessageRes, R.string.preference_alert_title) {
            positiveButton(android.R.string.ok) {
                // Runs only from the OK button, and the success toast follows the write.
                importDataToDatabase(data)
                longToast(successMessageRes)
            }
            negativeButton(android.R.string.cancel) { }
        }.show()
    }

    private inline fun <reified T : Any> importDataToDatabase(data: List<T>) {
        val box = ObjectBox.boxStore.boxFor(T::class.java)
        // Removing and putting inside one transaction makes the import a replacement, not a merge,
        // and a failed put does not leave the box empty.
        ObjectBox.boxStore.runInTx {
            box.removeAll()
            box.put(data)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnUserLoggedIn) {
        updateVisibility()
    }


    private fun importBookmarks(bookmarks: List<Bookmark>) {
        // Supplies bookmark-specific texts to the shared import flow; importTopics does the same
        // for topics.
        importData(bookmarks, R.string.preference_alert_message_bookmarks, R.string.preference_success_bookmarks_import, R.string.preference_error_bookmarks_empty)
    }

    private fun importTopics(topics: List<MyTopic>) {
        importData(topics, R.string.preference_alert_message_topics, R.string.preference_success_topics_import, R.string.preference_error_topics_empty)
    }
}
