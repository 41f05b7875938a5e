package feature.configure.data_holders.layout;

import java.awt.BorderLayout;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeListener;

import jcolumn.Layout;

/**
 * Lists the host's layouts and keeps the list's selection and the host's chosen layout in step.
 * The cell renderer is made again for each selection, so a subclass can preview the chosen
 * layout; the panel is active while a layout is chosen.
 */
public class LayoutSettingsPanel extends LayoutPanelHandle {

    private final CtciLoginThread host;
    private final DefaultListModel<Layout> model = new DefaultListModel<>();
    private final JList<Layout> list = new JList<>(model);
    private final ChangeListener hostListener = e -> reload();
    private boolean updating;

    public LayoutSettingsPanel(CtciLoginThread host) {
        super();
        this.host = host;
        setLayout(new BorderLayout());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && !updating) {
                this.host.setSelectedLayout(list.getSelectedValue());
                updateRenderer();
            }
        });
        add(new JScrollPane(list), BorderLayout.CENTER);
        host.addChangeListener(hostListener);
        reload();
    }

    public CtciLoginThread getHost() {
        return host;
    }

    /** The layout selected in the list; null when none is. */
    public Layout getSelectedLayout() {
        return list.getSelectedValue();
    }

    /** The renderer of the list's rows; the plain one shows each layout by its text. */
    protected DefaultListCellRenderer createRenderer() {
        return new DefaultListCellRenderer();
    }

    /** Lists the host's layouts again and selects its chosen one. */
    public final void reload() {
        updating = true;
        try {
            model.clear();
            for (Layout layout : host.getLayouts()) {
                model.addElement(layout);
            }
            list.setSelectedValue(host.getSelectedLayout(), true);
        } finally {
            updating = false;
        }
        updateRenderer();
    }

    /** Stops following the host. */
    public void dispose() {
        host.removeChangeListener(hostListener);
    }

    private void updateRenderer() {
        setActive(getSelectedLayout() != null);
        list.setCellRenderer(createRenderer());
        list.repaint();
    }
}
