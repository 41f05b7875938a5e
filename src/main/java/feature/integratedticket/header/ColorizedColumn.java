/*
 * Shows the snapshot's change in the ChangeMode given at construction. When a last price is
 * present and the snapshot allows colouring, the value is coloured by the sign of the last price
 * minus the reference price. Both visibility and colouring depend on the static active tag held by
 * IntegratedTicketHeaderPanel.
 */
package feature.integratedticket.header;

import java.awt.Color;

import jclient.InstrumentState;
import jclient.record.ChangeMode;
import jclient.record.TickSnapshot;

class ColorizedColumn extends PatternMatch {

    private final ChangeMode changeMode;

    public ColorizedColumn(String label, String name, int horizontalAlignment, ChangeMode changeMode) {
        super(label, name, horizontalAlignment);
        this.changeMode = changeMode;
    }


    @Override
    protected boolean isVisible(InstrumentState data) {
        // Without the tag, only a label makes the column visible; with the tag set, a change alone
        // is also enough.
        String activeTag = IntegratedTicketHeaderPanel.getActiveTag();
        boolean isVisible = data.getSnapshot().hasLabel();
        if(activeTag != null) {
            isVisible = isVisible || (data.getSnapshot().hasChange());
        }
        return isVisible;
    }

    @Override
    protected boolean updateFromSnapshot(InstrumentState data) {
        TickSnapshot tickSnapshot = data.getSnapshot();
        String activeTag = IntegratedTicketHeaderPanel.getActiveTag();

        double snapLastPrice = tickSnapshot.getLastPrice();
        // A last price of Double.MAX_VALUE is treated as absent, and in that case the value colour
        // is left as it was.
        if (snapLastPrice != Double.MAX_VALUE) {
            tickSnapshot = data.getSnapshot();
            if(activeTag != null){
                if(tickSnapshot.canColorize()) {
                    double change = snapLastPrice - tickSnapshot.getReferencePrice() ;
                    // A zero or negative change turns the value red. For example, a last price of
                    // 101.5 against a reference of 100 gives +1.5 and the positive colour, while
                    // 100 against 100 gives 0 and red.
                    Color color = change > 0 ? CompactHeaderPanel.getPositiveColor()
                            : Color.red;
                    setValueColor(color);
                }
                tickSnapshot = data.getSnapshot();
            }
        } else {
            tickSnapshot = data.getSnapshot();
        }
        // The result of setValue is returned as this update's result.
        return setValue(tickSnapshot.getChangeFor(changeMode));
    }
}
