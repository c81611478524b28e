/*
 * Forwards each Resource<Unit> to the receiver's onLoginChanged. A receiver that is not a
 * LoginInformationLiveData makes the cast fail.
 */
package heise.viewmodel

import heise.model.Resource

internal class LoginViewModelLoginInformationLiveDataClosure3 constructor(private val receiver: Any?) :
    Function1<Resource<Unit>, Unit> {

    override operator fun invoke(resource: Resource<Unit>) =
        (this.receiver as LoginViewModel.LoginInformationLiveData).onLoginChanged(resource)

}
