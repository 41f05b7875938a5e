/*
 * Hyperlink label that, when clicked, opens the configurator on the main frame at the default
 * order settings node, keyed by the column filter's key.
 */
package feature.configure.order;

import feature.configure.plugins.generic.ConfigTreeNode;

import jfix.ColumnFilter;

import twslaunch.jutils.HyperlinkLabel;

class ProductLinkAction extends HyperlinkLabel {
    final OrderDefaultPanel panel;
    final ColumnFilter filter;

    ProductLinkAction(OrderDefaultPanel p_orderDefaultPanel, String p_string, ColumnFilter p_columnFilter) {
        super( p_string);
        this.panel = p_orderDefaultPanel;
        this.filter = p_columnFilter;
    }

    public void onLinkClicked() {
        OrderDefaultPanel.getClientContext().getConfigurator().open( OrderDefaultPanel.getClientContext().getMainFrame(), ConfigTreeNode.DEFAULT_ORDER_SETTINGS_TAG, this.filter.getKey());
    }
}
