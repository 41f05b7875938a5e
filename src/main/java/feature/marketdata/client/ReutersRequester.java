/*
 * Sends one news command over a given socket and hands the reply to a callback. Each public
 * request method wraps its callback in a FinancialValue, calls exchange with a command name and
 * the request's properties, then passes the holder to FinancialValue.deliver. Any exception on
 * that path becomes a cb.onError call with the exception's string. exchange picks the wire format
 * from the hmds flag, and picks either raw-byte streaming or a zipped Properties reply from the
 * callback holder. The deliver helpers map a reply's keys to callback methods, always checking
 * error codes before the expected content keys.
 */
package feature.marketdata.client;

import feature.marketdata.SummaryModel;
import feature.mt.client.rss.ArticleCallback;
import feature.mt.client.rss.ChainsCallback;
import feature.mt.client.rss.HeadlineCallback;
import feature.mt.client.rss.HistoryCallback;
import feature.mt.client.rss.MoreCallback;
import feature.mt.client.rss.PdfCallback;
import feature.mt.client.rss.TextCallback;
import feature.mt.client.rss.TopCallback;
import feature.mt.shared.PdfDecoder;
import feature.mt.shared.reuters.ArticleDetailsParser;
import feature.mt.shared.reuters.HeadlineParser;
import feature.mt.shared.reuters.ReutersChainsRequest;
import feature.mt.shared.reuters.ReutersConidSource;
import feature.mt.shared.reuters.ReutersHeadlineRequest;
import feature.mt.shared.reuters.ReutersPdfRequest;
import feature.mt.shared.reuters.ReutersSentimentsRequest;
import feature.mt.shared.reuters.ReutersTagSet;
import feature.mt.shared.reuters.ReutersTextRequest;
import feature.mt.shared.reuters.StatisticsRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipInputStream;

import jutils.StringUtils;

/**
 * Center class to communicate and request to Reuters Cache (rss).
 */
public class ReutersRequester
{
	/**
	 * Shared by every streaming exchange as its response, and returned as the same instance by
	 * getSessionProperties, so all callers see one object.
	 */
	private static final Properties sessionProperties = new Properties();
	
	/**
	 * The other request methods repeat this pattern with a different command string and callback
	 * type.
	 */
	public static void requestTop(Socket socket, ReutersTagSet req, TopCallback cb, boolean hmdsSession) {
		try {
			FinancialValue rrh = new FinancialValue(cb, null);
			exchange(socket, "top", req.toProperties(), rrh,  hmdsSession );
			FinancialValue.deliver(rrh, cb);
		} catch (Exception e) {
			cb.onError(e.toString());
		}
	}
	
	public static void requestHistory(Socket socket, ReutersTagSet req, HistoryCallback cb, boolean hmdsSession) {
		try {
			FinancialValue rrh = new FinancialValue(cb, null);
			exchange(socket, "history", req.toProperties(), rrh,  hmdsSession );
			FinancialValue.deliver(rrh, cb);
		} catch (Exception e) {
			cb.onError(e.toString());
		}
	}

	public static void requestHeadline(Socket socket, ReutersHeadlineRequest req, HeadlineCallback cb, boolean hmdsSession) {
		try {
			FinancialValue rrh = new FinancialValue(cb, null);
			exchange(socket, "headline", req.toProperties(), rrh,  hmdsSession );
			FinancialValue.deliver(rrh, cb);
		} catch (Exception e) {
			cb.onError(e.toString());
		}
	}

	public static void requestMore(Socket socket, ReutersTagSet req, MoreCallback cb, boolean hmdsSession) {
		try {
			FinancialValue rrh = new FinancialValue(cb, null);
			exchange(socket, "more", req.toProperties(), rrh,  hmdsSession );
			FinancialValue.deliver(rrh, cb);
		} catch (Exception e) {
			cb.onError(e.toString());
		}
	}

	public static void requestText(Socket socket, ReutersTextRequest req, TextCallback cb, boolean hmdsSession) {
		try {
			FinancialValue rrh = new FinancialValue(cb, null);
			exchange(socket, "text", req.toProperties(), rrh,  hmdsSession );
			FinancialValue.deliver(rrh, cb);
		} catch (Exception e) {
			cb.onError(e.toString());
		}
	}
	
	public static void requestChains(Socket socket, ReutersChainsRequest req, ChainsCallback cb, boolean hmdsSession) {
		try {
			FinancialValue rrh = new FinancialValue(cb, null);
			exchange(socket, "chains", req.toProperties(), rrh,  hmdsSession );
			FinancialValue.deliver(rrh, cb);
		} catch (Exception e) {
			cb.onError(e.toString());
		}
	}
	
