/*
 * An age header for one order in a column header. The contract, the instrument state and the
 * container to repaint all come from the ColumnHeaderPanel given at construction. The private
 * constructor is reached only through the one taking a HeaderAccessTag, whose tag is not used.
 */
package trader.quotedetails;

import java.awt.Container;

import jclient.ChildOrder;
import jclient.Contract2;
import jclient.InstrumentState;

import jcolumn.TickerColumn;

import jutils.StringUtils;

class TickerAgeHeader extends AgeHeaderPanel {
    final ColumnHeaderPanel header;

    private TickerAgeHeader(ColumnHeaderPanel header) {
        // the super constructor already reads the age, before the header is set
        super();
        this.header = header;
    }

    @Override
    public Contract2 getContract() {
        // Null when the header has no order and the static state is null; otherwise the contract
        // of the header's order.
        StringUtils[] flags = QuoteDetailsOwner.getStaticState();
        ChildOrder order = ColumnHeaderPanel.getOrder(header);
        if (flags == null) {
            if (order == null) {
                return null;
            }
            order = ColumnHeaderPanel.getOrder(header);
        }
        return order.getContract();
    }

    @Override
    public Container getContainer() {
        return ColumnHeaderPanel.getPanel(header);
    }

    @Override
    public InstrumentState getColumn() {
        return TickerColumn.getOrderFor(ColumnHeaderPanel.getOrder(header));
    }

    TickerAgeHeader(ColumnHeaderPanel header, HeaderAccessTag tag) {
        this(header);
    }
}
