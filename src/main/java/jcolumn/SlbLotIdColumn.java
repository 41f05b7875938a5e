/*
 * Shows a lot id for a ticker row. A row in a lot group gives the id of its lot record. Otherwise,
 * an eligible row shows the id of its contract's only lot holding. Rows not tracked by lot,
 * ineligible rows, and contracts with zero or several holdings show nothing.
 */
package jcolumn;

import java.util.List;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;
import feature.slb.LotHolding;

import jclient.ClientContext;
import jclient.TableRow;
import jclient.page.LotRow;

import ji18n.Language;

import trader.common.tag.Tag;

public class SlbLotIdColumn extends SharedTickerColumn {

    public SlbLotIdColumn() {
        super( 437, 1032);
        // Width is set directly on the field, not through a setter.
        m_width = 60;
    }

    @Override
    public void initialize(ClientContext ctx, Layout layout, int id) {
        // Passes the fixed id 437 instead of the id argument.
        super.initialize(ctx, layout, 437);

        headerText = Tag.LOT_ID_HEADER.getText();
        // The tooltip identifier comes from a language key.
        identifier = Language.a( "Column_Tip_79" );
    }

    @Override
    public Object extractValue(TableRow row) {
        // Rows not tracked by lot are excluded before any cast or holding lookup.
        if( !row.isLotTracked() )
            return null;
        //is this a lot position?
        if( row.hasLotGroup() )
            return ((LotRow)row).getLotRecord().getLotId();
        if( !row.isLotEligible() )
            return null;
        // only a single lot gives an unambiguous id
        List list = row.getContract().getPositions().getHoldings().getItems();
        // An empty holding list also yields null here, which keeps get(0) from failing.
        if( list.size() != 1 )
            return null;
        return ((LotHolding)list.get(0)).getLotId();
    }

    @Override
    public int getDefaultIndex() { return 3027; }

    @Override
    public SelectorKind getSelectorType() {
        return SelectorCategory.TICKER;
    }
}
