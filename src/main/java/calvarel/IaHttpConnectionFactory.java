/*
 * Creates numbered connections to the IA HTTP service, trying the newer client first and falling
 * back to the legacy one, and reads the service URL from properties.
 */
package calvarel;

import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.log.LogWriter;
import calvarel.ia.http.LegacyIaHttpConnection;
import calvarel.ia.http.NewIaHttpConnection;

import java.net.MalformedURLException;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

@DontObfuscate
public class IaHttpConnectionFactory
{
	public static final String URL_PROPERTY_KEY = "URL"; //$NON-NLS-1$

	private static final AtomicLong connectionCounter = new AtomicLong(0);

	private IaHttpConnectionFactory()
    {

	}

	public static IaHttpConnectionIf createConnection()
    {
		// The id is drawn before either attempt, so if the new client fails, the legacy connection
		// receives that same number.
		long id = connectionCounter.getAndIncrement();
		if (isNewClientSupported())
        {
			try
            {
				return new NewIaHttpConnection(id);
			}
			catch (Exception e)
            {
				// The exception is only logged, and control falls through to the legacy
				// connection.
				LogWriter.Error(IaHttpConnectionFactory.class, e);
			}
		}

		return new LegacyIaHttpConnection(id);
	}

	private static boolean isNewClientSupported()
    {
		return true;
	}

	public static String getUrlString(Properties property) throws MalformedURLException
    {
		String urlpart = property.getProperty(URL_PROPERTY_KEY);
    // A missing URL throws only while Directory holds a non-null tag; with a null tag, a null
    // string is returned.
    if (Directory.getTag() != null && urlpart == null)
    {
      throw new MalformedURLException("Missing URL!");
    }

		return urlpart;
	}

	public static void logMessage(String key, String bundle)
	{
		LogWriter.Info(IaHttpConnectionFactory.class, key, bundle);
	}
}
