package nia;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.env.Environment;
import com.ib.nia.refstore.Channel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import feature.dividends.DividendData;
import feature.dividends.DividendObserver;
import feature.dividends.DividendPayment;
import feature.dividends.ScheduleRequester;
import feature.dividends.UnderlyingSchedule;

import jclient.Contract2;

/**
 * The resources the analytics use, per environment: the dividends stored for each contract (past
 * payments, and upcoming schedules by channel), the handle observing each contract's dividend data
 * with the data it observes, and the tracker of the dependencies that resolve or fail.
 */
class ResourceManager
{
	/** How many schedules are asked for a contract's dividends. */
	static final int SCHEDULE_COUNT = 4;

	private final Map<ContractID, DividendObserver> dividendHandles = new ConcurrentHashMap<>();
	private final Map<ContractID, DividendData> dividendSchedules = new ConcurrentHashMap<>();
	private final Map<Environment, Map<ContractID, List<DividendPayment>>> histories = new HashMap<>();
	private final Map<Environment, Map<Integer, Map<Channel, UnderlyingSchedule>>> schedules = new HashMap<>();
	private final ResourceDependencies dependencies = new ResourceDependencies();

	/**
	 * Asks the server for the dividends of the contract; once they come they are stored and
	 * observed. A request that cannot be sent, or an answer without payments, is reported as a
	 * failed dependency.
	 */
	void requestDividends(Environment env, ContractID contractId, Contract2 quote)
	{
		DividendSubscriber subscriber = new DividendSubscriber(this, env, contractId, quote);
		boolean sent = ScheduleRequester.request(quote, SCHEDULE_COUNT, list -> {
			if ( list == null || list.isEmpty() )
			{
				subscriber.onUnavailable();
			}
			else
			{
				subscriber.onDividends(DividendData.fromSchedules(quote, list));
			}
		});
		if ( !sent ) subscriber.onUnavailable();
	}

	/** The past payments stored for the contract in the environment; empty when none. */
	synchronized List<DividendPayment> getHistoricalDividends(Environment env, ContractID contractId)
	{
		Map<ContractID, List<DividendPayment>> byContract = histories.get(env);
		List<DividendPayment> list = byContract == null ? null : byContract.get(contractId);
		return list == null ? Collections.emptyList() : list;
	}

	/** The schedule stored for the underlying through the channel; null when none. */
	synchronized UnderlyingSchedule getSchedule(Environment env, int conid, Channel channel)
	{
		Map<Integer, Map<Channel, UnderlyingSchedule>> byConid = schedules.get(env);
		Map<Channel, UnderlyingSchedule> byChannel = byConid == null ? null : byConid.get(conid);
		return byChannel == null ? null : byChannel.get(channel);
	}

	/** The data last observed for the contract; null when none. */
	DividendData getDividends(ContractID contractId)
	{
		return dividendSchedules.get(contractId);
	}

	/** Stores the past payments of the dividend data for the contract; they replace earlier ones. */
	static void storeHistoricalDividends(ResourceManager manager, Environment env, DividendData dividends, Contract2 quote, ContractID contractId)
	{
		synchronized ( manager )
		{
			manager.histories.computeIfAbsent(env, e -> new HashMap<>()).put(contractId, new ArrayList<>(dividends.getHistory()));
		}
	}

	/** Stores the schedule of the quote's underlying under the channel; a null schedule clears it. */
	static void storeSchedule(ResourceManager manager, Environment env, UnderlyingSchedule schedule, Contract2 quote, Channel channel)
	{
		int conid = schedule != null ? schedule.getConid() : quote.getConid();
		synchronized ( manager )
		{
			Map<Channel, UnderlyingSchedule> byChannel = manager.schedules.computeIfAbsent(env, e -> new HashMap<>())
					.computeIfAbsent(conid, c -> new HashMap<>());
			if ( schedule == null ) byChannel.remove(channel);
			else byChannel.put(channel, schedule);
		}
	}

	/** The handle observing each contract's dividend data; the map is live. */
	static Map<ContractID, DividendObserver> dividendHandles(ResourceManager manager)
	{
		return manager.dividendHandles;
	}

	/** The dividend data observed for each contract; the map is live. */
	static Map<ContractID, DividendData> dividendSchedules(ResourceManager manager)
	{
		return manager.dividendSchedules;
	}

	static ResourceDependencies dependencies(ResourceManager manager)
	{
		return manager.dependencies;
	}
}
