package feature.configure.data_holders;

import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A panel of a settings page: laid out as given, see-through so the page shows behind it, with a
 * small margin around its rows.
 */
public class SettingsPanel extends JPanel {

    public SettingsPanel(LayoutManager layout) {
        super(layout);
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }
}
