/*
 * Base for a configured server source. It holds a url key and fingerprint provider, an ip slot,
 * extra properties, an enabled flag and a response handler. toProperties writes these in a flat
 * Properties form, with the name stored under a subclass-chosen key.
 */
package feature.mt.shared;

import java.util.Properties;

public abstract class SharedSource implements ServerSource
{
	@Override
	public UrlFingerprint getUrlProvider()
	{
		return this.urlProvider;
	}

	/** Same as getUrlProvider. */
	public UrlFingerprint getUrlFingerprint()
	{
		return this.urlProvider;
	}

	@Override
	public String getIp()
	{
		return this.ip;
	}

	/**
	 * The source named in the ip slot, for content made with its source list there (news tag
	 * sets); null when none is set.
	 */
	public SourceInfo getSource()
	{
		return this.ip == null || this.ip.isEmpty() ? null : new SourceInfo(this.ip);
	}

	public Properties getExtras()
	{
		return this.extras;
	}

	public boolean isEnabled()
	{
		return this.enabled;
	}

	public ResponseSink getHandler()
	{
		return this.handler;
	}

	@Override
	public abstract String getName();

	/**
	 * Property name under which toProperties stores getName().
	 */
	protected abstract String getKey();

	@Override
	public void setUrlProvider(UrlFingerprint urlProvider)
	{
		this.urlProvider=urlProvider;
	}	

	@Override
	public void setIp(String ip)
	{
		this.ip=ip;
	}

	public void setEnabled(boolean value)
	{
		this.enabled=value;
	}

	public void setHandler(ResponseSink handler)
	{
		this.handler=handler;
	}

	public SharedSource(UrlFingerprint urlProvider)
	{
		this.urlProvider=urlProvider;
	}

	public SharedSource(UrlFingerprint urlProvider,String ip)
	{
		this(urlProvider);
		this.ip=ip;
	}

	@Override
	public Properties toProperties()
	{
		int boo=AccountSpecs.getMode();
		
		String name=getName();
		Properties props=new Properties();

		// Extras are copied first, so the name key, url_key, fingerprint and ip overwrite any
		// extras with the same names.
		props.putAll(extras);

		String token;

		props.setProperty(getKey(),name);

		// The url fields are written only with a nonzero mode and a provider present. A null url
		// key or fingerprint is written as "".
		if (boo!=0 && this.urlProvider!=null)
		{
			token="";

			if (boo==0 || this.urlProvider.getUrlKey()!=null)
				token=this.urlProvider.getUrlKey();

			props.setProperty("url_key",token);

			token="";

			if (boo==0 || this.urlProvider.getFingerprint()!=null)
				token=this.urlProvider.getFingerprint();

			props.setProperty("fingerprint",token);
		}

		if (boo!=0 && this.ip!=null)
		{
			props.setProperty("ip",this.ip);
		}

		return props;
	}

	private UrlFingerprint urlProvider;
	private String ip;
	/**
	 * Returned as-is by getExtras, so entries added by callers appear in every later toProperties
	 * call.
	 */
	private final Properties extras=new Properties();
	private boolean enabled;
	private ResponseSink handler;
}
