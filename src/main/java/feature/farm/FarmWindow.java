/*
 * The dialog's list is rebuilt from a snapshot of the manager's farms and their states. Manager
 * callbacks arrive on the reporting thread, so the rebuild is handed to the Swing event thread.
 * The window registers only after its first fill, and it unregisters when disposed.
 */
package feature.farm;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/** Dialog listing the data farms and whether each is connected; follows the farm manager. */
public class FarmWindow extends JDialog implements FarmManager.Listener {
    private final FarmManager m_farms;
    private final DefaultListModel<String> m_model = new DefaultListModel<>();

    public FarmWindow(Frame owner, FarmManager farms) {
        super(owner, "Data Farms", false);
        m_farms = farms;
        getContentPane().add(new JScrollPane(new JList<>(m_model)), BorderLayout.CENTER);
        setSize(300, 240);
        refresh();
        farms.addListener(this);
    }

    @Override
    public void farmChanged(String farm, boolean connected) {
        // The farm and state are ignored because the whole list is re-read. Deferring the rebuild
        // also keeps model work out of the manager's lock.
        SwingUtilities.invokeLater(this::refresh);
    }

    private void refresh() {
        // The list is rebuilt from scratch, so rows keep the manager's first-reported order.
        m_model.clear();
        for (Map.Entry<String, Boolean> e : m_farms.getFarms().entrySet()) {
            m_model.addElement(e.getKey() + (e.getValue() ? ": connected" : ": disconnected"));
        }
    }

    @Override
    public void dispose() {
        // Unregistering keeps the manager from holding on to the disposed dialog and from
        // scheduling refreshes for it.
        m_farms.removeListener(this);
        super.dispose();
    }
}
