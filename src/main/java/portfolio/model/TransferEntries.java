/*
 * Builds and sends transfers between a model account and the "Core" account. sendTransfers first
 * turns every currency entry and every contract entry into a FixDimensionTransferRequest. It then
 * sends all currency requests before any contract request, each through the client context, and
 * logs each send. The direction of a currency transfer follows the sign of its amount, while
 * contract requests name the model as source and Core as target and carry the entry's side,
 * quantity and price.
 */
package portfolio.model;

import java.util.ArrayList;
import java.util.List;

import talnozo.Fraction;

import jutils.StringUtils;

import jfix.FixDimensionTransferRequest;

import jclient.ClientContext;

final class TransferEntries {

	private final String model;
	private final List<ContractTransferEntry> contracts;
	private final List<CurrencyTransferEntry> currencies;

	private TransferEntries(final String model, final List<ContractTransferEntry> contracts, final List<CurrencyTransferEntry> currencies) {
		this.model = model;
		this.contracts = contracts;
		this.currencies = currencies;
	}

	public void sendTransfers(final String customerId, final int buySell) {
		// All requests are built before any is sent, so an exception during building leaves
		// nothing sent.
		final List<FixDimensionTransferRequest> currencyRequests = buildCurrencyTransfers(customerId, buySell);
		final List<FixDimensionTransferRequest> contractRequests = buildContractTransfers(customerId, buySell);
		sendCurrencyPositions(currencyRequests);
		sendPositionTransfers(contractRequests);
	}

	private void sendPositionTransfers(final List<FixDimensionTransferRequest> reqs) {
		for (final FixDimensionTransferRequest req : reqs) {
			ClientContext.getInstance().send(req);
			MessageLog.log(" send position transfer %s", new Object[] { req });
		}
	}

	private void sendCurrencyPositions(final List<FixDimensionTransferRequest> reqs) {
		for (final FixDimensionTransferRequest req : reqs) {
			ClientContext.getInstance().send(req);
			MessageLog.log(" send currency position %s", new Object[] { req });
		}
	}

	private List<FixDimensionTransferRequest> buildCurrencyTransfers(final String customerId, final int buySell) {
		final List<FixDimensionTransferRequest> reqs = new ArrayList<FixDimensionTransferRequest>();
		for (final CurrencyTransferEntry currencyEntry : this.currencies) {
			// the BASE entry is not transferred
			if ("BASE".equals(CurrencyTransferEntry.getCurrency(currencyEntry))) {
				continue;
			}
			String fromAcct = this.model;
			String toAcct = "Core";
			// A positive or zero amount moves from the model to Core; a negative one moves from
			// Core back to the model.
			if (CurrencyTransferEntry.getAmount(currencyEntry) < 0.0) {
				fromAcct = "Core";
				toAcct = this.model;
			}
			// The direction already carries the sign, so the amount is made positive and rounded
			// to two decimals; for example, -40 becomes a transfer of 40 from Core to the model.
			final double amount = StringUtils.round(Math.abs(CurrencyTransferEntry.getAmount(currencyEntry)), 2);
			reqs.add(new FixDimensionTransferRequest(customerId, fromAcct, toAcct, CurrencyTransferEntry.getCurrency(currencyEntry), new Fraction(amount), buySell, true));
		}
		return reqs;
	}

	private List<FixDimensionTransferRequest> buildContractTransfers(final String customerId, final int buySell) {
		final List<FixDimensionTransferRequest> reqs = new ArrayList<FixDimensionTransferRequest>();
		for (final ContractTransferEntry contractEntry : this.contracts) {
			// The Fraction is built from the entry's quantity, and the entry's price and side are
			// passed through unchanged.
			final FixDimensionTransferRequest req = new FixDimensionTransferRequest(customerId, this.model, "Core", ContractTransferEntry.getContract(contractEntry), new Fraction(ContractTransferEntry.getQuantity(contractEntry)), ContractTransferEntry.getPrice(contractEntry), ContractTransferEntry.getSide(contractEntry), buySell, true);
			reqs.add(req);
		}
		return reqs;
	}

	private String describe() {
		final StringBuilder sb = new StringBuilder();
		// The header gives the model, the contract count and the currency count; after it comes
		// one line per contract and one per currency.
		sb.append("TransferEntries:").append(this.model).append(" ").append(this.contracts.size()).append(" ").append(this.currencies.size());
		for (final ContractTransferEntry entry : this.contracts) {
			sb.append("\n  ").append(ContractTransferEntry.getConid(entry)).append("-").append(ContractTransferEntry.getQuantity(entry)).append("-").append(String.format("%.2f", ContractTransferEntry.getPrice(entry))).append("-").append(ContractTransferEntry.getSide(entry)).append("-").append(ContractTransferEntry.getContract(entry).describe(false));
		}
		for (final CurrencyTransferEntry entry2 : this.currencies) {
			sb.append("\n  ").append(CurrencyTransferEntry.getCurrency(entry2)).append("-").append(String.format("%.2f", CurrencyTransferEntry.getAmount(entry2)));
		}
		sb.append("\n");
		return sb.toString();
	}

	@Override
	public String toString() {
		return String.format("TransferEntries: model=%s numContracts=%s numCurrencies=%s", this.model, this.contracts.size(), this.currencies.size());
	}

	/**
	 * This static accessor gives same-package code the text of the private describe method.
	 */
	static String describeOf(final TransferEntries entries) {
		return entries.describe();
	}

	TransferEntries(final String model, final List contracts, final List currencies, final BootstrapStatusNotifier notifier) {
		// The raw lists are cast without a check, so a list holding other element types only fails
		// once its entries are read.
		this(model, (List<ContractTransferEntry>) contracts, (List<CurrencyTransferEntry>) currencies);
	}
}
