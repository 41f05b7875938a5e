package jfa.allocations.tool.win;

import java.awt.Dimension;

/** Sizes of the dialogs the allocation tool opens, before font scaling. */
final class DialogSizes
{
    /** Smallest size of the recent trades symbol dialog. */
    static final Dimension MIN_SIZE = new Dimension(500, 350);

    private DialogSizes()
    {
    }
}
