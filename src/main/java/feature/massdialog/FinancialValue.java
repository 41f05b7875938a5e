package feature.massdialog;

import java.util.List;

import jclient.Order;

/**
 * One entry of a mass dialog: the order it is about and the text shown for it.
 */
public interface FinancialValue {

	/** The lines describing the entry; the first one is its title. */
	List<String> getLines();

	Order getOrder();

	/** The message shown for the selected entry. */
	String getText();
}
