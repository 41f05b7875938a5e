package feature.blotter;

import jalrotor.models.Callback;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The callback a blotter filter starts with: the filter model is ready and there is nothing more
 * to load, which is only logged.
 */
class ContractStatusColumn implements Callback<Void> {
    private static final Logger LOG = LogManager.getLogger(ContractStatusColumn.class);

    @Override
    public void execute(Void value) {
        LOG.debug("Blotter filter model ready");
    }
}
