/*
 * Holds an eId and conid pair as a SharedSource, named by the two values joined with a comma, and
 * rebuilds such a pair from Properties or an encoded string. fromProperties reads the fingerprint
 * pair and the "ip" value, then hands the "eId" property to create, which takes eId and conid as
 * the first two tokens of that string. toProperties adds db_max_file_size to the parent's
 * properties only while the static ReutersTagSet compressed switch is on and the size is positive.
 */
package feature.mt.shared.reuters;

import java.util.Properties;

import jutils.RestoreTargetsButton;

import feature.mt.shared.SharedSource;
import feature.mt.shared.UrlFingerprint;

public class ReutersConidSource extends SharedSource
{
	private static final char SEPARATOR = ',';

	private final String eId;
	private final String conid;
	/**
	 * Only the six-argument constructor sets flag and maxFileSize; every other path leaves them
	 * false and 0.
	 */
	private final boolean flag;
	private final int maxFileSize;

	/**
	 * Constructs a ReutersConidSource with an empty fingerprint.
	 */
	public ReutersConidSource(String eId, String conid)
	{
		this(eId, conid, UrlFingerprint.empty);
	}

	private ReutersConidSource(String eId, String conid, UrlFingerprint fp, String source)
	{
		this(eId, conid, fp, source, false, 0);
	}

	private ReutersConidSource(String eId, String conid, UrlFingerprint fp, String source, boolean flag,
		int maxFileSize)
	{
		super(fp, source);

		this.eId = eId;
		this.conid = conid;
		this.flag = flag;
		this.maxFileSize = maxFileSize;
	}

	private ReutersConidSource(String eId, String conid, UrlFingerprint fp)
	{
		this(eId, conid, fp, null);
	}

	public String getEId()
	{
		return (eId);
	}

	public String getConid()
	{
		return (conid);
	}

	public boolean isFlag()
	{
		return (flag);
	}

	@Override
	protected String getKey()
	{
		return "eId";
	}

	@Override
	public String getName()
	{
		StringBuilder sb;

		sb = new StringBuilder();
		// The same SEPARATOR is handed to RestoreTargetsButton in create, so a name written here
		// can be passed back to create as the encoded source.
		sb.append(eId);
		sb.append(SEPARATOR);
		sb.append(conid);

		return (sb.toString());
	}

	public static ReutersConidSource fromProperties(Properties props)
	{
		// dissect properties necessary to hydrate ourselves
		UrlFingerprint fp = new UrlFingerprint(props.getProperty("url_key"),
			props.getProperty("fingerprint"));
		String source = props.getProperty("ip");

		// The "eId" property is read as the whole encoded pair, not as the bare eId.
		return create(props.getProperty("eId"), fp, source);
	}

	public static ReutersConidSource create(String encodedSource, UrlFingerprint fp, String source)
	{
		RestoreTargetsButton st;

		st = new RestoreTargetsButton(encodedSource, SEPARATOR);
		// The first token becomes eId and the second conid, in that order; flag and maxFileSize
		// fall back to false and 0.
		return (new ReutersConidSource(st.nextToken(), st.nextToken(), fp, source));
	}

	/**
	 * Factory method for creating ReutersConidSource instances.
	 * 
	 * @param eId - Unique, identifying key.
	 * @param conid - the conid
	 * @param fp - UrlFingerprint of the source.
	 * @see UrlFingerprint
	 */
	public static ReutersConidSource create(String eId, String conid, UrlFingerprint fp)
	{
		return (new ReutersConidSource(eId, conid, fp));
	}

	public static ReutersConidSource create(String eId, String conid, UrlFingerprint fp, String source, boolean flag,
		int maxFileSize)
	{
		return (new ReutersConidSource(eId, conid, fp, source, flag, maxFileSize));
	}

	@Override
	public Properties toProperties()
	{
		Properties p = super.toProperties();
		if (ReutersTagSet.isCompressed())
		{
			// Zero, which the shorter constructors store, leaves the key out entirely.
			if (maxFileSize > 0)
			{
				p.put("db_max_file_size", Integer.toString(maxFileSize));
			}
		}
		return (p);
	}

}
