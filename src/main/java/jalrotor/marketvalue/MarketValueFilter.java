/*
 * Accepts column 33 whenever the server lacks MarketValueTableFactory.CAPABILITY; in every other
 * case the base filter's answer is returned.
 */
package jalrotor.marketvalue;

import feature.selector.ColumnFilter;
import feature.selector.NodeSelector;

public class MarketValueFilter extends ColumnFilter {
    @Override public boolean accepts(NodeSelector source, int column) {
        boolean accepted = super.accepts(source, column);

        // column 33 is always accepted when the capability is not supported
        if (column == 33
            && !controller().getServerInfo().supports(MarketValueTableFactory.CAPABILITY)) {
            accepted = true;
        }

        return accepted;
    }
}
