/*
 * X509 trust manager that hands every check to the platform's default X509 trust manager. That
 * delegate is found once, at construction, from a TrustManagerFactory set up with the default key
 * store. If none is found, getAcceptedIssuers returns an empty array and every client or server
 * check throws CertificateException. The loader reference is only stored.
 */
package com.velnevio;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllCertsManager implements X509TrustManager
{
    final ZURLLoader loader;
    private final X509TrustManager platformTrustManager;

    TrustAllCertsManager(ZURLLoader loader)
    {
        this.loader = loader;
        this.platformTrustManager = findPlatformTrustManager();
    }

    // Looks up the system's default certificate validation
    private static X509TrustManager findPlatformTrustManager()
    {
        try
        {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trust store.
            factory.init((KeyStore) null);

            // The first X509TrustManager in the factory's list becomes the delegate; managers of
            // other types are skipped.
            for (TrustManager manager : factory.getTrustManagers())
            {
                if (manager instanceof X509TrustManager)
                {
                    return (X509TrustManager) manager;
                }
            }
        }
        catch (GeneralSecurityException exception)
        {
            // A failure in getInstance or init is printed and falls through to a null delegate.
            exception.printStackTrace();
        }

        return null;
    }

    public X509Certificate[] getAcceptedIssuers()
    {
        if (platformTrustManager == null)
        {
            // Without a delegate, an empty array is returned rather than null.
            return new X509Certificate[0];
        }

        return platformTrustManager.getAcceptedIssuers();
    }

    public void checkClientTrusted(X509Certificate certs[], String authType) throws CertificateException
    {
        if (platformTrustManager == null)
        {
            // Without a delegate, every client chain is rejected instead of accepted.
            throw new CertificateException("No trust manager available");
        }

        platformTrustManager.checkClientTrusted(certs, authType);
    }

    public void checkServerTrusted(X509Certificate certs[], String authType) throws CertificateException
    {
        if (platformTrustManager == null)
        {
            // Without a delegate, every server chain is rejected; otherwise the platform's
            // verdict, including its exception, passes straight through.
            throw new CertificateException("No trust manager available");
        }

        platformTrustManager.checkServerTrusted(certs, authType);
    }
}
