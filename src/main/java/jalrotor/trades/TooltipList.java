/*
 * A list of ClearingHandler entries whose tooltip comes from its owner popup's label.
 */
package jalrotor.trades;

import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListModel;

class TooltipList extends JList<ClearingHandler>
{
    final TradeComboPopup owner;

    TooltipList(TradeComboPopup owner, ListModel model)
    {
        super(model);
        this.owner = owner;
    }

    @Override
    public String getToolTipText(MouseEvent event)
    {
        // Returning null when tooltips are disabled suppresses the tooltip; otherwise the label's
        // current text is shown wherever the mouse is.
        return TradeComboPopup.isTooltipEnabled(owner) ? TradeComboPopup.labelFor(owner).getToolTipText() : null;
    }

    @Override
    /**
     * model changes are ignored
     */
    public void setModel(ListModel<ClearingHandler> model){}
}
