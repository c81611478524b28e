package heise.viewmodel

import heise.model.Resource
import kotlin.jvm.internal.FunctionReferenceImpl

internal class LoginViewModelLoginInformationLiveDataClosure5 constructor(receiver: Any?) :
    FunctionReferenceImpl(
        1, receiver, LoginViewModel.LoginInformationLiveData::class.java,
        "onAssociationChanged", "onAssociationChanged(Lheise/model/Resource;)V", 0
    ), Function1<Resource<Boolean>, Unit> {

    override operator fun invoke(resource: Resource<Boolean>) =
        (this.receiver as LoginViewModel.LoginInformationLiveData).onAssociationChanged(resource)

}
