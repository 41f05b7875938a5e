/*
 * Turns a raw HTTP response into a Properties set for the news callbacks. A response code of 200
 * or 413 with a body is decoded through TagRegistry, and the first zip entry is loaded as
 * properties. Other codes, empty bodies, missing entries and exceptions record an error_code entry
 * instead. getProperties returns the loaded values, or the shared EMPTY sentinel when nothing was
 * stored.
 */
package feature.mt.client.news;

import feature.adjustments.Versioned;
import feature.mt.shared.TagRegistry;
import trader.common.tag.Tags;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jutils.StringUtils;

public class NewsResultFactory implements NewsResult,Versioned
{
	@Override
	public Properties getProperties()
	{
		// An empty result is reported as NewsCallback.EMPTY, so the callbacks detect it by
		// identity rather than by size.
		if (NewsCallback.getState()==null || values.size()!=0)
			return values;
		else
			return NewsCallback.EMPTY;
	}

	/**
	 * With a non-null state, a null result also counts as the singleton.
	 */
	public static boolean isSingleton(NewsResult result)
	{
		if (NewsCallback.getState()!=null && result==null)
			return true;
		else
			return result==INSTANCE;
	}

	@Override
	public void handleResponse(String responseCode,byte[] data)
	{
		String[] states=NewsCallback.getState();
		
		try
		{
			switch (parseResponseCode(responseCode))
			{
				// With a non-null state, a 403 returns without recording anything, which later
				// reads as EMPTY.
				case 403:
					if (states!=null)
						return;

					values.put("error_code",Tags.REQUEST_FAILED.text());
					return;
					
				case 200:
				case 413:
					if (states==null || data.length>0)
					{
						data=TagRegistry.decode(data);

						if (states==null || data.length>0)
						{
							// the last two bytes are not part of the archive
							int len=data.length-2;
							// The decoded buffer loses its two trailing bytes, so 10 decoded bytes
							// give an 8-byte zip stream.
							ByteArrayInputStream bais=new ByteArrayInputStream(data,0,len);
							ZipInputStream zis=new ZipInputStream(bais);

							ZipEntry entry=zis.getNextEntry();

							if (states==null || null!=entry)
							{
								// Properties.load reads only the current entry's bytes, so later
								// entries in the archive are ignored.
								values.load(zis);
							}
							else
								values.put("error_code",Tags.NO_DATA.text());
						}
						else
							values.put("error_code",Tags.NO_DATA.text());
					}
					else
						values.put("error_code",Tags.NO_DATA.text());
					
					return;

				default:
					values.put("error_code",Tags.REQUEST_FAILED.text());					
			}
		}
		catch(Exception e)
		{
			StringUtils.error(e.getMessage());
			// The exception message becomes the error_code, with REQUEST_FAILED as the fallback
			// when the message is null.
			values.put("error_code",e.getMessage()!=null ? e.getMessage() : Tags.REQUEST_FAILED.text());
		}
	}

	/**
	 * Unparsable text yields 500, which reaches the default branch and is stored as
	 * REQUEST_FAILED.
	 */
	private static int parseResponseCode(String txt)
	{
		int result=HttpURLConnection.HTTP_INTERNAL_ERROR;
		
		try
		{
			result=Integer.parseInt(txt);
		}
		catch(Exception e)
		{
			StringUtils.error("Error parsing responce code from "+txt);
		}
		
		return result;
	}

	public static NewsResultFactory INSTANCE=new NewsResultFactory();

	/**
	 * Shared by all calls on this instance, so repeated handleResponse calls add to the same set,
	 * including INSTANCE.
	 */
	private final Properties values=new Properties();
}
