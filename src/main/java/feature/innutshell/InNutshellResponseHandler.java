/*
 * Receives responses from the dispatcher the service builds and routes them by response id, moving
 * each handled event onto the service's executor before touching shared state. Count,
 * notification-update and badge messages go to the active subscription's observer. Configuration,
 * mark-disclaimer, preference and disclaimer messages complete the matching pending request
 * future, and a named value fails it. Indexed, done and HtmlrResponse events are dropped. Futures
 * are taken out of the service's pending map as they resolve, so each completes at most once.
 */
package feature.innutshell;

import feature.fyi.lib.json.JsonEncoder;
import feature.fyi.lib.json.JsonEncoding;
import feature.fyi.lib.model.AbstractPreferenceMessage;
import feature.fyi.lib.model.BadgeUpdateMessage;
import feature.fyi.lib.model.ConfigurationRequestMessage;
import feature.fyi.lib.model.CountMessage;
import feature.fyi.lib.model.DisclaimerMessage;
import feature.fyi.lib.model.DoneMessage;
import feature.fyi.lib.model.HtmlrResponse;
import feature.fyi.lib.model.JsonEventWriter;
import feature.fyi.lib.model.MarkDisclaimerResult;
import feature.fyi.lib.model.NotificationUpdateMessage;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ScheduledExecutorService;

class InNutshellResponseHandler implements JsonEventWriter<String>
{
	/**
	 * Service whose executor, pending-request map and current subscription every handler method
	 * reads through static accessors.
	 */
	final InNutshellService service;

	private InNutshellResponseHandler(InNutshellService service)
	{
		this.service = service;
	}

	/*============================================================================================*/
	/*= public												     =*/
	/*============================================================================================*/

	@Override
	public void writeMessage(CountMessage greetingMessage, String responseId)
	{
		dispatchToSubscription(greetingMessage, responseId);
	}

	@Override
	public void writeOptions(NotificationUpdateMessage subscribedMessage, String responseId)
	{
		dispatchToSubscription(subscribedMessage, responseId);
	}

	@Override
	public void writePayload(BadgeUpdateMessage errorMessage, String responseId)
	{
		dispatchToSubscription(errorMessage, responseId);
	}

	@Override
	public void writeIndexed(JsonEncoding type, int typeId, String responseId)
	{
	}

	@Override
	public void writeCallback(ConfigurationRequestMessage subscriptionEvent, String responseId)
	{
		this.scheduleCompletion(subscriptionEvent, responseId);
	}

	@Override
	public void writeDefinition(MarkDisclaimerResult fyiItemEvent, String responseId)
	{
		this.scheduleCompletion(fyiItemEvent, responseId);
	}

	@Override
	public void writeAction(AbstractPreferenceMessage disclaimer,
			String responseId)
	{
		this.scheduleCompletion(disclaimer, responseId);
	}

	@Override
	public void writeNotificationEvent(DisclaimerMessage disclaimerMessage, String responseId)
	{
		this.scheduleCompletion(disclaimerMessage, responseId);
	}

	@Override
	public void writeDone(DoneMessage doneMessage)
	{
	}

	@Override
	public void writeJson(HtmlrResponse getMoreMessage, String responseId)
	{
	}

	@Override
	public void writeNamed(JsonEncoding type, int typeId, String value, String responseId)
	{
		// The named value becomes the failure message of the request with this response id.
		ScheduledExecutorService eventService = InNutshellService.getScheduler(service);
		eventService.execute(() -> failRequest(responseId, value));
	}

	/*============================================================================================*/
	/*= private												     =*/
	/*============================================================================================*/

	private void failRequest(String responseId, String error)
	{
		// Removing before completing means a second response with the same id, or one for an id
		// already failed by closeSubscription, finds nothing and is ignored.
		CompletableFuture future = (CompletableFuture) InNutshellService.getPendingRequests(service).remove(responseId);
		if(future == null)
		{
			return;
		}

		future.completeExceptionally(new Exception(error));
	}

	private void completeRequest(String responseId, JsonEncoder body)
	{
		CompletableFuture future = (CompletableFuture) InNutshellService.getPendingRequests(service).remove(responseId);
		if(future == null)
		{
			return;
		}

		future.complete(body);
	}

	void dispatchToSubscription(JsonEncoder message, String responseId)
	{
		ScheduledExecutorService eventService = InNutshellService.getScheduler(service);
		eventService.execute(() -> routeToSubscription(responseId, message));
	}

	/**
	 * Used for replies to requests sent with expectResponse true; the lambda captures the message
	 * so completion happens later on the executor thread.
	 */
	void scheduleCompletion(JsonEncoder message, String responseId)
	{
		ScheduledExecutorService eventService = InNutshellService.getScheduler(service);
		eventService.execute(() -> completeRequest(responseId, message));
	}

	private void routeToSubscription(String responseId, JsonEncoder greetingMessage)
	{
		PortfolioObserver delegate = InNutshellService.getSubscription(service);
		PortfolioObserver conn = null;

		// Only the subscription currently held by the service matches, so after a resubscribe,
		// late messages carrying the old request id are dropped here.
		if(delegate != null && delegate.requestId.equals(responseId))
		{
			conn = delegate;
		}

		if(conn == null)
		{
			return;
		}

		conn.onNext(greetingMessage);
	}

	/**
	 * The tag argument only selects this constructor; the service passes null.
	 */
	InNutshellResponseHandler(InNutshellService service, AccessTag accessTag)
	{
		this(service);
	}
}
