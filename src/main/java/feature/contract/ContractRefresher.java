/*
 * Turns one contract into related contracts and adds each one to a QuoteService. submit requests a
 * chain, and processResponse, reached through ContractRefreshCallback, runs up to count lookups
 * relative to the resolved expiry of the entry that matches the contract. subscribe requests
 * contracts by symbol and type, and collectOrders, reached through ContractCollectCallback, adds
 * every returned entry of the same security type. The callbacks reach the private handlers only
 * through the static dispatch methods. Instances from createFor have no units type, so they fit
 * subscribe but not submit, which reads it.
 */
package feature.contract;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.ContractFactory;
import java.awt.Window;

import jfix.RequestBase;

import pelbetec.order.UnitsType;

import jsecdef.DerivativeCacheEntry;
import jsecdef.CurrencySelectionSorter;
import jsecdef.ExpiryResolver;
import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;
import jsecdef.SecdefRequests;

import jutils.StringUtils;

import trader.common.data.QuoteService;
import trader.option.data.DerivativeEntries;
import trader.common.tag.Tags;

public class ContractRefresher {

	private final Contract2 order;
	private final QuoteService collector;
	private final UnitsType unitsType;
	/**
	 * Number of lookups in processResponse, tried from count down to 1. Zero or less runs none, so
	 * the no-contracts message is shown.
	 */
	private final int count;
	private final boolean includeAll;
	/**
	 * Prefix of the no-contracts message; it is null for instances from createFor.
	 */
	private final String label;

	private ContractRefresher(Contract2 order, QuoteService collector, UnitsType unitsType, int count, boolean includeAll, String originalString) {
		this.order = order;
		this.collector = collector;
		this.unitsType = unitsType;
		this.count = count;
		this.includeAll = includeAll;
		this.label = originalString;
	}

	public static ContractRefresher createWithParams(Contract2 order, QuoteService collector, UnitsType unitsType, int count, boolean includeAll, String originalString) {
		return new ContractRefresher(order, collector, unitsType, count, includeAll, originalString);
	}

	private static final ClientContext getClient() {
		return ClientContext.instance();
	}

	public void submit() {
		// The main window is read once and given to both the request and the callback, so the
		// response is reported against the same window.
		final Window session = ClientContext.instance().mainWindow();
		new SecdefRequests(ClientContext.instance()).requestChain(
			this.order,
			this.unitsType.chainType(this.order.secType()),
			this.unitsType.expiryResolver(
				this.order.secType()
			).chainRequest(this.order),
            session,
			new ContractRefreshCallback(this, session)
		);

	}

	private void processResponse(SecdefResponse response, Window session) {

		final OrderBatch variants = response.entries();
		boolean hasVariants = false;
		OrderBatch filteredVariants = variants;
		// Derivatives are first narrowed to entries with the order's own expiry; other types keep
		// the whole batch.
		if (this.order.secType().isDerivative()) {
			filteredVariants = DerivativeEntries.filterByExpiry(
					variants,
					this.order.expiry()
			);
		}
		if (filteredVariants.size() > 0) {
			final ExpiryResolver expiryResolver = this.unitsType.expiryResolver(
					this.order.secType()
			);
			// If no entry has the contract's conid, or no expiry can be resolved for it, nothing
			// is added and the message below appears.
			final DerivativeCacheEntry base = this.findMatchingOrder(
				filteredVariants,
				this.order
			);

			final DerivativeCacheEntry rolledExpiry;
			if (base != null) {
				rolledExpiry = expiryResolver.resolve(base);
			} else {
				rolledExpiry = null;
			}

			if (rolledExpiry != null) {
				final CurrencySelectionSorter tableDataSource = new CurrencySelectionSorter();
				// The sorter is loaded with the filtered entries, the resolver and the order's
				// trading class before any find call.
				tableDataSource.load(filteredVariants, expiryResolver, order.tradingClass());
				final ContractFactory converter = ClientContext.instance().contractFactory();

				// Example: count 3 tries steps 3, 2 and then 1, so up to three contracts are
				// added, starting with the step-3 one.
				int stepsRemaining = count;
				while (stepsRemaining >= 1) {
					DerivativeCacheEntry rolled = tableDataSource.find(rolledExpiry, stepsRemaining, this.includeAll, null,
							this.order.multiplier());
					if (rolled == null) {
						// When the lookup with the order's multiplier finds nothing, the same step
						// is tried again with null in the multiplier slot.
						rolled = tableDataSource.find(rolledExpiry, stepsRemaining, this.includeAll, null, null);
					}
					if (rolled != null) {
						final Contract2 newOrder = converter.create(rolled);
						this.collector.add(newOrder);
						hasVariants = true;
					}
					--stepsRemaining;
				}
			}
		}
		// Shown whenever no step added a contract, including an empty batch, an unmatched conid or
		// an unresolved expiry.
		if (!hasVariants) {
				StringUtils.showMessage(session,
									this.label + " " + Tags.NO_CONTRACTS_FOUND.format(new String[]{this.order.symbol()}));
		}
	}

	public static ContractRefresher createFor(Contract2 o, QuoteService c) {
		// Leaves unitsType null, count 0, includeAll false and label null.
		return new ContractRefresher(o, c, null, 0, false, null);
	}

	public void subscribe() {
		// Asks by symbol and security type only; the other two arguments are null and 0.
		final RequestBase request = new RequestBase(
				this.order.symbol(),
				this.order.secType(),
				null,
				0
		);
		new SecdefRequests(getClient()).request(request, new ContractCollectCallback(this));
	}

	private void collectOrders(SecdefResponse response) {

		final OrderBatch variants = response.entries();
		// An empty batch adds nothing and, unlike processResponse, shows no message.
		if (variants.size() <= 0) {
			return;
		}
		for (int i = 0; i < variants.size(); ++i) {
			final DerivativeCacheEntry variant = variants.get(i);
			// Only entries with the contract's own security type are kept; all others are skipped
			// without notice.
			if (variant.secType() == this.order.secType()) {
				final Contract2 newOrder = getClient().contractFactory().create(
						variant
				);
				this.collector.add(newOrder);
			}
		}
	}

	private DerivativeCacheEntry findMatchingOrder(OrderBatch variants, Contract2 order) {
		// Returns the first entry whose conid equals the contract's, or null when none does.
		for (int i = 0; i < variants.size(); ++i) {
			final DerivativeCacheEntry variant = variants.get(i);
			if (variant.conid() == order.conid()) {
				return variants.get(i);
			}
		}
		return null;
	}

	/**
	 * These package-private static bridges let the callback classes call the private handlers.
	 */
	static void dispatchResponse(ContractRefresher contractRefresher, SecdefResponse response, Window window) {
		contractRefresher.processResponse(response,  window);
	}

	static void dispatchCollect(ContractRefresher contractRefresher, SecdefResponse response) {
		contractRefresher.collectOrders(response);
	}
}
