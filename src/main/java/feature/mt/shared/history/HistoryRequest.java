package feature.mt.shared.history;

import feature.mt.shared.SharedSource;
import feature.mt.shared.UrlFingerprint;

/**
 * A request for the news history of one contract, named by its contract id: the older form of
 * history query, which the news routes no longer serve.
 */
public class HistoryRequest extends SharedSource
{
	private final String conid;

	public HistoryRequest(String conid, UrlFingerprint fp)
	{
		super(fp);
		this.conid = conid;
	}

	public HistoryRequest(String conid, UrlFingerprint fp, String ip)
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
		return "HistoryRequest[" + conid + "]";
	}
}
