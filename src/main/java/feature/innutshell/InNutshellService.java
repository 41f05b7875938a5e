/*
 * Runs a single InNutshell subscription over a JSON client and tracks request/response futures.
 * subscribe closes any previous subscription, builds a start message, registers a
 * PortfolioObserver under the new message id and sends it. send wraps other messages with an id
 * and, when a reply is wanted, parks a future in pendingRequests for the response handler to
 * complete. closeSubscription is the common teardown used by destroy2, a new subscribe and the
 * disconnect listener, and init2 must run for disconnects to be noticed.
 */
package feature.innutshell;

import feature.fyi.lib.communication.FYIFields$ShortCode;
import feature.fyi.lib.communication.FYIMessageSubtype;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.communication.FYIMessageType;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.json.JsonEncoder;
import feature.fyi.lib.model.DeliveryInfo;
import feature.fyi.lib.model.DisclaimerMessage;
import feature.fyi.lib.model.MarkReadMessage;
import feature.fyi.lib.model.MessageDispatcher;
import feature.fyi.lib.model.StartSubscriptionMessage;
import feature.fyi.lib.model.StopSubscriptionMessage;
import feature.fyi.lib.model.Subscription2;
import feature.secdeffarm.json.JsonClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.ClientContext;

import jconnection.Connection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class InNutshellService
{
	private final static Logger log = LogManager.getLogger(InNutshellService.class);

	/**
	 * Public and mutable; read when the constructor builds the delivery group, so a change affects
	 * only services created afterwards.
	 */
	public static String channelCode = "NS";

	private String userId;

	private JsonClient jsonClient;
	/**
	 * Built around this service's response handler and passed to each outgoing wrapper that needs
	 * an id.
	 */
	private final MessageDispatcher<String> idGenerator;
	private DisconnectListener connectionListener = new DisconnectListener(this, null);
	private PortfolioObserver subscription;
	/**
	 * Keyed by outgoing message id; entries are added by send and removed either by the response
	 * handler or in bulk by closeSubscription.
	 */
	private Map<String, CompletableFuture<? extends JsonEncoder>> pendingRequests = new HashMap<>();
	private DeliveryInfo group;
	private AtomicBoolean connected = new AtomicBoolean();
	private final Connection session;
	private final ClientContext client;

	public boolean isConnected()
	{
		return connected.get();
	}

	public InNutshellService(ClientContext client)
	{
		this.client = client;
		this.jsonClient = JsonClient.create(client);
		idGenerator = new MessageDispatcher<String>(new InNutshellResponseHandler(this, null));
		group = DeliveryInfo.create(channelCode, "InNutshell", "InNutshell messages");
		session = client.getConnection();
	}

	public void init2()
	{
		log.debug("{}.init() ", this);
		jsonClient.addListener(this.connectionListener);
	}

	public void destroy2()
	{
		log.debug("{}.destroy() ", this);
		jsonClient.removeListener(this.connectionListener);
		closeSubscription((Exception)null);
	}

	private void closeSubscription(Exception error)
	{
		// With no active subscription nothing happens, so futures in pendingRequests are left
		// waiting.
		if(subscription != null)
		{
			List<PortfolioObserver> cancelList = Collections.singletonList(subscription);
			// Cleared before the callbacks run, so the handler stops routing to the old observer
			// and a nested close from a callback finds nothing.
			this.subscription = null;
			for(PortfolioObserver observer : cancelList)
			{
				if(error == null)
				{
					observer.subscriber.onComplete();
				}
				else
				{
					observer.subscriber.onError(error);
				}
			}
			// Waiting futures are removed, then failed.
			List<CompletableFuture<? extends JsonEncoder>> waiting = new ArrayList<>(pendingRequests.values());
			pendingRequests.clear();
			for(CompletableFuture<? extends JsonEncoder> pending : waiting)
			{
				// A null error means a normal close from destroy2, so waiting futures get a
				// generic "Subscription closed" failure instead.
				pending.completeExceptionally(error != null ? error : new Exception("Subscription closed"));
			}
		}
	}

	public void subscribe(InNutshellListener listener, boolean resume)
	{
		// The previous listener sees onError with "New subscription" before the new observer is
		// created.
		closeSubscription(new Exception("New subscription"));
		int maskSize = 10;
		Subscription2 subscriptionMessage = new Subscription2(maskSize, null);
		subscriptionMessage.getShortCodes().add(FYIFields$ShortCode.NS);
		subscriptionMessage.setUserId(userId);
		subscriptionMessage.setResume(resume);
		subscriptionMessage.setAccountId(client.getAccount().getId());
		StartSubscriptionMessage startMessage = new StartSubscriptionMessage(subscriptionMessage,
			FYIMessageSubtype.FYIMessageSubtypeEnum.START_SUBSCRIPTION_NS,
			FYIMessageType.FYIMessageTypeEnum.SUBSCRIBE_NS);
		holdingsExpiriesKey messageWithId = new holdingsExpiriesKey(startMessage, idGenerator);
		String messageId = messageWithId.getId();
		// The observer is stored before sending so a reply carrying messageId can already be
		// matched by the handler.
		this.subscription = new PortfolioObserver(this, messageId, listener);
		jsonClient.send(messageWithId);
	}

	public void unsubscribe()
	{
		// Sent without the dispatcher and without touching the local subscription, which stays
		// active until closeSubscription runs.
		JsonEncoder stopMessage = StopSubscriptionMessage.create();
		holdingsExpiriesKey messageWithId = new holdingsExpiriesKey(stopMessage, null);
		log.debug("Sending unsubscribe message");
		jsonClient.send(messageWithId);
	}

	public void markRead(String id, boolean sendToServer)
	{
		MarkReadMessage message = new MarkReadMessage(id, sendToServer,
			FYIMessageType.FYIMessageTypeEnum.MARK_READ_NS);
		this.send(message, false);
	}

	public CompletionStage<DisclaimerMessage> fetchGroups()
	{
		DisclaimerMessage subscribeMessage = DisclaimerMessage.create(Collections.singletonList(this.group));
		// The returned future is completed by the response handler when a reply with the same id
		// arrives, or failed by closeSubscription.
		return send(subscribeMessage, true);
	}

	// this method adds message id and sends a message
	private <T extends JsonEncoder> CompletableFuture<T> send(JsonEncoder message, boolean expectResponse)
	{
		holdingsExpiriesKey messageWithId = new holdingsExpiriesKey(message, idGenerator);

		CompletableFuture<T> future = null;

		if(expectResponse)
		{
			// The future is registered before the message goes out so a fast reply finds it; when
			// no reply is wanted the method returns null.
			future = new CompletableFuture<T>();
			this.pendingRequests.put(messageWithId.getId(), future);
		}

		this.jsonClient.send(messageWithId);

		return future;
	}

	private ScheduledExecutorService createScheduler()
	{
		// Returns the client's shared executor on every call rather than creating one.
		return client.getThreadPool().getExecutor();
	}

	/**
	 * These static accessors hand the listener, handler and observer classes the live private
	 * fields.
	 */
	static AtomicBoolean getConnected(InNutshellService service)
	{
		return service.connected;
	}

	static ScheduledExecutorService getScheduler(InNutshellService service)
	{
		return service.createScheduler();
	}

	static Logger getLog()
	{
		return log;
	}

	static void closeSubscriptionFor(InNutshellService service, Exception error)
	{
		service.closeSubscription(error);
	}

	static DeliveryInfo getGroup(InNutshellService service)
	{
		return service.group;
	}

	static CompletableFuture sendFor(InNutshellService service, JsonEncoder message, boolean expectResponse)
	{
		return service.send(message, expectResponse);
	}

	static Map getPendingRequests(InNutshellService service)
	{
		return service.pendingRequests;
	}

	static PortfolioObserver getSubscription(InNutshellService service)
	{
		return service.subscription;
	}
}
