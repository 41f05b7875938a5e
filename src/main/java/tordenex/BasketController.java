package tordenex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jalrorio.Combo;
import jalrorio.ComboBuilder;
import jalrorio.ComboLeg;
import jalrorio.LegConfirmResponse;

import jalrotor.models.Callback;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;
import jfix.FixComponent;
import jfix.JournalHeader;
import jfix.RequestBase;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;

import jutils.StringUtils;

/**
 * Submits the combo lines of a basket. Each leg's definition is asked from the server (one
 * LegResultProcessor per leg, answers kept in the definition cache); once all legs are in, the
 * combo is built and loaded from the server (a ComboLoadListener follows it). The order model
 * gets the combo contract, or each leg when the legs may go out on their own, else
 * ClientEvent.FAILED.
 */
class BasketController
{
	private static final Logger logger = LogManager.getLogger(BasketController.class);
	private static final DefinitionCache definitionCache = new DefinitionCache();
	private static final AtomicLong comboRequests = new AtomicLong();

	/** Whether a line whose combo cannot be built may send its legs as separate orders. */
	private final boolean legsAllowed;

	BasketController(boolean legsAllowed)
	{
		this.legsAllowed = legsAllowed;
	}

	static Logger logger()
	{
		return logger;
	}

	/** The session the basket's requests go through. */
	static ClientContext getClient()
	{
		return ClientContext.getInstance();
	}

	/** The definition answers of legs, kept for the session by leg and exchange. */
	static DefinitionCache getDefinitionCache()
	{
		return definitionCache;
	}

	/**
	 * Asks the definitions of the line's legs; the legs are looked up on the line's exchange. A
	 * leg whose answer is in the cache is handled at once.
	 */
	void submit(BasketHandler line, LegDefinition[] legs, Callback orderModel)
	{
		if (legs == null || legs.length == 0) {
			logger.info("Combo line without legs: {}", line);
			orderModel.execute(jclient.ClientEvent.FAILED);
			return;
		}
		String key = line.getUpperExchange();
		DerivativeCacheEntry definition = new DerivativeCacheEntry();
		definition.setField(DerivativeCacheEntry.SYMBOL, line.getSymbol());
		definition.setField(DerivativeCacheEntry.SEC_TYPE, ColumnFilter.COMBO.getFixName());
		definition.setField(DerivativeCacheEntry.EXCHANGE, key);
		definition.setField(DerivativeCacheEntry.CURRENCY, line.getCurrency());
		AtomicInteger pending = new AtomicInteger(legs.length);
		List results = Collections.synchronizedList(new ArrayList());
		for (LegDefinition leg : legs) {
			LegResultProcessor processor = new LegResultProcessor(this, pending, leg, results, key, legs, definition, orderModel, line);
			SecdefResponse cached = definitionCache.get(buildCacheKey(this, leg, key));
			if (cached != null) {
				processor.process(cached);
			} else {
				// no expiry in the request: with several answers the leg is picked by expiry
				getClient().symbolUtils().sendRequest(RequestBase.from(leg.getContract()), processor);
			}
		}
	}

	/**
	 * The definition of the leg's expiry: with an expiry ("yyyyMM" or "yyyyMMdd") the first
	 * definition whose expiry starts with it, else the one of the nearest expiry not yet passed;
	 * null when none fits.
	 */
	static DerivativeCacheEntry findExpirationDefinition(BasketController owner, LegDefinition leg, OrderBatch definitions)
	{
		String expiry = leg.getContract() == null ? null : leg.getContract().getExpiry();
		if (StringUtils.isNotEmpty(expiry)) {
			for (DerivativeCacheEntry entry : definitions) {
				if (entry.getExpiry().startsWith(expiry)) {
					return entry;
				}
			}
			return null;
		}
		DerivativeCacheEntry nearest = null;
		for (DerivativeCacheEntry entry : definitions) {
			if (entry.getExpiry().isEmpty() || entry.isExpired()) {
				continue;
			}
			if (nearest == null || entry.getExpiry().compareTo(nearest.getExpiry()) < 0) {
				nearest = entry;
			}
		}
		return nearest;
	}

