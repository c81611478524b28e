/*
 * Builds two trust managers with the default TrustManagerFactory algorithm: one from the
 * platform's trust store, one from the given key store. A server chain is checked by the platform
 * first and, only on a CertificateException, by the key store, so the caller sees the key store's
 * failure. Client chains use the platform alone.
 */
package heise.utils

import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/** Trusts what the platform trusts, and the certificates of [keyStore] besides */
class CombinedTrustManager(keyStore: KeyStore) : X509TrustManager {

    private val defaultTrustManager = trustManagerOf(null)
    private val customTrustManager = trustManagerOf(keyStore)

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) =
        defaultTrustManager.checkClientTrusted(chain, authType)

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
        try {
            defaultTrustManager.checkServerTrusted(chain, authType)
        } catch (e: CertificateException) {
            customTrustManager.checkServerTrusted(chain, authType)
        }
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> =
        defaultTrustManager.acceptedIssuers + customTrustManager.acceptedIssuers

    /**
     * init(null) selects the platform's default trust store; first() throws if the factory yields
     * no X509TrustManager.
     */
    private fun trustManagerOf(keyStore: KeyStore?) =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }
            .trustManagers.filterIsInstance<X509TrustManager>().first()
}
