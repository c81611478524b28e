/*
 * Forwards each Resource<Boolean> to the receiver's onAssociationChanged. A receiver that is not a
 * LoginInformationLiveData makes the cast fail.
 */
package heise.viewmodel

import heise.model.Resource

internal class LoginViewModelLoginInformationLiveDataClosure5 constructor(private val receiver: Any?) :
    Function1<Resource<Boolean>, Unit> {

    override operator fun invoke(resource: Resource<Boolean>) =
        (this.receiver as LoginViewModel.LoginInformationLiveData).onAssociationChanged(resource)

}
