package veldaren.table.sparse;

import trader.permticket.flowline.FlowLineOrderEditorFlavour;

/**
 * A row of an order editor that knows which kind of editor (flavour) shows it, so columns that
 * only some flavours have can be shown for it.
 */
public interface FlavourAwareRow {

	FlowLineOrderEditorFlavour getFlavour();
}
