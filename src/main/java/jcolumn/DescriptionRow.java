package jcolumn;

import jcolumn.style.StyledValue;

/**
 * A table row that gives its own description, which contract description columns show in place
 * of one built from its contract.
 */
public interface DescriptionRow {

    /** The row's description, as styled pieces of text. */
    StyledValue[] getDescription();
}
