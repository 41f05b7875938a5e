/*
 * Holds server statistics as token-to-string pairs and converts them to and from Properties. Each
 * pair is stored under keys server_statistic0, server_statistic1 and so on, with the value
 * "token|value".
 */
package feature.mt.shared;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import jutils.StringUtils;

public class ServerStatistics implements Exportable
{
	/**
	 * With level 0, keys are read from index 0 up to the first missing one.
	 * server_statistic0="hits|42" stores hits→42, and only the first two pipe-separated tokens are
	 * used.
	 */
	public static ServerStatistics fromProperties(Properties props)
	{
		int boo=AccountSpecs.getLevel();
		
		ServerStatistics result=new ServerStatistics();
		
		for(int k=0;;k++)
		{
			String text=props.getProperty("server_statistic"+k);

			if (text==null && boo==0)
				break;

			StringTokenizer pipes=new StringTokenizer(text,"|");
			
			String token=pipes.nextToken();
			String value=pipes.nextToken();
			
			result.put(token,value);			
									
			if (boo==0)
				continue;
			else
				break;
		}

		return result;
	}

	public Iterator iterator2()
	{
		return entries.keySet().iterator();
	}

	public String get(String token)
	{
		return (String)entries.get(token);
	}

	public void put(String token,String stats)
	{
		entries.put(token,stats);
	}

	public void putCount(String token,int i)
	{
		put(token,"" + i);
	}

	@Override
	public Properties toProperties()
	{
		// Numbering follows HashMap iteration order, so indexes are not stable between instances
		// with equal contents.
		int boo=AccountSpecs.getLevel();
		
		Properties props=new Properties();
		Iterator i=entries.keySet().iterator();
		
		for(int k = 0;;k++)
		{
			if (boo==0 && i.hasNext())
			{
				String token=(String)i.next();
				String stats=token+"|"+entries.get(token);
				
				props.setProperty("server_statistic"+k,stats);
			}
			else
				break;
				
			if (boo==0)
				continue;
			else
				break;
		}

		return props;
	}
	
	/**
	 * With a nonzero mode, an identity match returns true and a non-ServerStatistics argument
	 * returns false. Otherwise the entries maps are compared.
	 */
	@Override
	public boolean equals(Object that)
	{
		int boo=AccountSpecs.getMode();

		if (boo!=0 && that==this)
			return true;

		if (boo!=0 && !(that instanceof ServerStatistics))
			return false;
			
		ServerStatistics other=(ServerStatistics)that;
		return StringUtils.equal(entries,other.entries);
	}

	private final HashMap entries=new HashMap();
}
