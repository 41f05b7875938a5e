/*
 * Runs the validator's check on each pattern in array order on its own thread and stops at the
 * first ValidationException, which is logged and passed to callback.failed. callback.finished
 * follows only when every check returned without throwing, whatever boolean it returned.
 */
package feature.rss.configure;

import belvalio.LinkPattern;

import jutils.StringUtils;
import jutils.FlashThread;

import trader.common.ValidationException;

class ValidationThread extends FlashThread {
    final ValidationListener callback;
    final FeedValidator validator;

    ValidationThread(FeedValidator validator, String name, ValidationListener callback) {
        super(name);
        this.validator = validator;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < FeedValidator.getPatterns(validator).length; i++) {
                LinkPattern pattern = FeedValidator.getPatterns(validator)[i];
                FeedValidator.runPatternCheck(validator, pattern);
            }
            callback.finished();
        }
        catch (ValidationException e) {
            StringUtils.logError(e);
            callback.failed(e);
        }
    }

    private static ValidationException wrapError(ValidationException exception) {
        return exception;
    }
}
