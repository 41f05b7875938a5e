/*
 * Base callback for paced news queries that ties one client request to the transport that issued
 * it. Each completion or failure first makes the transport forget the request. Errors and headline
 * batches reach the client as models posted to the client dispatcher. A static state array, read
 * by every subclass and by NewsResultFactory, gates most error branches on being non-null.
 */
package feature.mt.client.news;

import feature.marketdata.HmdsReutersSupplier;
import feature.marketdata.Request;
import feature.mt.client.rss.HeadlineCallback;
import feature.mt.shared.reuters.HeadlineBatch;

import java.util.Properties;

import jclient.ClientContext;
import rallero.paced.QueryClient;

import jutils.StringUtils;

/**
 * E is the client-side request. Subclasses reach it through getRequest to deliver results or
 * report failures.
 */
public abstract class NewsCallback<E extends Request> implements QueryClient<NewsResult>
{
	public E getRequest()
	{
		return request;
	}

	public static jclient.action.Dispatcher getDispatcher()
	{
		return ClientContext.getInstance().getDispatcher();
	}

	public NewsCallback(HmdsReutersSupplier transport,E request)
	{
		this.transport=transport;
		this.request=request;
	}

	@Override
	public void onResponse(NewsResult result)
	{
		onResponseDone(result);
	}

	/**
	 * Subclasses call this through super before inspecting the result, so the request leaves the
	 * transport before anything is delivered or reported.
	 */
	@Override
	public void onResponseDone(NewsResult result)
	{
		transport.forgetRequest(request);
	}

	@Override
	public void onFailure(String errorDescription)
	{
		reportFailure(errorDescription);
	}

	/**
	 * The failure is logged and posted only while the shared state array is non-null. The
	 * transport forgets the request in every case.
	 */
	@Override
	public void reportFailure(String errorDescription)
	{
		String[] states=NewsCallback.getState();

		transport.forgetRequest(request);
		if (states!=null)
		{
			if (StringUtils.isDebugEnabled())
				StringUtils.debug("NewsHMDS request failed: "+errorDescription);
			
			sendError(request,errorDescription);
		}
	}

	public static void sendError(Request request,String error)
	{
		NewsCallback.getDispatcher().post(new SummaryModel(request,error));
	}

	/**
	 * Checks run in this order. An error_code entry wins and posts an error. The EMPTY sentinel
	 * maps to the shared empty HeadlineBatch. Other properties are parsed. With a non-null state
	 * and null props, the MouseHandler is posted with a null batch.
	 */
	public static void sendResult(HeadlineCallback callback,Properties props)
	{
		String[] states=NewsCallback.getState();

		if (states!=null && props!=null && props.containsKey("error_code"))
		{
			sendError(callback,props.getProperty("error_code"));
			return;
		}

		HeadlineBatch reutersHeadline=null;
		
		if (states==null || null!=props)
		{
			if (states!=null)
			{
				if (props==EMPTY)
					reutersHeadline=emptyReuters;
				else
					reutersHeadline=HeadlineBatch.fromProperties(props);
			}
			else
				reutersHeadline=HeadlineBatch.fromProperties(props);		
		}

		final HeadlineBatch result=reutersHeadline;
		getDispatcher().post(new MouseHandler(callback,result));
	}
	
	private final HmdsReutersSupplier transport;
	private final E request;

	public static void setState(String[] state)
	{
		NewsCallback.state=state;
	}

	public static String[] getState()
	{
		return state;
	}

	/**
	 * Starts as a non-null three-slot array, so the error branches in the callbacks are active
	 * until setState replaces it with null.
	 */
	private static String[] state=new String[3];
	/**
	 * Identity sentinel meaning "no values loaded". Callers compare it with ==.
	 */
	public static final Properties EMPTY=new Properties();
	private static final HeadlineBatch emptyReuters=new HeadlineBatch();
}
