/*
 * Drives the sign-in screen: the view model publishes pairs of a login stage and state, and the
 * activity observes them to switch between a loading view, a login card and an association card.
 * Button handlers feed input back into the view model through doLogin, doAssociation and
 * loadPurchaseAssociation, so control loops between the two. Observers are attached in
 * onAppInitialized, which onCreate calls directly only when the app initializer already succeeded.
 * Exits through setResultAndFinish return RESULT_OK and post OnUserLoggedIn, while the toolbar
 * home button returns RESULT_CANCELED.
 */
package heise.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ActivityLoginBinding
import heise.extension.addOnTextChangedListener
import heise.extension.dialogs.alert
import heise.extension.dialogs.appcompat
import heise.extension.longToast
import heise.heiseApp
import heise.initializer
import heise.model.Resource
import heise.preferences
import heise.utils.OnUserLoggedIn
import heise.utils.hideKeyboard
import heise.utils.openExternalLink
import heise.utils.track
import heise.viewmodel.LoginViewModel
import org.greenrobot.eventbus.EventBus

class LoginActivity : BasicActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java)
        }
    }

    private lateinit var binding: ActivityLoginBinding
    private lateinit var model: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initActionBar(binding.toolbar)
        initLogin()
        initAssociate()
        // The retry lambda reads model only when the user retries, by which time the next line has
        // assigned it; it restarts the initial stage.
        binding.loadingView.init(R.string.loading_data, R.string.loading_error) { model.loadInitialState() }
        model = LoginViewModel.create(this)

        // When initialization has not succeeded at this point, no observers are attached here.
        if (initializer.isSuccess) {
            onAppInitialized()
        }
    }

    private fun initLogin() {
        // Prefills the stored username; editing either field clears its error so a stale message
        // does not outlive the input that caused it.
        binding.username.setText(preferences.username)
        binding.username.addOnTextChangedListener { _, _, _, _ ->
            binding.usernameLayout.isErrorEnabled = false
        }
        binding.password.addOnTextChangedListener { _, _, _, _ ->
            binding.passwordLayout.isErrorEnabled = false
        }
        // The send action on the password field only closes the keyboard
        binding.password.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                hideKeyboard(this)
                true
            } else {
                false
            }
        }
        binding.loginButton.setOnClickListener {
            val username = binding.username.textValue().trim()
            val password = binding.password.textValue().trim()
            // Both values are trimmed, so whitespace counts as empty. Exactly one empty field
            // marks that field; when both are empty nothing is shown and no login starts. For
            // example, username "  " with password "abc" marks only the username.
            if (username.isEmpty() && password.isNotEmpty()) {
                binding.usernameLayout.setError(R.string.login_error_username_empty)
            } else if (password.isEmpty() && username.isNotEmpty()) {
                binding.passwordLayout.setError(R.string.login_error_password_empty)
            }
            if (username.isNotEmpty() && password.isNotEmpty()) {
                // The outcome arrives later through loginInformation, not as a return value.
                hideKeyboard(this)
                model.doLogin(username, password)
            }
        }
        binding.registerButton.setOnClickListener {
            openExternalLink(this, heiseApp.metaInformation.registration)
        }
        binding.restoreButton.setOnClickListener {
            openExternalLink(this, heiseApp.metaInformation.restore)
        }
    }

    private fun initAssociate() {
        binding.associateButton.setOnClickListener {
            // The dialog text includes the stored username, and association starts only after the
            // user confirms with OK; cancel does nothing.
            val message = getString(R.string.login_associate_dialog, preferences.username)
            alert(appcompat, message) {
                positiveButton(android.R.string.ok) {
                    model.doAssociation()
                }
                negativeButton(android.R.string.cancel) {}
            }.show()
        }
        // Skipping association also ends through setResultAndFinish, so it too reports RESULT_OK
        // and posts OnUserLoggedIn.
        binding.laterButton.setOnClickListener { setResultAndFinish() }
    }

    override fun onStart() {
        super.onStart()
        model.track(false)
    }

    override fun onAppInitialized() {
        model.loginInformation.observe(this) {
            // Each emission is split into stage and state; title and error texts are refreshed
            // first, then the handler for that stage reacts to the state.
            val (loginStage, loginState) = it
            updateActionBarTitle(loginStage)
            updateErrorVisibility(loginStage, loginState)
            when (loginStage) {
                LoginViewModel.LoginStage.INITIAL -> observeInitialStage(loginState)
                LoginViewModel.LoginStage.LOGIN -> observeLoginStage(loginState)
                LoginViewModel.LoginStage.ASSOCIATION -> observeAssociationStage(loginState)
            }
        }
        model.loginPage.observe(this) {
            if (it != null && it.status == Resource.Status.SUCCESS) {
                // Tracking repeats once a login page loads successfully, in addition to each
                // onStart.
                model.track(false)
            }
        }
    }

    private fun observeInitialStage(state: LoginViewModel.LoginState) {
        when (state) {
            LoginViewModel.LoginState.LOADING -> binding.loadingView.setLoading(true)
            LoginViewModel.LoginState.ERROR -> binding.loadingView.setError()
            // A positive initial check moves on to loading the purchase association instead of
            // showing a card.
            LoginViewModel.LoginState.POSITIVE -> model.loadPurchaseAssociation()
            // Negative means no user is logged in yet, so the login card appears.
            LoginViewModel.LoginState.NEGATIVE -> showLoginScreen()
            LoginViewModel.LoginState.DONE -> setResultAndFinish()
        }
    }

    private fun observeLoginStage(state: LoginViewModel.LoginState) {
        when (state) {
            LoginViewModel.LoginState.LOADING -> binding.loadingView.setLoading(true)
            // A login error only hides the loading indicator; the error text itself is shown by
            // updateErrorVisibility.
            LoginViewModel.LoginState.ERROR -> binding.loadingView.setLoading(false)
            LoginViewModel.LoginState.POSITIVE -> model.loadPurchaseAssociation()
            // This stage is not expected to report NEGATIVE; receiving it throws
            // IllegalStateException.
            LoginViewModel.LoginState.NEGATIVE -> throw IllegalStateException()
            LoginViewModel.LoginState.DONE -> setResultAndFinish()
        }
    }

    private fun observeAssociationStage(state: LoginViewModel.LoginState) {
        when (state) {
            LoginViewModel.LoginState.LOADING -> binding.loadingView.setLoading(true)
            LoginViewModel.LoginState.ERROR -> binding.loadingView.setLoading(false)
            LoginViewModel.LoginState.POSITIVE -> {
                // A successful association is confirmed with a long toast before finishing.
                longToast(R.string.login_associate_success)
                setResultAndFinish()
            }
            LoginViewModel.LoginState.NEGATIVE -> showAssociationScreen()
            LoginViewModel.LoginState.DONE -> setResultAndFinish()
        }
    }

    private fun updateActionBarTitle(stage: LoginViewModel.LoginStage) {
        val title = when (stage) {
            LoginViewModel.LoginStage.LOGIN -> getString(R.string.login_title)
            LoginViewModel.LoginStage.ASSOCIATION -> getString(R.string.login_associate_title)
            else -> ""
        }
        setActionBarTitle(title)
    }

    private fun updateErrorVisibility(stage: LoginViewModel.LoginStage, state: LoginViewModel.LoginState) {
        // Each error text is visible only for an ERROR state in its own stage, e.g. LOGIN with
        // ERROR shows errorText and hides associateErrorText.
        binding.errorText.visibility = if (stage == LoginViewModel.LoginStage.LOGIN && state == LoginViewModel.LoginState.ERROR) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.associateErrorText.visibility = if (stage == LoginViewModel.LoginStage.ASSOCIATION && state == LoginViewModel.LoginState.ERROR) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun showLoginScreen() {
        // The login and association cards are never visible together; each show method hides the
        // other.
        binding.loadingView.setLoading(false)
        binding.loginCardLayout.isVisible = true
        binding.associateCardLayout.isVisible = false
    }

    private fun showAssociationScreen() {
        binding.loadingView.setLoading(false)
        binding.loginCardLayout.isVisible = false
        binding.associateCardLayout.isVisible = true
    }

    private fun setResultAndFinish() {
        setResult(Activity.RESULT_OK)
        EventBus.getDefault().post(OnUserLoggedIn())
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // RESULT_CANCELED is set before navigating back so the caller can tell an aborted
            // login from a result set by setResultAndFinish.
            setResult(Activity.RESULT_CANCELED)
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
