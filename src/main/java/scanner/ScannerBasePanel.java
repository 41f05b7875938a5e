package scanner;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import trader.common.ValidationException;
import trader.common.tag.Tag;

/**
 * A titled panel of a scanner (instruments, filters, search): it shows one content component,
 * can be collapsed, and applies what the user chose to the scan settings of its context.
 */
public abstract class ScannerBasePanel extends JPanel implements ScannerView {

    private final ScannerContext context;
    private final Tag title;
    private final JPanel cardPanel = new JPanel(new BorderLayout());
    private boolean expanded = true;

    protected ScannerBasePanel(ScannerContext context, Tag title) {
        super(new BorderLayout());
        this.context = context;
        this.title = title;
        if (title != null) {
            add(new JLabel(title.text()), BorderLayout.NORTH);
        }
        add(cardPanel, BorderLayout.CENTER);
    }

    public ScannerContext getContext() {
        return context;
    }

    private InstrumentModel instrumentModel;

    /** The instruments offered and the one chosen in the scan settings. */
    public InstrumentModel getInstrumentModel() {
        if (instrumentModel == null) {
            instrumentModel = new InstrumentModel(context);
        }
        return instrumentModel;
    }

    /** The scan settings the panel edits. */
    public ScanConfig getConfig() {
        return context == null ? null : context.getScanConfig();
    }

    public String getTitle() {
        return title == null ? "" : title.text();
    }

    /** Shows the component as the panel's content, in a scroll pane when asked. */
    protected void setContent(JComponent content, boolean scrollable) {
        cardPanel.removeAll();
        cardPanel.add(scrollable ? new JScrollPane(content) : content, BorderLayout.CENTER);
        cardPanel.revalidate();
        cardPanel.repaint();
    }

    /** The panel that holds the content. */
    public JPanel getCardPanel() {
        return cardPanel;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Shows or hides the content below the title. */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        cardPanel.setVisible(expanded);
        revalidate();
    }

    /** The window the panel's messages belong to; the panel itself while it is in none. */
    public Component getOwnerComponent() {
        Window window = SwingUtilities.getWindowAncestor(this);
        return window != null ? window : this;
    }

    /** The panel's filters are used in the current mode. */
    public abstract boolean isAdvancedEnabled();

    /** Builds the panel's controls again from the scan settings. */
    public abstract void rebuildFilters();

    /** Puts what the user chose into the scan settings; panels without filters have none to put. */
    public void applyFilters(boolean showErrors) throws ValidationException {
        if (getConfig() == null) {
            throw new ValidationException(getTitle());
        }
    }

    @Override
    public Component getComponent() {
        return this;
    }

    @Override
    public void reset() {
        rebuildFilters();
    }

    @Override
    public void check(boolean forQuery) throws ValidationException {
        applyFilters(forQuery);
    }

    @Override
    public void update() {
        rebuildFilters();
        repaint();
    }
}
