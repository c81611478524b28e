/*
 * Loads a login page and the initial login and purchase states on Dispatchers.IO, then folds the
 * outcomes of initial loading, login and purchase association into one stream of stage-and-state
 * pairs. Each operation first writes a loading Resource into its own private LiveData on the main
 * thread and then writes the result of its IO work. LoginInformationLiveData observes all five
 * sources, and the source that changed last decides the published value. The initial check reports
 * a result only once both the purchase and login-info jobs have finished.
 */
package heise.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.Purchase
import heise.contentManager
import heise.model.LoginPage
import heise.model.Resource
import heise.model.Trackable
import heise.model.TrackingInfo
import heise.model.server.LoginInfo
import heise.preferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel : ViewModel(), Trackable {

    companion object {
        fun create(activity: FragmentActivity) =
            ViewModelProvider(activity)
                .get(LoginViewModel::class.java)
    }

    /**
     * Starts as loading, so trackingInfo stays null until the contentManager callback supplies
     * page data.
     */
    val loginPage = MutableLiveData<Resource<LoginPage>>(Resource.loading())

    private val _purchase = MutableLiveData<Resource<Purchase>>()
    private val _initialLoginState = MutableLiveData<Resource<LoginInfo>>()
    private val _login = MutableLiveData<Resource<Unit>>()
    private val _initialAssociationState = MutableLiveData<Resource<Boolean>>()
    private val _association = MutableLiveData<Resource<Boolean>>()

    /**
     * Must stay below the five private sources: the inner class's init passes them to addSource,
     * and property initializers run in declaration order.
     */
    val loginInformation = LoginInformationLiveData()

    init {
        contentManager.getLoginPage {
            loginPage.value = it
        }
        // Runs after loginInformation is built, so the mediator already has its sources registered
        // when the loading values are written.
        loadInitialState()
    }

    /**
     * Both sources are set to loading before either job is launched, so the combined initial check
     * keeps reporting LOADING until both results arrive; calling this again restarts both loads.
     */
    fun loadInitialState() {
        _purchase.value = Resource.loading()
        viewModelScope.launch {
            _purchase.value = withContext(Dispatchers.IO, LoginViewModelLoadInitialStateClosure1x1())
        }

        _initialLoginState.value = Resource.loading()
        viewModelScope.launch {
            _initialLoginState.value = withContext(Dispatchers.IO, LoginViewModelLoadInitialStateClosure2x1())
        }
    }

    fun doLogin(username: String, password: String) {
        viewModelScope.launch {
            _login.value = Resource.loading()

            val loginState =
                withContext(Dispatchers.IO, LoginViewModelDoLoginLoginResourceClosure1x1(username, password))
            // The username is stored only on success, and before _login changes, so observers of a
            // successful login already see the new value.
            if (loginState.status == Resource.Status.SUCCESS) {
                preferences.username = username
            }

            _login.value = loginState
        }
    }

    fun loadPurchaseAssociation() {
        // With no stored token this returns without writing _initialAssociationState, so no
        // ASSOCIATION stage is emitted.
        if (preferences.plenigoToken.isEmpty()) {
            return
        }

        viewModelScope.launch {
            _initialAssociationState.value = Resource.loading()

            _initialAssociationState.value =
                withContext(Dispatchers.IO, LoginViewModelLoadPurchaseAssociationClosure1x1())
        }
    }

    fun doAssociation() {
        viewModelScope.launch {
            _association.value = Resource.loading()

            _association.value = withContext(Dispatchers.IO, LoginViewModelDoAssociationClosure1x1())
        }
    }

    override val trackingInfo: TrackingInfo?
        get() = loginPage.value?.data?.trackingInfo

    /**
     * stage names which step produced the result, and state names that step's outcome.
     */
    data class LoginInformation(val stage: LoginStage, val state: LoginState)

    enum class LoginStage { INITIAL, LOGIN, ASSOCIATION }
    enum class LoginState { LOADING, ERROR, POSITIVE, NEGATIVE, DONE }

    /**
     * The mediator receives source changes only while it has an active observer.
     */
    inner class LoginInformationLiveData : MediatorLiveData<LoginInformation>() {
        init {
            addSource(_initialLoginState, LoginViewModelSamAndroidxLifecycleObserverClosure0(::onInitialLoadingChanged))
            addSource(_purchase, LoginViewModelSamAndroidxLifecycleObserverClosure0(::onInitialLoadingChanged))
            addSource(
                _login,
                LoginViewModelSamAndroidxLifecycleObserverClosure0(LoginViewModelLoginInformationLiveDataClosure3(this))
            )
            addSource(
                _initialAssociationState,
                LoginViewModelSamAndroidxLifecycleObserverClosure0(LoginViewModelLoginInformationLiveDataClosure4(this))
            )
            addSource(
                _association,
                LoginViewModelSamAndroidxLifecycleObserverClosure0(LoginViewModelLoginInformationLiveDataClosure5(this))
            )
        }

        internal fun onInitialLoadingChanged(
            @Suppress("UNUSED_PARAMETER") resource: Resource<*>
        ) {
            // Example: purchase finished but login info still loading gives INITIAL/LOADING; once
            // both have finished, the branch below runs.
            val initialLoading = _initialLoginState.value?.status == Resource.Status.LOADING
                    || _purchase.value?.status == Resource.Status.LOADING
            if (!initialLoading) {
                // An ERROR in the login info wins, whatever the purchase result was.
                if (_initialLoginState.value?.status == Resource.Status.ERROR) {
                    value = LoginInformation(
                        LoginStage.INITIAL,
                        LoginState.ERROR
                    )
                    return
                }

                // Any finished, non-error login result must carry data, otherwise requireNotNull
                // throws IllegalArgumentException.
                val loggedIn = requireNotNull(_initialLoginState.value?.data?.isLoggedIn)
                val hasPurchase: Boolean = _purchase.value?.data != null
                // Example: logged in with no purchase gives DONE; not logged in gives NEGATIVE
                // whether or not there is a purchase; logged in with a purchase gives POSITIVE.
                val state = when {
                    loggedIn && !hasPurchase -> LoginState.DONE
                    !loggedIn -> LoginState.NEGATIVE
                    else -> LoginState.POSITIVE
                }

                value = LoginInformation(LoginStage.INITIAL, state)
            } else {
                value = LoginInformation(LoginStage.INITIAL, LoginState.LOADING)
            }
        }

        /**
         * A successful login with a purchase gives POSITIVE; without a purchase it gives DONE.
         */
        internal fun onLoginChanged(resource: Resource<Unit>) {
            val hasPurchase: Boolean = _purchase.value?.data != null
            value = LoginInformation(
                LoginStage.LOGIN,
                when (resource.status) {
                    Resource.Status.LOADING -> LoginState.LOADING
                    Resource.Status.SUCCESS -> if (hasPurchase) LoginState.POSITIVE else LoginState.DONE
                    else -> LoginState.ERROR
                }
            )
        }

        internal fun onInitialAssociationChanged(resource: Resource<Boolean>) {
            // Missing data counts as not associated.
            val isAssociated = resource.data ?: false

            value = LoginInformation(
                LoginStage.ASSOCIATION,
                when (resource.status) {
                    Resource.Status.LOADING -> LoginState.LOADING
                    // A successful check gives DONE if already associated, otherwise NEGATIVE.
                    Resource.Status.SUCCESS -> if (isAssociated) LoginState.DONE else LoginState.NEGATIVE
                    else -> LoginState.ERROR
                }
            )
        }

        internal fun onAssociationChanged(resource: Resource<Boolean>) {
            val isAssociated = resource.data ?: false
            value =
                LoginInformation(
                    LoginStage.ASSOCIATION,
                    when (resource.status) {
                        Resource.Status.LOADING -> LoginState.LOADING
                        // Unlike the initial check, a successful association that comes back true
                        // gives POSITIVE rather than DONE.
                        Resource.Status.SUCCESS -> if (isAssociated) LoginState.POSITIVE else LoginState.NEGATIVE
                        else -> LoginState.ERROR
                    }
                )
        }
    }
}
