/*
 * On first access of the object, builds an in-memory KeyStore of the platform default type holding
 * one X.509 certificate read from a raw app resource. The certificate is stored under the alias
 * "isrgroot".
 */
package heise.utils

import de.fenlenex.android.heiseonlineapp.R
import heise.heiseApp
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

object HeiseKeystore {

    val keyStore: KeyStore
    private val certificateFactory = CertificateFactory.getInstance("X.509")

    init {
        val keyStoreType = KeyStore.getDefaultType()
        keyStore = KeyStore.getInstance(keyStoreType)
        // Loading with a null stream and password creates an empty keystore; this must happen
        // before any entry can be set.
        keyStore.load(null, null)
        val certificate = heiseApp.resources.openRawResource(R.raw.isrgroot).use { stream ->
            certificateFactory.generateCertificate(stream) as X509Certificate
        }
        keyStore.setCertificateEntry("isrgroot", certificate)
    }
}
