package jclient.page;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JLabel;

/**
 * Heading of the completed event filter, in bold; its tooltip names the event types the filter
 * passes now.
 */
class FilterLabel extends JLabel {

    final CompletedEventFilter owner;

    FilterLabel(CompletedEventFilter owner, String text) {
        super(text);
        this.owner = owner;
        setFont(getFont().deriveFont(Font.BOLD));
        setToolTipText(text);
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        Set<?> selected = owner.getSelectedTypes();
        if (selected == null || selected.isEmpty()) {
            return getText();
        }
        return getText() + ": " + selected.stream().map(String::valueOf).collect(Collectors.joining(", "));
    }
}
