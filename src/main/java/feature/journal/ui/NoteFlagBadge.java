package feature.journal.ui;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import feature.journal.NoteFlag;

/**
 * The flag of a card's entry, shown under the full text of the note.
 */
class NoteFlagBadge extends JLabel {
    private static final int ICON_SCALE = 2;

    NoteFlagBadge(ShortNotePanel panel) {
        NoteFlag flag = panel.getEntry().flag();
        if (flag != null) {
            int size = ICON_SCALE * panel.getNoteFont().getSize();
            setIcon(new ImageIcon(flag.image(size, true)));
        }
    }
}
