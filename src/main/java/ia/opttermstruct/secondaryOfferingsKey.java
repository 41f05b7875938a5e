package ia.opttermstruct;

import java.awt.Rectangle;

import ia.altatec.OptModWindowCreator;

import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.selection.SelectionContext;

import trader.common.data.DataCallback;

/**
 * Opens the option term structure of a contract once its data has arrived: the window charts the
 * contract against the default dates and takes the bounds the selection asks for, else the
 * default size.
 */
final class secondaryOfferingsKey {

	private static final Rectangle DEFAULT_BOUNDS = new Rectangle(0, 0, 800, 300);

	/** The callback to hand to the contract data request; it opens the window on the data. */
	DataCallback callbackFor(SelectionContext selection) {
		return new DataListener(this, selection);
	}

	/** Opens the term structure window of the contract; a missing or empty contract opens none. */
	void open(Contract2 contract, SelectionContext selection) {
		if (contract == null || contract == Contract2.EMPTY) {
			return;
		}
		OptTermContent content = new OptTermContent().withDefaults();
		content.setContract(contract);
		Rectangle bounds = selection != null && selection.hasBounds() ? selection.getBounds() : DEFAULT_BOUNDS;
		OptModWindowCreator.openSingle(ClientContext.getInstance().b3().getOptTermStruct(), content, bounds);
	}
}
