package feature.rss.configure;

import trader.common.ValidationException;

/**
 * Hears the end of a feed validation: finished when every pattern passed, failed with the first
 * error otherwise. Called on the validation thread.
 */
interface ValidationListener {
    void finished();

    void failed(ValidationException e);
}