	public static void requestPdf(Socket socket, ReutersPdfRequest req, PdfCallback cb, boolean hmdsSession) {
		try {
			FinancialValue rrh = new FinancialValue(cb, null);
			exchange(socket, "pdf", req.toProperties(), rrh,  hmdsSession );
			FinancialValue.deliver(rrh, cb);
		} catch (Exception e) {
			cb.onError(e.toString());
		}
	}

	public static void requestArticleFile(Socket socket, ReutersConidSource req, ArticleCallback cb, boolean hmdsSession) {
		try {
			FinancialValue rrh = new FinancialValue(cb, null);
			exchange(socket, "article_file", req.toProperties(), rrh,  hmdsSession );
			FinancialValue.deliver(rrh, cb);
		} catch (Exception e) {
			cb.onError(e.toString());
		}
	}

    public static void requestSentiments(Socket socket,
            ReutersSentimentsRequest req, SentimentsCallback cb, boolean hmdsSession) {
        try {
            FinancialValue rrh = new FinancialValue(cb, null);
            exchange(socket, "sentiments", req.toProperties(), rrh,  hmdsSession );
            // Unlike the other methods, this one also passes the request to deliver along with the
            // callback.
            FinancialValue.deliver(rrh, req, cb);
        } catch (Exception e) {
            cb.onError(e.toString());
        }
    }
    
    public static void requestStatistics(Socket socket, StatisticsRequest req, SummaryModel cb, boolean hmdsSession) {
        try {
            FinancialValue rrh = new FinancialValue(cb, null);
            // The hmds flag is passed as false whatever hmdsSession holds. The request is
            // therefore sent in Properties format with output shutdown, and exchange does not
            // close the socket.
            exchange(socket, "statistics", req.toProperties(), rrh,  false);
            FinancialValue.deliver(rrh, cb);
        } catch (Exception e) {
            cb.onError(e.toString());
        }
    }
	/**
	 * Writes the request, then reads the whole reply. In HMDS mode the socket is closed on success
	 * and on IOException; otherwise the caller keeps ownership of it.
	 */
	private static void exchange(Socket s, String cmd, Properties p, FinancialValue callback, boolean hmds) throws IOException 
	{
		// Overwrites any cmd the request's own properties carried, so the method's command always
		// wins.
		p.setProperty("cmd", cmd);
		if (!p.containsKey("ip")) {
			p.setProperty("ip", "TestIP");
		}
		// In HMDS mode the request is a single query line built by buildQuery, followed by an
		// empty line that ends the request.
		if (hmds) {
			p.setProperty("zip", "true");
			p.setProperty("DIRECT", "TRUE");
			StringBuilder b = new StringBuilder(buildQuery(p));
			b.append('\n');
			b.append('\n');
		
			OutputStream o = s.getOutputStream();
			o.write(b.toString().getBytes());
			o.flush();	
		}
		else {
			// Send the request
			DataOutputStream phpOutputStream = new DataOutputStream(s.getOutputStream());
			// The request is written in the Properties text format. Shutting down the output half
			// gives the server end of stream, while the input half stays open for the reply.
			p.store(phpOutputStream, null);
			// We're done writing to the socket 
			s.shutdownOutput();
		}
				
		// Covers only the read side, so a failed read still closes an HMDS socket before the
		// exception reaches the caller's onError.
		try {
		InputStream i = s.getInputStream();
		if (FinancialValue.isStreaming(callback)) 
		{
		    int bufferSize = 1024;
		    
			// getNextEntry moves to the first zip entry, and later reads stop at that entry's end,
			// so any further entries are ignored.
			if (FinancialValue.isZipped(callback)) {
                // Read the headline(s) from the server.
                ZipInputStream zis = new ZipInputStream(i);
                zis.getNextEntry();
                i = zis;          
            }
            
            // Each read copies at most 1024 bytes until read returns -1, which needs the server to
            // end the stream. A 2500-byte body therefore takes at least three reads.
            byte[] buffer = new byte[bufferSize];  
            int bytesRead;
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            
            while ((bytesRead = i.read(buffer, 0, buffer.length)) != -1) {
                bo.write(buffer, 0, bytesRead);
            }
            
            bo.flush();
            // The body is fully buffered before the socket is closed, so closing cannot cut off
            // the copy to the callback's output.
            if (hmds) {
            	try {
            		s.close();
            	} catch (Exception e) {
            		StringUtils.error("Could not close socket", e);
            	}
            }
            OutputStream fo = FinancialValue.getOutput(callback);
		    fo.write(bo.toByteArray());
		    fo.flush();
		    
            // A streamed body has no properties of its own, so the shared sessionProperties
            // instance stands in as the response.
            callback.setResponse(sessionProperties);
		    return;
		}
		// The non-streaming reply is always read as a zip from the raw socket stream, whatever
		// isZipped says. Only its first entry is loaded.
		Properties response = new Properties();
		ZipInputStream zis = new ZipInputStream(s.getInputStream());
		zis.getNextEntry();
		response.load(zis);
		if (hmds) {
			try {
				s.close();
			} catch (Exception e) {
				StringUtils.error("Could not close socket", e);
			}
		}
		
		// The response is now in the properties (response)
		callback.setResponse(response);
		} catch (IOException e) {
			// A non-HMDS socket stays open here. Rethrowing lets the calling request method report
			// the failure through onError.
			if (hmds) {
				try {
					s.close();
				} catch (Exception ce) {
					StringUtils.error("Could not close socket", ce);
				}
			}
			throw e;
		}
	}
	
