package feature.configure.panels.custom;

import javax.swing.JPanel;

/**
 * A panel listing entries, such as saved layouts, whose delete action removes the selected ones.
 */
public abstract class JournalHeader extends JPanel {

    /** Deletes the selected entries. */
    public abstract void onDelete();
}
