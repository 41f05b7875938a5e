/*
 * Column for the chameleon manual route time attribute, built on the receipt time column base. It
 * has a fixed tag, a localized tooltip, one shared renderer and no flow-line decoration.
 */
package feature.ticketownership.columns;

import norrivio.attribs.ticketownership.ChameleonManualRouteTime;

import jcolumn.AwayConnectionListener;
import jcolumn.ColumnType;

import ji18n.Language;

import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.permticket.flowline.IFlowLineOrderColumn;
import trader.permticket.flowline.IFlowLineOrderColumn.FlowLineDecoration;
import trader.permticket.flowline.RendererTooltipGenerator;

public class ChameleonManualRouteTimeColumn
        extends AbstractTicketOwnershipColumn implements RendererTooltipGenerator {

    /**
     * One renderer instance serves every column of this class.
     */
    private static final AwayConnectionListener CELL_RENDERER = new ManualRouteTimePlacement();

    @Override
    public AwayConnectionListener getCellRenderer() {
        return CELL_RENDERER;
    }

    public ChameleonManualRouteTimeColumn() {
        super(ChameleonManualRouteTime.INSTANCE,
                ColumnType.CHAMELEON_MANUAL_ROUTE_TIME);
        setToolTip(Language.getString("Chameleon_Manual_Route_Time_Tip"));
    }

    /**
     * Returns a fixed tag instead of asking the order time for it, as the base class does.
     */
    @Override
    public Tag getTag() {
        return Tags.CHAMELEON_MANUAL_ROUTE_TIME;
    }

    @Override
    public IFlowLineOrderColumn.FlowLineDecoration getDecoration() {
        return IFlowLineOrderColumn.FlowLineDecoration.NONE;
    }

}
