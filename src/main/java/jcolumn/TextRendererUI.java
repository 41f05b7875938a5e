package jcolumn;

import talrenex.ui.DrillDownLabelUI;

/**
 * Look of the cross order expand column's cells: the drill-down marks of the cell text, drawn
 * with their outlines.
 */
class TextRendererUI extends DrillDownLabelUI {

    TextRendererUI() {
        super(true);
    }
}
