package heise.viewmodel

import heise.model.Resource
import kotlin.jvm.internal.FunctionReferenceImpl

internal class LoginViewModelLoginInformationLiveDataClosure3 constructor(receiver: Any?) :
    FunctionReferenceImpl(
        1, receiver, LoginViewModel.LoginInformationLiveData::class.java,
        "onLoginChanged", "onLoginChanged(Lheise/model/Resource;)V", 0
    ), Function1<Resource<Unit>, Unit> {

    override operator fun invoke(resource: Resource<Unit>) =
        (this.receiver as LoginViewModel.LoginInformationLiveData).onLoginChanged(resource)

}
