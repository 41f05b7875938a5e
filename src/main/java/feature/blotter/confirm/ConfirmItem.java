package feature.blotter.confirm;

/**
 * A choice offered for incoming ticket confirmations, shown to the user by its text.
 */
public interface ConfirmItem {

    /** The text shown for the choice. */
    String text();
}
