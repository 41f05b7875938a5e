package jfix;

import jclient.Contract2;

import talnozo.Fraction;

/**
 * A transfer between two models of an account as a basket file writes it: an asset moved with
 * a side, or cash in a currency.
 */
public class TransferRequest {
	private final FixDimensionTransferRequest data;

	public TransferRequest(FixDimensionTransferRequest data) {
		this.data = data;
	}

	/** The asset moved; null for a cash transfer. */
	public Contract2 getContract() {
		return data.getAsset();
	}

	public FixDimensionTransferRequest.RequestType getType() {
		return data.getRequestType();
	}

	/** The side the asset moves with, as a FIX side char. */
	public char getSide() {
		return data.getSign();
	}

	/** The asset's currency; for cash, the currency the transfer names. */
	public String getCurrency() {
		if (data.getRequestType() == FixDimensionTransferRequest.RequestType.ASSET && data.getAsset() != null) {
			return data.getAsset().getCurrency();
		}
		return data.getDescription();
	}

	public Fraction getAmount() {
		return data.getAmount();
	}

	/** The account both models belong to. */
	public String getAccountPrefix() {
		return data.getAccount();
	}

	/** The model the transfer goes to. */
	public String getTargetAccount() {
		return data.getToAccount();
	}

	/** The model the transfer comes from. */
	public String getSourceAccount() {
		return data.getFromAccount();
	}

	@Override
	public String toString() {
		return data.describe();
	}
}
