package trader.alert.data;

import trader.common.tag.Tag;

/**
 * Thrown when an alert condition is not complete or not valid; its source is the condition. It is
 * a validation error like any other, so the alert wizard keeps the user on the page it came from.
 */
public class ValidationException extends trader.common.ValidationException {

    private static final long serialVersionUID = 1L;

    public ValidationException(Object condition, Tag error) {
        super(error, null);
        setSource(condition);
    }
}
