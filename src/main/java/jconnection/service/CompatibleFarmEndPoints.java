/*
 * Parses up to three slash-separated host/farm/port strings from a FIX field reader into plain
 * fields read through getters. Market data, HMDS and secdef values come from tags 6145, 6171 and
 * 8008, and the market data port can also come from tag 6146. All parsing happens in the
 * constructor; afterwards the object is only read, compared by value and printed. Parts that are
 * not given stay null or zero.
 */
package jconnection.service;

import java.util.StringTokenizer;

import jfix.FixFieldReader;

import jutils.StringUtils;

/**
 * Contains market data (Conman), HMDS and secdef hosts along with their farms and ports.
 * Any host names may be null if not specified.
 */

public class CompatibleFarmEndPoints
{
	public String getMd()
	{
		return md;
	}

	public String getMdFarm()
	{
		return mdFarm;
	}

	public int getMdPort()
	{
		return mdPort;
	}

	public String getHmds()
	{
		return hmds;
	}

	public String getHmdsFarm()
	{
		return hmdsFarm;
	}

	public int getHmdsPort()
	{
		return hmdsPort;
	}

	public String getSecdef()
	{
		return secdef;
	}

	public String getSecdefFarm()
	{
		return secdefFarm;
	}

	public int getSecdefPort()
	{
		return secdefPort;
	}

	private String md;
	private String mdFarm;
	private int mdPort; // Conman port

	public String hmds;
	private String hmdsFarm;
	private int hmdsPort;

  public String secdef;
  private String secdefFarm;
  private int secdefPort;

	/**
	 * Integer.parseInt throws NumberFormatException on a non-numeric port token, and that
	 * exception escapes the constructor.
	 */
	public CompatibleFarmEndPoints(FixFieldReader r)
	{
		mdPort = r.getInt(6146);
		// each end point value has the form host/farm[/port]
		String mdHosts = r.getString(6145);
		if (StringUtils.isNotEmpty(mdHosts)) {
			// StringTokenizer treats consecutive slashes as one and yields no empty tokens, so
			// "hostA//4001" gives only two tokens and 4001 becomes the farm.
			StringTokenizer tokenizer = new StringTokenizer(mdHosts, "/");
			if (tokenizer.hasMoreTokens()) {
				md = tokenizer.nextToken();
				if (tokenizer.hasMoreTokens()) {
					mdFarm = tokenizer.nextToken();
					int mdPortBackup = mdPort;
					// the port is read from the value only while it is still Integer.MAX_VALUE
					if (mdPortBackup == Integer.MAX_VALUE) {
						if (tokenizer.hasMoreTokens()) {
							// For "hostA/farmB/4001" with Integer.MAX_VALUE from tag 6146, md is
							// hostA, mdFarm farmB and mdPort 4001; with any other tag value a
							// third token is ignored.
							mdPort = Integer.parseInt(tokenizer.nextToken());
						} else {
							// Missing parts are only logged: fields already set keep their values
							// and construction goes on.
							StringUtils.logError("There is no conman port in " + mdHosts);
						}
					}
				} else
					StringUtils.logError("There is no farm in " + mdHosts);
			} else
				StringUtils.logError("There is no conman host in " + mdHosts);
		}
		// HMDS and secdef tokens are taken by position without logging, so a value holding only a
		// host leaves the farm null and the port 0.
		mdHosts = r.getString(6171);
		if (StringUtils.isNotEmpty(mdHosts)) {
			StringTokenizer tokenizer = new StringTokenizer(mdHosts, "/");
			if (tokenizer.hasMoreElements()) {
				hmds = tokenizer.nextToken();
			}
			if (tokenizer.hasMoreElements()) {
				hmdsFarm = tokenizer.nextToken();
			}
			if (tokenizer.hasMoreElements()) {
				hmdsPort = Integer.parseInt(tokenizer.nextToken());
			}
		}
		mdHosts = r.getString(8008);
		if (StringUtils.isNotEmpty(mdHosts)) {
		    StringTokenizer tokenizer = new StringTokenizer(mdHosts, "/");
		    if (tokenizer.hasMoreElements()) {
		      secdef = tokenizer.nextToken();
		    }
		    if (tokenizer.hasMoreElements()) {
		      secdefFarm = tokenizer.nextToken();
		    }
		    if (tokenizer.hasMoreElements()) {
		      secdefPort = Integer.parseInt(tokenizer.nextToken());
		    }
		}
	}

