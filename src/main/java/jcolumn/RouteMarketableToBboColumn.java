/*
 * Boolean column for the RouteMarketableToBbo order attribute. Its header text, header tooltip and
 * cell tooltip come from fixed tags and the language bundle. A row shows the column only when the
 * attribute is set and, in release mode, the superclass hasAttributes check also passes.
 */
package jcolumn;

import norrivio.Attribute;
import norrivio.attribs.RouteMarketableToBbo;

import jclient.ClientContext;
import jclient.OrderRow;

import ji18n.Language;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class RouteMarketableToBboColumn extends BooleanAttributeColumn {
    /* CONSTRUCT */
    public RouteMarketableToBboColumn() {
        super(RouteMarketableToBbo.INSTANCE, ColumnType.ROUTE_MARKETABLE_TO_BBO);
        setHeaderToolTip(  (Language.getString("Route_marketable_to_BBO_tip")));
    }

    /* INSTANCE INIT */
    @Override
    public void initialize(
        final ClientContext container  ,
        final Layout        layout,
        final int           defaultWidth
    ) {
        super.initialize(container, layout, defaultWidth);
        // Set after super.initialize, so this header replaces any text the superclass assigned.
        setHeaderText((Tags.ROUTE_MARKETABLE_TO_BBO_HEADER.getText()));
    }

    /* TOOLTIP */
    @Override
    public String getTooltip(final OrderRow row) {
        // The same tag text is returned for every row, whatever its state.
        return Tags.ROUTE_MARKETABLE_TO_BBO_TIP.getText();
    }

    /* VISIBILITY */
    @Override public boolean isVisibleFor(OrderRow row) {
        boolean releaseMode = Column.isReleaseMode();
        boolean result = isSet(row);

        if (releaseMode) {
            if (!result) return false;
            result = super.hasAttributes(row, false, new Attribute[]{getAttribute()});
        }
        return result;
    }

    /* SHARED */

    @Override
    public Tag attributeTag() {
        return      Tags.ROUTE_MARKETABLE_TO_BBO;
    }
}
