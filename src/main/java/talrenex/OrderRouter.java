/*
 * Decides what to do with an order message. Cancelled messages are ignored. Messages with a target
 * are sent when isSkippable allows it. Other messages with missing contract details get them
 * filled from a looked-up contract, either at once when the contract is complete or through a
 * QuoteCallback once it arrives. update reports outcomes to a ModeFlags executor (apply or
 * reject), while route attaches the message to the matching cached ExecutionRecord and posts sends
 * to the client dispatcher.
 */
package talrenex;

import java.util.Arrays;
import java.util.Map;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.ExchangeProtocol;
import jalrorio.ComboLegsRequest;
import jalrorio.ComboResultListener;
import jfix.ColumnFilter;
import jsecdef.DerivativeCacheEntry;
import jutils.StringUtils;

public class OrderRouter {
	
	private static jclient.ClientContext client() {
		return jclient.ClientContext.getInstance();
	}
	
	private static boolean hasTarget( FixMessage cfrPst) {
		return cfrPst.getTarget() != null;
	}

	/**
	 * Because && binds tighter than ||, this is true for an unlocked, ready message or for a
	 * validated message without error; for example, a locked message that is validated with no
	 * error still passes.
	 */
	private static boolean isSkippable( FixMessage cfrPst) {
		return !cfrPst.isLocked() && cfrPst.isReady()
			|| cfrPst.isValidated() && cfrPst.getValidationError() == null;
	}

	/**
	 * Double.MAX_VALUE serves as the unset multiplier. Any type with a maturity, and any composite
	 * type, qualifies regardless of its fields.
	 */
	private static boolean needsProcessing(FixMessage cfrPst) {
		return cfrPst.requiresContractCheck() && client().getContractCache().find(cfrPst.getContractKey(), null) == null
				|| cfrPst.getType().isDerivative()
					&& (Double.MAX_VALUE == cfrPst.getMultiplier()
						|| StringUtils.isEmpty(cfrPst.getStrike())
						|| StringUtils.isEmpty(cfrPst.getRight()))
				|| StringUtils.isEmpty(cfrPst.getDescription())
				|| cfrPst.getType().hasExpiry()
					&& (StringUtils.isEmpty(cfrPst.getExpiry()))
				|| cfrPst.getType().hasMaturity()
				|| StringUtils.isUnset(cfrPst.getExchange())
				|| cfrPst.getType().hasUnderlying() && StringUtils.isEmpty(cfrPst.getUnderlying())
				|| cfrPst.getType() == ColumnFilter.COMPOSITE
				;			
	}

	/**
	 * When compress is true, the completion callback is dropped on the immediate path, so it runs
	 * only after an asynchronous contract fetch. The error callback is used only by fetches.
	 */
	private static void process(FixMessage cfrPst, boolean compress, Runnable onQuoteFetched, Runnable onQuoteError) {
		ContractUtils conUtils = client().getContractService().lookup(cfrPst.getContractKey(), cfrPst.getType());
		Contract2 con = conUtils.getContract();
		if (Contract2.isIncomplete(con)) {
			// the contract is fetched first; the quote is applied once it arrives
			conUtils.requestContract(new QuoteCallback(cfrPst, onQuoteFetched, onQuoteError));
			// The message stays marked pending while the contract fetch is outstanding.
			cfrPst.setPending(true);
		} else {
			applyQuote(cfrPst, con, compress ? null : onQuoteFetched);
		}
	}
	
	/**
	 * Most fields are filled only when empty, but expiry is refilled whenever the type has an
	 * expiry or a maturity. With a null type, only the description and exchange can change.
	 */
	private static void applyQuote(FixMessage cfrPst, Contract2 con, Runnable onDone) {
		DerivativeCacheEntry exp = con.getSecdef();
		if (StringUtils.isEmpty(cfrPst.getDescription())) {cfrPst.fillDescription(exp);}
		if (cfrPst.getType() != null) {
			if (cfrPst.getType().isDerivative()) {
				if (cfrPst.getMultiplier() == Double.MAX_VALUE) {
					cfrPst.fillMultiplier(exp);
				}
			}
			if(cfrPst.getType().hasExpiry()) {cfrPst.fillExpiry(exp);}
			if(cfrPst.getType().hasMaturity()) {cfrPst.fillExpiry(exp);}
			if (cfrPst.getType().isDerivative()) { 
				if (StringUtils.isEmpty(cfrPst.getStrike()) 
						|| StringUtils.isEmpty(cfrPst.getRight())) {
					// fillStrike runs when either the strike or the right is empty.
					cfrPst.fillStrike(exp);
				}
			}
			if (cfrPst.getType().hasUnderlying() && StringUtils.isEmpty(cfrPst.getUnderlying())) {cfrPst.fillUnderlying(exp);}
			if (cfrPst.getType() == ColumnFilter.COMPOSITE) { cfrPst.setLegs(con.getComboLegs());}
		}
		// The exchange is copied only when a security definition exists.
		if (StringUtils.isUnset(cfrPst.getExchange()) && exp != null) { cfrPst.setExchange(exp.getExchange()); }
		if (onDone != null) {
			onDone.run();
		}
	}

