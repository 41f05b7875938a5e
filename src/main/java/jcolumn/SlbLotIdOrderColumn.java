/*
 * Order-side column with id 3027. It shares the lot id header and the tooltip identifier with
 * SlbLotIdColumn. Its cell value is the symbol of the row's order instrument, or null when the row
 * has no order.
 */
package jcolumn;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import jclient.ClientContext;
import jclient.TableRow;

import ji18n.Language;

import trader.common.tag.Tag;

public class SlbLotIdOrderColumn extends SharedOrderColumn implements ColorScheme {

    public SlbLotIdOrderColumn() {
        super( 3027 );
        m_width = 60;
    }

    @Override
    public void initialize(ClientContext ctx, Layout layout, int id) {
        // Passes the fixed id 3027 instead of the id argument.
        super.initialize(ctx, layout, 3027);

        headerText = Tag.LOT_ID_HEADER.getText();
        identifier = Language.a( "Column_Tip_79" );
    }

    @Override
    public Object extractValue(TableRow row) {
        // A row without an order shows an empty cell.
        return row.getOrder() == null ? null : row.getOrder().getInstrument().getSymbol();
    }

    @Override
    public SelectorKind getSelectorType() {
        return SelectorCategory.TICKER;
    }
}
