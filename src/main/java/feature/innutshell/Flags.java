package feature.innutshell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ExchangeProtocol;

import feature.bot.service.fyi2.FyiItem;
import feature.fyi.lib.model.ConfigurationRequestMessage;
import feature.fyi.lib.model.DeliveryInfo;
import feature.fyi.lib.model.DisclaimerMessage;
import feature.fyi.lib.model.FYINotification;
import feature.fyi.lib.model.NotificationUpdateMessage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Owner of the InNutshell feed's contract look-ups: asks the session for the contracts of a set of
 * ids and completes once every id was answered.
 */
class Flags {

	private static final Logger LOG = LogManager.getLogger(Flags.class);

	static Logger logger() {
		return LOG;
	}

	/** The feed's items, the highest score first; null before the first batch. */
	private volatile List<FyiItem> items;
	/** The disclaimers the feed last asked to show. */
	private volatile List<DeliveryInfo> disclaimers = Collections.emptyList();
	/** The configuration the feed last sent. */
	private volatile ConfigurationRequestMessage configuration;
	/** Set once the subscription ended, by completion or by an error. */
	private volatile boolean ended;

	static List<FyiItem> getItems(Flags owner) {
		return owner.items;
	}

	static void setItems(Flags owner, List<FyiItem> items) {
		owner.items = items;
	}

	/**
	 * The items of the notifications in the update: one per notification with an id, keyed by the
	 * id and scored by the notification's time, so newer notifications rank higher.
	 */
	static CompletableFuture<List<FyiItem>> fetchNotificationItems(Flags owner, NotificationUpdateMessage message) {
		List<FyiItem> result = new ArrayList<>();
		List<FYINotification> notifications = message.getNotifications();
		if (notifications != null) {
			for (FYINotification notification : notifications) {
				if (notification != null && notification.getId() != null) {
					result.add(new FyiItem(notification.getId(), notification.getDate() == null ? 0 : notification.getDate().getTime()));
				}
			}
		}
		return CompletableFuture.completedFuture(result);
	}

	/** Keeps the disclaimers the feed asks to show. */
	static void handleDisclaimer(Flags owner, DisclaimerMessage message) {
		List<DeliveryInfo> list = message.getDisclaimers();
		owner.disclaimers = list == null ? Collections.emptyList() : new ArrayList<>(list);
	}

	/** Keeps the configuration the feed sent. */
	static void handleConfiguration(Flags owner, ConfigurationRequestMessage message) {
		owner.configuration = message;
	}

	/** Marks the subscription ended; the items received so far are kept. */
	static void onSubscriptionEnd(Flags owner) {
		owner.ended = true;
	}

	/**
	 * Asks for the contract of each id. The future completes with the map of id to contract once
	 * all ids were answered; an id that failed maps to an empty contract.
	 */
	CompletableFuture<Map<Integer, Contract2>> requestSecData(Set<Integer> conids) {
		Map<Integer, Contract2> results = new ConcurrentHashMap<>();
		CompletableFuture<Map<Integer, Contract2>> future = new CompletableFuture<>();
		if (conids == null || conids.isEmpty()) {
			future.complete(results);
			return future;
		}
		for (Integer conid : conids) {
			ClientContext.getInstance().getContractCache().request(conid, "ANYEXCH", -1, false, ExchangeProtocol.DEFAULT, true,
					new SecDataListener(this, results, conid, conids, future));
		}
		return future;
	}
}
