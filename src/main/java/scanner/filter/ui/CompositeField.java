package scanner.filter.ui;

import java.awt.Component;

/**
 * A filter field made of two components; the secondary one goes into the accessory column of
 * the filter row.
 */
public interface CompositeField {

    Component getSecondaryComponent();
}
