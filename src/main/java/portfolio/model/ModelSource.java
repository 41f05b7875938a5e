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

}
