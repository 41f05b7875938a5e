package veldaren.table;

/**
 * An editor that knows the account of the order it edits, which may differ from the account
 * stored on the order while the user changes it.
 */
public interface EditingAccountProvider {

	/** The account the edited order is for. */
	String getEditingAccount();
}
