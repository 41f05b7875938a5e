package feature.xmlalgo.inline;

import java.awt.Color;

import feature.inline.InlinePanel;

import jclient.OrderRow;

import jtable.layout.LayoutTableView;

/** The algo parameters of an order, shown inline below the order's details. */
public interface XmlAlgoInline {

    /** Forgets the row and view shown, before they are set again. */
    void reset();

    /** The table view the row is shown in, whose layout the inline follows; null for none. */
    void setLayoutView(LayoutTableView<?> view);

    /** Shows the row's order. */
    void setContent(OrderRow row);

    /** The panel the inline is shown in. */
    InlinePanel getPanel();

    void setBackground(Color color);

    /** Stops following the order and empties the panel. */
    void destroy();
}
