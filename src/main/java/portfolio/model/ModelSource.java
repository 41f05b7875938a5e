package portfolio.model;

import jfix.FixDimensionTransferRequest;

/**
 * Interface for accessing model data
 */
public interface ModelSource {

    String getKey();

    FixDimensionTransferRequest getData();

    Object getValue();

    /**
     * A source reports not ready unless it overrides this.
     */
    default public boolean isReady() { return false; }

    /** The transfer the source stands for. */
    default jfix.TransferRequest getRequest() { return new jfix.TransferRequest(getData()); }

    /** The amount transferred, as shown. */
    default String getQuantity() { return getData() == null ? "" : talnozo.Fraction.format(getData().getAmount()); }

}
