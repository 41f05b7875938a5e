package feature.blotter;

import jcolumn.Layout;

import jtable.layout.ColumnResizeStrategy;

/** The order rows a blotter panel gets unless it makes its own model. */
class DefaultOrderTableModel extends OrdersPanel$OrdersModel {

    DefaultOrderTableModel(AbstractBlotterPanel panel, Layout layout, ColumnResizeStrategy strategy) {
        super(panel, layout, strategy);
    }
}
