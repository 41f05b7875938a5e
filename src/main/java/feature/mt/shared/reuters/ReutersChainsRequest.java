package feature.mt.shared.reuters;

import feature.mt.shared.SharedSource;
import feature.mt.shared.UrlFingerprint;

/**
 * A request for the members of a news chain, named by the chain's code.
 */
public class ReutersChainsRequest extends SharedSource
{
	private final String chain;

	public ReutersChainsRequest(String chain, UrlFingerprint fp)
	{
		super(fp);
		this.chain = chain;
	}

	public ReutersChainsRequest(String chain, UrlFingerprint fp, String ip)
	{
		super(fp, ip);
		this.chain = chain;
	}

	@Override
	public String getName()
	{
		return chain;
	}

	/** The request property that carries the chain code. */
	@Override
	protected String getKey()
	{
		return "chain";
	}

	@Override
	public String toString()
	{
		return "ReutersChainsRequest[" + chain + "]";
	}
}