	  /**
     * Converts <code>Properties</code> p to a query line, skipping the crid entry.
     * @return the query String
     */
    public static String buildQuery(Properties p)
    {
        // Builds query= followed by name="value"; for each property, e.g. cmd top and ip x give
        // query=cmd="top";ip="x";. Order follows Properties enumeration, which need not match
        // insertion order.
        StringBuilder b = new StringBuilder("query");
        b.append('=');

        Enumeration<?> propNames = p.propertyNames();

        while (propNames.hasMoreElements())
        {
            String name = propNames.nextElement().toString();
            // crid is kept out of the query line, but it stays in the Properties object.
            if (StringUtils.isEqual(name, "crid")){
                continue;
            }
            b.append(name);
            b.append('=');
            b.append("\"");
            b.append(p.getProperty(name));
            b.append("\";");
           
        }

        return b.toString();
    }
	
	public static void deliverArticle(Properties arg0, ArticleCallback client) 
    {
        // error_code is checked first, so a reply holding both an error and headlines still goes
        // to onError with that code.
        if (arg0 != null && arg0.containsKey("error_code")) {
            client.onError(arg0.getProperty("error_code")); 
        } else if ( (arg0 == null) || (!arg0.containsKey("h"))) {
            client.onError("No article was retrieved");
        } else {
            client.onHeadlines(HeadlineParser.parseHeadlines(arg0));
        }
    }
    
    public static void deliverPdf(Properties arg0, ArticleCallback client) 
    {
        if (arg0 != null && arg0.containsKey("error_code")) {
            client.onError(arg0.getProperty("error_code")); 
        } else if (arg0 == null || !arg0.containsKey("pdf")) {
            client.onError("Invalid response");             
        } else {
            // Uses get, not getProperty, because getProperty returns null for non-String values. A
            // pdf entry stored as a String would fail this cast.
            client.onPdf((byte[]) arg0.get("pdf"));
        }
    }

    public static void deliverArticleOrChains(Properties arg0, ArticleCallback client)
    {
        // The 413 check comes before the general error_code branch, so that code reaches
        // onRequestedEntityTooLarge and never onError.
        if (arg0 != null && hasRequestTooLargeError(arg0))
        {
            client.onRequestedEntityTooLarge();
        }
        else if (arg0 != null && arg0.containsKey("error_code"))
        {
            client.onError(arg0.getProperty("error_code"));
        }
        else if (arg0 == null || !arg0.containsKey("cmd"))
        {
            client.onError("Invalid response");
        }
        else
        {
            String cmd = arg0.getProperty("cmd");

            if (StringUtils.isEqual(cmd, "pdf") && arg0.containsKey("pdf"))
            {
                // Here the pdf value is a String decoded by PdfDecoder, unlike deliverPdf, which
                // expects bytes already decoded.
                client.onPdf(PdfDecoder.decode(arg0
                        .getProperty("pdf")));
            }
            else if (StringUtils.isEqual(cmd, "chains") && arg0.containsKey("h"))
            {
                client.onHeadlines(HeadlineParser.parseHeadlines(arg0));
            }
            else if (!StringUtils.isEqual(cmd, "details") || !arg0.containsKey("h"))
            {
                client.onError("No article was retrieved");
            }
            else
            {
                client.onArticle(ArticleDetailsParser.parse(arg0));
            }
        }
    }

    private static boolean hasRequestTooLargeError(Properties arg0)
    {
        // An exact string comparison with "413", so a value such as " 413" does not match.
        return arg0.containsKey("error_code") && Integer.toString(413)
                .equals(arg0.getProperty("error_code"));
    }

    public static void deliverMappedValues(SentimentsCallback cb, List<String> keys, List<String> values){
        // A size mismatch rejects the whole reply, and no partial map is delivered.
        if (keys.size() != values.size()){
            cb.onError("Response has invalid number of values");
            return;
        }
        HashMap<String,String> result = new HashMap<String,String>();
        // Keys and values pair by index. A repeated key keeps its last value, e.g. keys a, a with
        // values 1, 2 give a=2.
        for (int i=0;i<keys.size();i++){
            result.put(keys.get(i), values.get(i));
        }
        cb.onSentiments(result);
    }

    /**
     * Package-private access to the shared instance itself, not a copy.
     */
    static Properties getSessionProperties() {
    	return sessionProperties; 
    }
}
