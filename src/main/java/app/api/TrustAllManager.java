/*
 * trustAllHosts builds a TLS context from the platform's default trust managers, which are created
 * once and cached in the static trustManagers. It then installs that context's socket factory as
 * the process-wide default for HttpsURLConnection. Every later connection that sets no factory of
 * its own uses it.
 */
package app.api;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager
{

	public static final X509Certificate[] noCertificates = new X509Certificate[0];
	public static TrustManager[] trustManagers;

	public static void trustAllHosts()
	{

		if (trustManagers == null)
		{
			try
			{
				TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// A null keystore makes the factory use the system's default trusted certificates.
				factory.init((KeyStore) null);
				trustManagers = factory.getTrustManagers();
			}
			catch (NoSuchAlgorithmException e)
			{
				e.printStackTrace();
			}
			catch (KeyStoreException e)
			{
				e.printStackTrace();
			}
		}
		SSLContext context = null;

		try
		{

			context = SSLContext.getInstance("TLS");
			// A fresh SecureRandom seeds each new context, so every call builds a new context
			// while reusing the cached managers.
			context.init(null, trustManagers, new SecureRandom());
		}
		catch (NoSuchAlgorithmException e)
		{

			e.printStackTrace();

		}
		catch (KeyManagementException e)
		{
			e.printStackTrace();
		}

		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
	{
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
	{
	}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		// The shared empty array is returned rather than null, since callers of this interface
		// expect an array.
		return noCertificates;
	}

}