	/**
	 * For a targeted message, the send goes out on the calling thread with a listener created by
	 * the executor.
	 */
	public static void update(FixMessage cfrPst, ModeFlags executor, boolean includeClosed) {
		if (cfrPst.isCancelled()) {
			return;
		}
		if (hasTarget(cfrPst)) {
			if (!isSkippable(cfrPst)) {
				return;
			}
			sendOrder(cfrPst, executor.getListenerFactory().createListener(cfrPst), ExchangeProtocol.DEFAULT);
			return;
		} 
		
		if (!needsProcessing(cfrPst)) {
			return;
		}
			
		process(cfrPst, true, new Runnable() {
			public void run() {apply(executor, cfrPst, includeClosed);}
		}, new Runnable() {
			public void run() {reject(executor, cfrPst);
		}
		});
	}
	
	private static void sendOrder(FixMessage cfrPst, ComboResultListener cbn, ExchangeProtocol prt) {
		new ComboLegsRequest(cbn, cfrPst.getTarget(), prt)
				.withLegs(cfrPst.getComboLegs()).withOrder(cfrPst)
				.build().send();
	}

	public static void route(Map<PositionDetail, ExecutionRecord> pstCache, FixMessage cfrPst) {
		if (cfrPst.isCancelled()) {
			return;
		}
		if (hasTarget(cfrPst)) {
			if (!isSkippable(cfrPst)) {
				return;
			}
			// Unlike update, route hands the send to the dispatcher instead of sending directly.
			client().getDispatcher().post(new PendingOrderSender(cfrPst, pstCache));
			return;
		} 
		
		if (!needsProcessing(cfrPst)) {
			return;
		}
			
		process(cfrPst, false, new Runnable() {
			public void run() {
				storeResult(pstCache, cfrPst);
			}
		}, new Runnable() {
			// Contract fetch errors are ignored on this path.
			public void run() {noop();
		}
		});
		
	}
	
	/**
	 * The message is attached only when a cached record exists for its position key and that
	 * record's linked order id equals the message's order id.
	 */
	private static void storeResult(Map<PositionDetail, ExecutionRecord> pstCache, FixMessage cfrPst) {
		PositionDetail pst = cfrPst.getPositionKey();
		ExecutionRecord cfr = pstCache.get(pst);
		if (cfr == null) {return;}
		if (StringUtils.equal(cfr.getLinkedOrderId(), cfrPst.getOrderId())) {
			cfr.attachOrder(cfrPst);
		}
	}
	
	private static void noop() {
	}

	public static void reject(ModeFlags executor, FixMessage cfrPst) {
		// The single order id is passed as a one-element list.
		executor.rejectOrders(Arrays.asList(cfrPst.getOrderId()));
	}
	
	private static void apply(ModeFlags executor, FixMessage cfrPst, boolean includeClosed) {
		executor.applyOrder(cfrPst, includeClosed, true);
	}
	
	/**
	 * These package-private wrappers expose the private helpers to other classes in the package;
	 * QuoteCallback calls applyQuoteNow.
	 */
	static ClientContext client2() { return client(); }
	static void applyQuoteNow(FixMessage cfrPst, Contract2 con, Runnable onDone) {applyQuote(cfrPst, con, onDone);}
	static void storeResultNow(Map pstCache, FixMessage cfrPst) { storeResult(pstCache, cfrPst); }
	static void sendOrderNow(FixMessage cfrPst, ComboResultListener cbn, ExchangeProtocol prt) { sendOrder(cfrPst, cbn, prt); }
}
