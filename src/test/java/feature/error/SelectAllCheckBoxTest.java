package feature.error;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import trader.action.ActionBase;

/** The problem report's select-all box: a click sets every attachment box, and attachment changes show on it. */
class SelectAllCheckBoxTest {

    private final List<ActionEvent> submitted = new ArrayList<>();

    private PositionEntry entry() {
        ActionBase send = new ActionBase("Send") {
            @Override public void actionPerformed(ActionEvent e) { submitted.add(e); }
        };
        return new PositionEntry(null, null, ReportProblemDialog.Flavour.DEFAULT, PositionEntry.buttonPanel(),
                new TypeSelectAction(null), send, null);
    }

    private static SelectAllCheckBox selectAllOf(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof SelectAllCheckBox) return (SelectAllCheckBox) child;
            if (child instanceof Container) {
                SelectAllCheckBox found = selectAllOf((Container) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    void clickingSelectAllSetsEveryAttachmentBox() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PositionEntry entry = entry();
            SelectAllCheckBox all = selectAllOf(entry);
            List<JCheckBox> boxes = PositionEntry.childCheckBoxes(entry);
            assertTrue(all.isSelected(), "starts selected with the attachments selected");
            all.doClick();
            assertFalse(boxes.get(0).isSelected() || boxes.get(1).isSelected(), "every box cleared");
            all.doClick();
            assertTrue(boxes.get(0).isSelected() && boxes.get(1).isSelected(), "every box selected");
        });
    }

    @Test
    void selectAllFollowsTheAttachmentBoxesWithoutChangingThem() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PositionEntry entry = entry();
            SelectAllCheckBox all = selectAllOf(entry);
            List<JCheckBox> boxes = PositionEntry.childCheckBoxes(entry);
            boxes.get(0).setSelected(false);
            assertTrue(all.isSelected(), "one attachment is still chosen");
            assertTrue(boxes.get(1).isSelected(), "the other box is left alone");
            boxes.get(1).setSelected(false);
            assertFalse(all.isSelected());
            boxes.get(0).setSelected(true);
            assertTrue(all.isSelected());
            assertFalse(boxes.get(1).isSelected(), "the box's own update does not select the rest");
            entry.setAllSelected(false);
            assertFalse(all.isSelected());
        });
    }
}