	/** @return true if both market data host and HMDS host are specified */

	public boolean hasMdAndHmds()
	{
		return StringUtils.isNotEmpty(md) && StringUtils.isNotEmpty(hmds);
	}

	/**
	 * Both operands of || test the same pair of fields, so the result is true only when host and
	 * farm are both non-empty; the port is not considered.
	 */
	public boolean hasSecdef()
	{
	  return (StringUtils.isNotEmpty(secdef) && StringUtils.isNotEmpty(secdefFarm)) ||
	      (StringUtils.isNotEmpty(secdefFarm) && StringUtils.isNotEmpty(secdef));
	}

	/**
	 * Depends only on the market data host, which stays null when tag 6145 is empty or has no
	 * tokens.
	 */
	public boolean isMdLocal()
	{
		return Checks.isLocalHost(md);
	}

	@Override
	public String toString()
	{
		// Absent hosts print as "null" and each host is joined to its port with a colon, for
		// example "hmds=null:0" when tag 6171 was empty.
		final StringBuilder builder = new StringBuilder();
		builder.append("CompatibleFarmEndPoints [");
		builder.append("md=");
		builder.append(md).append(":").append(mdPort);
		builder.append(", ").append("mdFarm=")
				.append(mdFarm);
		builder.append(", ");
		builder.append("hmds=");
		builder.append(hmds).append(":").append(hmdsPort);
		builder.append(", hmdsFarm=").append(hmdsFarm);
		builder.append(", ");
		builder.append("secdef=");
		builder.append(secdef).append(":").append(secdefPort);
		builder.append(", secdefFarm=").append(secdefFarm);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public int hashCode()
	{
		// Combines all nine fields in the same order equals compares them, with null strings
		// contributing 0, so equal objects get equal hashes.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((hmds == null) ? 0 : hmds.hashCode());
		result = prime * result + hmdsPort;
		result = prime * result + ((hmdsFarm == null) ? 0 : hmdsFarm.hashCode());
		result = prime * result + ((md == null) ? 0 : md.hashCode());
		result = prime * result + mdPort;
		result = prime * result + ((mdFarm == null) ? 0 : mdFarm.hashCode());
		result = prime * result + ((secdef == null) ? 0 : secdef.hashCode());
		result = prime * result + secdefPort;
		result = prime * result + ((secdefFarm == null) ? 0 : secdefFarm.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact same class rather than instanceof, so a subclass instance never
		// equals a plain one.
		if (getClass() != obj.getClass()) {
			return false;
		}
		CompatibleFarmEndPoints other = (CompatibleFarmEndPoints)obj;
		if (hmds == null) {
			if (other.hmds != null)
				return false;
		} else if (!hmds.equals(other.hmds))
			return false;
		if (hmdsPort != other.hmdsPort)
			return false;
		if (hmdsFarm == null) {
			if (other.hmdsFarm != null)
				return false;
		} else if (!hmdsFarm.equals(other.hmdsFarm))
			return false;
		if (md == null) {
			if (other.md != null)
				return false;
		} else if (!md.equals(other.md))
			return false;
		if (mdPort != other.mdPort)
			return false;
		if (mdFarm == null) {
			if (other.mdFarm != null)
				return false;
		} else if (!mdFarm.equals(other.mdFarm))
			return false;
		if (secdef == null) {
			if (other.secdef != null)
				return false;
		} else if (!secdef.equals(other.secdef))
			return false;
		if (secdefPort != other.secdefPort)
			return false;
		if (secdefFarm == null) {
			if (other.secdefFarm != null)
				return false;
		} else if (!secdefFarm.equals(other.secdefFarm))
			return false;
		return true;
	}
}
