package veldaren.table.sparse;

import java.awt.Dimension;

/** A form that holds sparse order-entry tables, such as a ticket's panel or a popup host. */
public interface SparseForm {

    /** The size the form has to lay its tables out in. */
    Dimension getFormSize();
}
