package lannovio;

/**
 * Rules for book windows that are limited in number: whether an open window may be reused for
 * another contract.
 */
public final class RestrictedWindowController {

    private RestrictedWindowController() {
    }

    /** Whether an open window may show the new contract instead of opening another window. */
    public enum Reuse {
        ALLOWED,
        NOT_ALLOWED
    }
}
