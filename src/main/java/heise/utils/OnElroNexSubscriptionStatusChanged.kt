package heise.utils

@Suppress("unused")
class OnElroNexSubscriptionStatusChanged
