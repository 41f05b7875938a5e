package trader.common.cheatsheet;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import jtoolbar.ToolbarItemComponent;

import veldaren.sidecar.ComponentPointerSidecarStrategy;
import veldaren.sidecar.SidecarSideLocation;

import trader.common.tag.Tags;

/**
 * The toolbar entry that opens the cheat sheet of a topic beside the window, pointing at the
 * entry.
 */
public class CheatSheetItem extends ToolbarItemComponent {

    private static final long serialVersionUID = 1L;

    private final JFrame frame;
    private final String topic;

    private CheatSheetItem(JFrame frame, String topic) {
        this(frame, topic, new OpenAction());
    }

    private CheatSheetItem(JFrame frame, String topic, OpenAction action) {
        super(action, (javax.swing.Icon) null, Tags.CHEAT_SHEET.text());
        this.frame = frame;
        this.topic = topic;
        action.item = this;
        CheatSheets.register(frame, topic);
    }

    /** The entry for the frame's cheat sheet of the topic; null without a frame or a topic. */
    public static CheatSheetItem create(JFrame frame, String topic) {
        if (frame == null || topic == null || topic.isEmpty()) {
            return null;
        }
        return new CheatSheetItem(frame, topic);
    }

    public String getTopic() {
        return topic;
    }

    /** Opens the cheat sheet beside the frame, pointing at the entry. */
    public void open() {
        new CheatSheetDialog(frame, new ComponentPointerSidecarStrategy(frame, this, SidecarSideLocation.BOTTOM), true)
                .setVisible(true);
    }

    private static final class OpenAction extends AbstractAction {
        private static final long serialVersionUID = 1L;
        CheatSheetItem item;

        @Override
        public void actionPerformed(ActionEvent e) {
            if (item != null) {
                item.open();
            }
        }
    }
}
