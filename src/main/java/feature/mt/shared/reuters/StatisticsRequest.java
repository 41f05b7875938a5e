package feature.mt.shared.reuters;

import feature.mt.shared.SharedSource;
import feature.mt.shared.UrlFingerprint;

/**
 * A request for the news statistics of one contract, named by its contract id.
 */
public class StatisticsRequest extends SharedSource
{
	private final String conid;

	public StatisticsRequest(String conid, UrlFingerprint fp)
	{
		super(fp);
		this.conid = conid;
	}

	public StatisticsRequest(String conid, UrlFingerprint fp, String ip)
	{
		super(fp, ip);
		this.conid = conid;
	}

	@Override
	public String getName()
	{
		return conid;
	}

	/** The request property that carries the contract id. */
	@Override
	protected String getKey()
	{
		return "conid";
	}

	@Override
	public String toString()
	{
		return "StatisticsRequest[" + conid + "]";
	}
}
