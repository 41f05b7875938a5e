package feature.details.common;

import trader.common.ValidationException;

/** A failed check of an order's details that names the element holding the bad value. */
public class ElementException extends ValidationException {
    private static final long serialVersionUID = 1L;

    private final ElementNode failedElement;

    public ElementException(String message, ElementNode failedElement) {
        super(message);
        this.failedElement = failedElement;
    }

    /** The element whose value failed. */
    public ElementNode getFailedElement() {
        return failedElement;
    }
}
