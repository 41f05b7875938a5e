package feature.blotter;

import java.util.List;

import javax.swing.JCheckBox;

import trader.common.tag.Tag;

/** Check box action of the tickets section: shows the accepted tickets all of whose orders are unrouted. */
class AcceptedUnroutedAllAction extends TicketFilterAction {
    AcceptedUnroutedAllAction(Tag name, BlotterSettings settings, AppContext owner, List<JCheckBox> boxes) {
        super(name, settings, owner, boxes, TicketFilter.ACCEPTED_UNROUTED_ALL);
    }
}
