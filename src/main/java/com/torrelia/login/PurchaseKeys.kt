package com.torrelia.login

/** The store's public key of the kept purchases, read once from the "QG_Purchase" prefs. */
object PurchaseKeys {
    var publicKey: String? = null
}
