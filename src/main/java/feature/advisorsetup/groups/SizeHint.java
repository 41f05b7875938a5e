/*
 * Lets a column report whether it has a width supplier and read its preferred width from that
 * supplier.
 */
package feature.advisorsetup.groups;

import java.util.function.IntSupplier;

/**
 * Column whose width comes from an optional supplier.
 */
public interface SizeHint {

	default boolean hasSizeHint() {
		return null != getWidthSupplier();
	}

	default int getPreferredWidth() {

		boolean live = AbstractGroupProfileDialog.isLive();
		
		IntSupplier width = getWidthSupplier();
		// In live mode a missing supplier gives 50 pixels. Outside live mode the supplier must be
		// non-null.
		if(live) {
			if(null == width)
				return 50;
			
			width = getWidthSupplier();
		}
		return width.getAsInt();
	}
	
	IntSupplier getWidthSupplier();

}
