/*
 * Applies a newly chosen order type to an order in a table cell, setting the algo strategy name on
 * the order first when the destination checks call for it. A choice equal to the combo's current
 * selection does nothing. The helper that sets the strategy also reaches into an inline table's
 * algo feature, so the cell kind affects its effect.
 */
package jcolumn;

import feature.inline.AlgoIndicator;
import feature.inline.InlineComponentProvider;
import feature.xmlalgo.inline.InlineAlgoFeature;

import jalrotor.models.Callback;

import norrivio.attribs.internal.LastDestinationAttribute;

import jclient.Order;

import syvivio.OrderType;

import jtable.basic.CellContext;
import jtable.inline.InlineTable;

import twslaunch.jutils.CollectionUtils;

class TypeEditorB implements Callback<OrderType> {
    final Order order;
    final CellContext table;
    final OrderTypeColumn column;
    final Object value;

    TypeEditorB(OrderTypeColumn column, Order order, CellContext table, Object value) {
        this.column = column;
        this.order = order;
        this.table = table;
        this.value = value;
    }

    @Override
    public void execute(OrderType type) {
        boolean release = Column.isReleaseMode();
        OrderType selection = (OrderType)OrderTypeColumn.getTypeCombo().getSelectedItem();
        // type must be non-null when it differs from the selection, since its strategy is read
        // below.
        if(type != selection) {
            // In release mode, algo orders keep their last destination; outside release mode it is
            // always reset.
            if(release) {
                if(!this.order.isAlgoOrder()) {
                    LastDestinationAttribute.reset(this.order);
                }
            } else {
                LastDestinationAttribute.reset(this.order);
            }

            String typeName = type.getStrategy();
            // The flag starts true when the strategy name is empty, despite its name.
            boolean hasAlgo = CollectionUtils.isEmpty(typeName);
            check: {
                // In release mode, an empty name skips the strategy step; otherwise the name must
                // be supported for the order's destination, and it is set only when the
                // destination check that follows fails.
                if(release) {
                    if(hasAlgo) {
                        break check;
                    }

                    hasAlgo = OrderTypeColumn.getAlgoConfig().supports(typeName, this.order.getDestination());
                }

                if(release) {
                    if(!hasAlgo) {
                        break check;
                    }

                    hasAlgo = CollectionUtils.contains(typeName, this.order.getDestination());
                }

                if(!hasAlgo) {
                    this.applySymbol(typeName);
                }
            }

            // The order type is applied whether or not the strategy was set.
            OrderTypeColumn.forwardApplyOrderType(this.column, this.table, this.value, this.order, type);
        }
    }

    /**
     * Sets the strategy. Only inline tables go on, and in release mode an inline algo feature then
     * has its selection cleared.
     */
    private void applySymbol(String symbol) {
        boolean release = Column.isReleaseMode();
        this.order.setAlgoStrategy(symbol);
        if(release || !(this.table instanceof InlineTable)) {
            if(!(this.table instanceof InlineTable)) {
                return;
            }
        }

        AlgoIndicator indicator = ((InlineComponentProvider)((InlineTable)this.table).getTable().getInlineModel().getFactory()).componentFor(this.order);
        if(release && indicator instanceof InlineAlgoFeature) {
            ((InlineAlgoFeature)indicator).selectAlgo((String)null);
        }

    }
}
