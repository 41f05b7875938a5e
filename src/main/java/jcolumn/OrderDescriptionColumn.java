/*
 * Shows an order contract's text description, which describeOrder builds from the row's contract
 * and the layout's preview mode. getDescription exposes the same logic statically. Rendering adds
 * spread-chain decoration after the default pass, and sorting uses one shared comparator.
 */
package jcolumn;

import java.awt.Component;
import java.util.Comparator;

import feature.spread.chain.SpreadChainRenderer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.TableRow;

import jcolumn.sort.SortContext;

import ji18n.Language;

import jtable.basic.CellContext;

import trader.common.tag.Tags;

class OrderDescriptionColumn extends SharedOrderColumn {

    OrderDescriptionColumn() {
        super(3020);
        m_width = 110;
    }

    @Override
    public void initialize( ClientContext pContext, Layout pColumnConfig, int pColumnIndex ) {
        // The passed index is ignored in favor of the fixed column id.
        super.initialize( pContext, pColumnConfig, 3020 );
        headerText = Tags.ORDER_DESCRIPTION_NAME.text();
        headerToolTip = Language.get("Column_Tip_4");
    }

    @Override
    public final Object extractValue(TableRow row) {
        return describeOrder( row, layout.isPreviewMode(), false );
    }

    /**
     * Returns null when the row has no contract, or when its row type is not 7 and it is not a
     * trailing order. The two remaining paths describe the contract the same way.
     */
    private static String describeOrder(TableRow row, boolean isPreview, boolean includeSourceInfo ) {
        Contract2 contract = row.getContract();
        if ( contract != null ) {
            if ( row.getRowType() == 7 ) {
                return contract.describe( isPreview );
            }
            
            if ( !isTrailingOrder( row, includeSourceInfo ) ) 
                return null;

            return contract.describe( isPreview );
        }
        return null;
    }

    @Override
    public void renderValue( CellContext context, Object value, Component component, boolean isAlgoQuantityEditable, boolean doPortfolioPositionAnalysis ) {
        super.renderValue( context, value, component, isAlgoQuantityEditable, doPortfolioPositionAnalysis );
        // Decoration runs after the base rendering so it is applied on top. The value is the row
        // itself.
        SpreadChainRenderer.decorate( layout, ((TableRow) value).getContract(), component );
    }

    static String getDescription(TableRow row, boolean isPreview, boolean includeSourceInfo) {
        return describeOrder(row, isPreview, includeSourceInfo);
    }

    private static final Comparator<TableRow> comparator = new OrderDescriptionComparator();

    @Override
    public Comparator comparatorFor( SortContext pContext )
    {
        return comparator;
    }

}
