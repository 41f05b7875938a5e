package sollerex;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;

import calvarel.ia.TheoreticalPriceSetIf;

/**
 * A position of an aggregation request as the portfolio hierarchy holds it: the request's position
 * with its market price taken from the request's price source and the model price found for it,
 * if any.
 */
public class Position implements PositionIf {

	private final BasicPositionIf position;
	private final String requestId;
	private final ContractSourceIf priceSource;
	private final Double modelPrice;

	/**
	 * @param position the position as the request gives it
	 * @param requestId the request the position belongs to
	 * @param priceSource gives the market price of the contract
	 * @param modelPrice the model price of the contract, or null when there is none yet
	 */
	public Position(BasicPositionIf position, String requestId, ContractSourceIf priceSource, Double modelPrice) {
		this.position = position;
		this.requestId = requestId;
		this.priceSource = priceSource;
		this.modelPrice = modelPrice;
	}

	String getRequestId() {
		return requestId;
	}

	@Override
	public ContractID getConid() {
		return position.getConid();
	}

	@Override
	public Contract.AssetType getAssetType() {
		return position.getAssetType();
	}

	@Override
	public Currency getCurrency() {
		return position.getCurrency();
	}

	@Override
	public double getPositionSize() {
		return position.getPositionSize();
	}

	/** The price from the price source; the request's own price when the source has none. */
	@Override
	public double getPrice() {
		Double price = priceSource == null ? null : priceSource.getPrice(getConid(), null);
		return isMissing(price) ? position.getPrice() : price.doubleValue();
	}

	/** The model price given for the position; the request's model price when none was given. */
	@Override
	public double getModelPrice() {
		return isMissing(modelPrice) ? position.getModelPrice() : modelPrice.doubleValue();
	}

	@Override
	public ContractID getGenericUltimateUnderid() {
		return position.getGenericUltimateUnderid();
	}

	/** True for a position of size 0. */
	@Override
	public boolean isEmptyPosition() {
		return getPositionSize() == 0;
	}

	/** True when the price source holds a valid price scan of the contract. */
	@Override
	public boolean hasValidPricescan() {
		if (priceSource == null) {
			return false;
		}
		TheoreticalPriceSetIf handle = priceSource.getPriceScanHandle(getConid(), null, false);
		return handle != null && handle.isValid();
	}

	/** True for a price that cannot be used: none, not a number, infinite or the unset marker. */
	private static boolean isMissing(Double price) {
		return price == null || price.isNaN() || price.isInfinite() || price.doubleValue() == Double.MAX_VALUE;
	}

	@Override
	public String toString() {
		return "Position[" + getConid() + " size=" + getPositionSize() + " req=" + requestId + "]";
	}
}
