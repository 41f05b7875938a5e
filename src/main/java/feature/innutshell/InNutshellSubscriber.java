/*
 * Turns subscription messages into state on a Flags owner. Notification updates trigger an
 * asynchronous fetch whose item list is merged into the owner's stored items, keyed by item key
 * and sorted by descending score. Disclaimer and configuration messages are passed to owner
 * handlers, and counts are ignored. Completion or error ends the subscription on the owner, and
 * after cancel every callback returns early.
 */
package feature.innutshell;

import feature.bot.service.fyi2.FyiItem;
import feature.fyi.lib.json.JsonEncoder;
import feature.fyi.lib.model.ConfigurationRequestMessage;
import feature.fyi.lib.model.CountMessage;
import feature.fyi.lib.model.DisclaimerMessage;
import feature.fyi.lib.model.NotificationUpdateMessage;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

class InNutshellSubscriber implements InNutshellListener
{
	/**
	 * Set only by cancel; checked at the start of each callback but not in the asynchronous merge.
	 */
	private boolean cancelled;
	final Flags owner;

	private InNutshellSubscriber(Flags owner)
	{
		this.owner = owner;
		cancelled = false;
	}

	/*============================================================================================*/
	/*= public												     =*/
	/*============================================================================================*/

	@Override
	public void onMessage(JsonEncoder message)
	{
		try
		{
			if(cancelled)
			{
				return;
			}

			if(message instanceof NotificationUpdateMessage)
			{
				Flags.fetchNotificationItems(owner, (NotificationUpdateMessage)message)
				.whenComplete(InNutshellSubscriber.this::mergeItems);
				return;
			}

			if(message instanceof CountMessage)
			{
				return;
			}

			if(message instanceof DisclaimerMessage)
			{
				Flags.handleDisclaimer(owner, (DisclaimerMessage)message);
				return;
			}

			if(message instanceof ConfigurationRequestMessage)
			{
				Flags.handleConfiguration(owner, (ConfigurationRequestMessage)message);
				return;
			}
		}
		catch(Exception ex)
		{
			Flags.logger().error("Error processing InNutshell reponse", ex);
		}
	}

	@Override
	public void onComplete()
	{
		if(cancelled)
		{
			return;
		}

		Flags.onSubscriptionEnd(owner);
		Flags.logger().debug("InNutshell subscription completed");
	}

	@Override
	public void onError(Throwable e)
	{
		if(cancelled)
		{
			return;
		}

		Flags.logger().debug("InNutshell subscription error: {}", e.getMessage());
		Flags.onSubscriptionEnd(owner);
	}

	public void cancel()
	{
		this.cancelled = true;
	}

	/*============================================================================================*/
	/*= private												     =*/
	/*============================================================================================*/

	private void mergeItems(List items, Throwable error)
	{
		if(error != null)
		{
			Flags.logger().error("Failed to process items", error);
			return;
		}

		List<FyiItem> oldItems = Flags.getItems(owner);
		if(oldItems == null)
		{
			oldItems = Collections.emptyList();
		}

		// Collectors.toMap without a merge function throws IllegalStateException if the stored
		// items repeat a key.
		Map<String, FyiItem> mergedMap = oldItems.stream()
		.collect(Collectors.toMap(FyiItem::key, Function.identity()));

		Map<String, FyiItem> newItems = (Map<String, FyiItem>)items.stream()
		.collect(Collectors.toMap(FyiItem::key, Function.identity(), InNutshellSubscriber::preferTrue));

		// Fetched items replace stored items with the same key; all other stored items are kept.
		mergedMap.putAll(newItems);

		// The negated score orders high scores first: scores 0.9 and 0.2 give keys -0.9 and -0.2,
		// so 0.9 comes first.
		List<FyiItem> resultList = mergedMap.values().stream()
		.sorted(Comparator.comparing(InNutshellSubscriber::sortKey))
		.collect(Collectors.toList());

		Flags.setItems(owner, resultList);
	}

	private static Double sortKey(FyiItem item)
	{
		return -item.score();
	}

	private static FyiItem preferTrue(FyiItem itemA, FyiItem itemB)
	{
		// Of two fetched items with the same key, the one met later in the list is kept.
		return itemB;
	}

	InNutshellSubscriber(Flags owner, SecDataListener listener)
	{
		this(owner);
	}
}
