package portfolio.model;

import mivalia.DontObfuscate;

/**
 * Outcome of an ideal model bootstrap request.
 */
public enum IdealModelsManager$BootstrapResult implements DontObfuscate {
    /**
     * OK is the only success value, and every other value names a failure.
     */
    OK,
    Duplicate,
    CalculationError,
    TransmitError,
    Disconnected,
    Rejected, UnSupported
}
