package feature.blotter;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JCheckBox;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * A check box of the tickets section choosing which tickets it shows. Checking it sets its filter
 * and unchecks the other boxes; unchecking it shows every ticket again (ANY).
 */
abstract class TicketFilterAction extends ActionBase {
    private static final long serialVersionUID = 1L;

    private final BlotterSettings settings;
    private final AppContext owner;
    private final List<JCheckBox> boxes;
    private final TicketFilter filter;

    protected TicketFilterAction(Tag name, BlotterSettings settings, AppContext owner, List<JCheckBox> boxes, TicketFilter filter) {
        super(name.getText());
        this.settings = settings;
        this.owner = owner;
        this.boxes = boxes;
        this.filter = filter;
    }

    @Override
    public void onAction(ActionEvent e) {
        boolean selected = e != null && e.getSource() instanceof JCheckBox && ((JCheckBox) e.getSource()).isSelected();
        if (selected) {
            for (JCheckBox box : boxes) {
                if (box != e.getSource()) {
                    box.setSelected(false);
                }
            }
        }
        if (settings instanceof BlotterContent) {
            ((BlotterContent) settings).setTicketFilter(selected ? filter : TicketFilter.ANY);
        }
        if (owner instanceof BlotterContext2) {
            ((BlotterContext2) owner).refresh();
        }
    }
}
