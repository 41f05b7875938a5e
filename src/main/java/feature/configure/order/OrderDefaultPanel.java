package feature.configure.order;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import belvalio.OrderDefault;
import belvalio.OrderDefaultLink;

import jalrotor.models.Callback;

import jclient.ClientContext;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * The page that edits one order preset: its main fields, its quantities and its blotter settings.
 * Changes made while a preset is being loaded are not reported.
 */
public class OrderDefaultPanel extends JPanel {

    private final OrderDefaultsPanel2 mainPanel = new OrderDefaultsPanel2();
    private final OrderDefaultsPanel3 quantityPanel = new OrderDefaultsPanel3();
    private final BlotterPanel blotterPanel;
    private final List<ChangeListener> changeListeners = new CopyOnWriteArrayList<>();

    private OrderDefaultLink link;
    private OrderDefault current;
    private boolean loading;
    private boolean editing;

    public OrderDefaultPanel() {
        super(new BorderLayout());
        blotterPanel = new BlotterPanel(mainPanel, this);

        JPanel content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        content.add(mainPanel);
        content.add(quantityPanel);
        content.add(blotterPanel);
        add(new JScrollPane(content), BorderLayout.CENTER);

        JButton refresh = new JButton(Tags.REFRESH.getText());
        refresh.addActionListener(new RefreshActionListener(this));
        JPanel links = new JPanel(new FlowLayout(FlowLayout.LEFT));
        links.add(refresh);
        links.add(new SettingsLinkAction(this, Tags.SETTINGS.getText()));
        add(links, BorderLayout.SOUTH);

        addMouseListener(new ClickActionHandler(this));
        quantityPanel.getFaceValueField().getDocument().addDocumentListener(new FaceValueAction(this));
        quantityPanel.getSharesField().getDocument().addDocumentListener(new QuantityChangeAction(this));
    }

    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        changeListeners.remove(listener);
    }

    /** Tells the listeners the preset was edited; nothing is told while a preset is loading. */
    public void fireChanged() {
        if (loading) {
            return;
        }
        editing = true;
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : changeListeners) {
            listener.stateChanged(event);
        }
    }

    /** Shows the link's preset in the page, replacing what was shown. */
    public void showOrderDefault(OrderDefaultLink link, OrderDefault preset) {
        this.link = link;
        this.current = preset;
        if (preset == null) {
            return;
        }
        loading = true;
        try {
            mainPanel.populate(preset, false);
            quantityPanel.loadOrder(preset, ClientContext.isConnected(), false);
            blotterPanel.loadDefaults(preset);
        } finally {
            loading = false;
        }
        editing = false;
        revalidate();
        repaint();
    }

    /** Same as showOrderDefault. */
    public void showPreset(OrderDefaultLink link, OrderDefault preset) {
        showOrderDefault(link, preset);
    }

    /** Shows the link's stored preset again, dropping the edits not saved. */
    public void reload(OrderDefaultLink link) {
        if (link != null) {
            showOrderDefault(link, link.getOrderDefault());
        }
    }

    // ---- access for the helper classes of this package

    static ClientContext getContext() {
        return ClientContext.getInstance();
    }

    static ClientContext getClientContext() {
        return getContext();
    }

    static boolean isLoading(OrderDefaultPanel panel) {
        return panel.loading;
    }

    static void setEditing(OrderDefaultPanel panel, boolean editing) {
        panel.editing = editing;
    }

    static boolean isEditing(OrderDefaultPanel panel) {
        return panel.editing;
    }

    /** The component events of the page come from. */
    static Component sourceOf(OrderDefaultPanel panel) {
        return panel;
    }

    static OrderDefaultLink getOrderDefaultLink(OrderDefaultPanel panel) {
        return panel.link;
    }

    /** The link whose preset the page shows. */
    static OrderDefaultLink getCurrent(OrderDefaultPanel panel) {
        return panel.link;
    }

    /** The preset the page edits, which takes the quantities typed in. */
    static OrderDefault getQuantityModel(OrderDefaultPanel panel) {
        return panel.current;
    }

    static OrderDefaultsPanel3 getQuantitySettings(OrderDefaultPanel panel) {
        return panel.quantityPanel;
    }

    /**
     * Runs the callback at once when nothing was edited; otherwise only once the user agrees to
     * the action, as edits not saved are lost by it.
     */
    static void confirm(OrderDefaultPanel panel, Tags action, Callback<Void> callback) {
        if (!panel.editing || StringUtils.confirm(panel, action.getText() + "?")) {
            callback.execute(null);
        }
    }
}