	/** The key a leg's answer is cached under: the leg's contract as the file gives it, and the key. */
	static String buildCacheKey(BasketController owner, LegDefinition leg, String key)
	{
		Contract2 c = leg.getContract();
		StringBuilder sb = new StringBuilder();
		if (c != null) {
			sb.append(c.getSymbol()).append('|').append(c.getSecType()).append('|').append(c.getExpiry())
				.append('|').append(c.getStrike()).append('|').append(c.getRight()).append('|').append(c.getCurrency())
				.append('|').append(c.getExchange());
		}
		return sb.append('@').append(key).toString();
	}

	/** The legs may go out as separate orders: the controller allows it and every leg names a contract. */
	static boolean shouldSubmitLegs(BasketController owner, LegDefinition[] legs)
	{
		if (!owner.legsAllowed || legs == null || legs.length == 0) {
			return false;
		}
		for (LegDefinition leg : legs) {
			if (leg.getContract() == null || StringUtils.isEmpty(leg.getContract().getSymbol())) {
				return false;
			}
		}
		return true;
	}

	/** Gives the order model each leg on its own: its contract, ratio and side. */
	static void submitLegs(BasketController owner, Callback orderModel, BasketHandler line, LegDefinition[] legs)
	{
		logger.info("Submitting the legs of {} separately", line);
		for (LegDefinition leg : legs) {
			orderModel.execute(new ComboLeg(leg.getContract(), LegDefinition.getRatio(leg), LegDefinition.getAction(leg).getCode()));
		}
	}

	/**
	 * Loads the built combo from the server: the line takes the combo's legs, and a security
	 * definition request (35=c) for the combo (type BAG, its price type in 423 and its legs in
	 * 555/600/602/616/623/624) goes out. The answer (35=d) gives the definition its contract id;
	 * then the listener hears the definition and the leg confirmation, or the failure.
	 */
	static void submitCombo(BasketController owner, Callback orderModel, ComboBuilder builder, Combo combo, DerivativeCacheEntry definition, BasketHandler line)
	{
		line.setComboLegs(combo.getDefinition());
		ComboLoadListener listener = new ComboLoadListener(owner, builder, orderModel, combo, definition);
		String requestId = "CB." + comboRequests.incrementAndGet();
		List<ComboLeg> legs = combo.getLegs();
		JournalHeader request = new JournalHeader('c') {
			@Override
			public void appendBody(StringBuffer out)
			{
				FixComponent.putField(out, 320, requestId);
				FixComponent.putField(out, 321, "0");
				FixComponent.putField(out, 55, definition.getSymbol());
				FixComponent.putField(out, 167, ColumnFilter.COMBO.getFixName());
				FixComponent.putField(out, 207, definition.getExchange());
				FixComponent.putField(out, 15, definition.getCurrency());
				FixComponent.putField(out, LegConfirmResponse.PRICE_TYPE, combo.getPriceType());
				FixComponent.putField(out, LegConfirmResponse.LEG_COUNT, legs.size());
				for (ComboLeg leg : legs) {
					FixComponent.putField(out, 600, leg.getSymbol());
					FixComponent.putField(out, 602, leg.getConid());
					FixComponent.putField(out, 616, leg.getExchange());
					FixComponent.putField(out, 623, leg.getRatio());
					FixComponent.putField(out, 624, leg.getSideCode());
				}
			}

			@Override
			public String getRequestId()
			{
				return requestId;
			}
		};
		getClient().symbolUtils().sendDefinitionRequest(requestId, definition.getSymbol(), request, response -> {
			if (response == null || response.getEntries().isEmpty()) {
				listener.onFailure(response == null || response.getText() == null
					? "No definition for combo " + definition.getSymbol() : response.getText());
				return;
			}
			DerivativeCacheEntry loaded = response.getResult();
			definition.setField(DerivativeCacheEntry.CONID, loaded.getField(DerivativeCacheEntry.CONID));
			listener.onComboLoaded(loaded, combo);
			listener.onLegConfirm(new LegConfirmResponse(response));
		});
	}

	/** Definition answers by key, kept for the session. */
	static final class DefinitionCache
	{
		private final Map<String, SecdefResponse> responses = new ConcurrentHashMap<>();

		/** Keeps the answer under the key; an answer already kept stays unless replace. */
		void store(String key, SecdefResponse response, boolean replace)
		{
			if (key == null || response == null) {
				return;
			}
			if (replace) {
				responses.put(key, response);
			} else {
				responses.putIfAbsent(key, response);
			}
		}

		SecdefResponse get(String key)
		{
			return key == null ? null : responses.get(key);
		}

		void clear()
		{
			responses.clear();
		}
	}
}
