package feature.blotter;

import java.util.List;

import javax.swing.JCheckBox;

import trader.common.tag.Tag;

/** Check box action of the tickets section: shows the accepted tickets none of whose orders is routed. */
class AcceptedUnroutedAnyAction extends TicketFilterAction {
    AcceptedUnroutedAnyAction(Tag name, BlotterSettings settings, AppContext owner, List<JCheckBox> boxes) {
        super(name, settings, owner, boxes, TicketFilter.ACCEPTED_UNROUTED_ANY);
    }
}
