package trader.order.confirm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import feature.messages.Message2;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import jutils.StringUtils;

import pelbetec.selection.SelectionContext;

import portfolio.model.ComboPanel;

import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.SidecarRegistry;
import veldaren.sidecar.SidecarType;

/**
 * The dialog an order is confirmed in before it is sent: it shows the order, notices and errors,
 * and asks the user to submit or cancel. show() returns SUBMITTED or CANCELLED. Subclasses add
 * their own content and checks through the protected members. Side panels (sidecars) opened next
 * to the dialog are kept by type and closed with it.
 */
public class ConfirmContainer extends JDialog implements ComboPanel, trader.order.confirm.ComboPanel, SidecarRegistry, SidecarOwner {

    private static final long serialVersionUID = 1L;

    /** show() result when the user submitted the order. */
    public static final int SUBMITTED = 0;
    /** show() result when the user cancelled. */
    public static final int CANCELLED = 1;

    private final Order order;
    private final Message2 message;
    private final String confirmKey;
    private final JPanel noticePanel = new JPanel();
    private final JPanel contentPanel = new JPanel();
    private final JLabel reasonLabel = new JLabel(" ");
    private final JButton submitButton = new JButton("Submit");
    private final JButton cancelButton = new JButton("Cancel");
    private final List<String> errors = new ArrayList<>();
    private int result = CANCELLED;
    private boolean built;
    private boolean destroyed;
    private boolean bordered = true;
    private Object scope;
    private final Map<SidecarType, SidecarHolder> sidecars = new EnumMap<>(SidecarType.class);

    public ConfirmContainer(Window parent, Message2 message, Order order, String confirmKey) {
        super(parent, ModalityType.APPLICATION_MODAL);
        this.order = order;
        this.message = message;
        this.confirmKey = confirmKey;
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                onClose();
            }

            @Override
            public void windowClosed(WindowEvent e) {
                onWindowClosed();
            }
        });
        submitButton.addActionListener(e -> submitRequest());
        cancelButton.addActionListener(e -> onClose());
    }

    /** A confirmation dialog for the order, owned by the parent window. */
    public static ConfirmContainer create(Window parent, Message2 message, Order order) {
        return new ConfirmContainer(parent, message, order, null);
    }

    /** Shows the confirmation of the order over the component; the callback runs once it was submitted. */
    public static void show(Component parent, Order order, Runnable onSubmitted) {
        ConfirmContainer dialog = create(parent == null ? null : SwingUtilities.getWindowAncestor(parent), null, order);
        if (dialog.show(null) == SUBMITTED && onSubmitted != null) {
            onSubmitted.run();
        }
    }

    /**
     * Shows the confirmation the factory makes for the action's order later on the event thread,
     * and tells the action whether the user submitted it.
     */
    public static void showAsync(ConfirmAction action, Object ocoScope, java.util.function.Function<Order, ConfirmContainer> factory) {
        SwingUtilities.invokeLater(() -> action.complete(factory.apply(action.getOrder()).show(ocoScope) == SUBMITTED));
    }

    /** The session the dialog belongs to. */
    protected static ClientContext app() {
        return ClientContext.getInstance();
    }

    public Order getOrder() {
        return order;
    }

    private final ConfirmContent confirmContent = new ConfirmContent();

    /** The sections of the dialog's content. */
    public ConfirmContent getConfirmContent() {
        return confirmContent;
    }

    /** The sections a confirmation dialog shows, each holding the component that shows it. */
    public static final class ConfirmContent {
        private final Section feeSection = new Section();

        /** The fee section: its component is the first fee panel made for the dialog. */
        public Section getFeeSection() {
            return feeSection;
        }
    }

    /** A section of a confirmation dialog; its component is null until one is set. */
    public static final class Section {
        private volatile java.awt.Component component;

        public java.awt.Component getComponent() {
            return component;
        }

        public void setComponent(java.awt.Component component) {
            this.component = component;
        }

        /** Sets the component unless one is set already; returns whether it was set. */
        public synchronized boolean setIfAbsent(java.awt.Component component) {
            if (this.component != null) {
                return false;
            }
            this.component = component;
            return true;
        }
    }


    private final OrderPanelModel orderPanelModel = new OrderPanelModel();

    /** The model of the order panel the confirmation shows. */
    public OrderPanelModel getOrderPanelModel() {
        return orderPanelModel;
    }

    /** The order being modified: the order itself once it was sent, null for a new order. */
    public Order getExistingOrder() {
        return order != null && order.isSubmitted() ? order : null;
    }

    public Message2 getMessage() {
        return message;
    }

    /** The key the user's "do not ask again" choice for this kind of confirmation is kept under. */
    public String getConfirmKey() {
        return confirmKey;
    }

    /** The OCO group the order belongs to, as passed to show(); null when none. */
    public Object getScope() {
        return scope;
    }

    /** Where selections made from the dialog go: the dialog's window group and bounds. */
    public SelectionContext getSelectionContext() {
        return SelectionContext.forComponent(this);
    }

    /**
     * Builds the dialog, shows it modally and returns SUBMITTED or CANCELLED. When the
     * confirmation may be skipped, the order is submitted without asking.
     */
    public int show(Object ocoScope) {
        this.scope = ocoScope;
        initComponents();
        if (canAutoSubmit() && isSkipped()) {
            result = SUBMITTED;
            return result;
        }
        showDialog();
        return result;
    }

    /** The user chose not to be asked again for this kind of confirmation. */
    protected boolean isSkipped() {
        return confirmKey != null && app().getPreferences().isConfirmSkipped(confirmKey);
    }

    public int getResult() {
        return result;
    }

    /** Builds the content once: notices, the subclass's content and the buttons. */
    protected void initComponents() {
        if (built) {
            return;
        }
        built = true;
        setTitle(order == null ? "Confirm Order" : "Confirm " + order.getDescription());
        noticePanel.setLayout(new BoxLayout(noticePanel, BoxLayout.Y_AXIS));
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        if (bordered) {
            contentPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        }
        if (message != null) {
            contentPanel.add(new JLabel(message.format(order == null ? "" : order.getDescription())));
        }
        addContent(contentPanel, getOrderPanelModel());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(reasonLabel);
        buttons.add(submitButton);
        buttons.add(cancelButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(noticePanel, BorderLayout.NORTH);
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(submitButton);
        createOrderListener();
        updateSubmitState();
    }

    /** Adds the dialog's own content for the order panel model; the default adds addContent(content). */
    protected void addContent(JPanel content, OrderPanelModel panelModel) {
        addContent(content);
    }

    /** Adds the dialog's own content; the default shows the order's description. */
    protected void addContent(JPanel content) {
        if (order != null) {
            content.add(new JLabel(order.getDescription()));
        }
    }

    /** Starts following changes of the order; the default follows none. */
    protected veldaren.OrderListener createOrderListener() {
        return new veldaren.OrderListener();
    }

    /** Shows a notice above the content. */
    public void addNotice(JComponent notice) {
        noticePanel.add(notice);
        noticePanel.revalidate();
    }

    public boolean hasBorder() {
        return bordered;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    /** Records an error that blocks submitting. */
    public void addError(String error) {
        errors.add(error);
        updateSubmitState();
    }

    public void clearErrors() {
        errors.clear();
        updateSubmitState();
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    /** Enables or disables submitting; the reason is shown next to the button while disabled. */
    public void setSubmitEnabled(boolean enabled, String reason) {
        boolean on = enabled && !hasErrors();
        submitButton.setEnabled(on);
        reasonLabel.setText(on || StringUtils.isNull(reason) ? " " : reason);
    }

    private void updateSubmitState() {
        setSubmitEnabled(true, hasErrors() ? errors.get(0) : null);
    }

    /** Whether the order may go without asking; not while errors stand. */
    protected boolean canAutoSubmit() {
        return !hasErrors();
    }

    /** The user submitted: the order may be sent and the dialog closes. */
    protected void submitRequest() {
        if (hasErrors()) {
            return;
        }
        result = SUBMITTED;
        closeWindow();
    }

    /** Shows the dialog over its parent; returns when it is closed. */
    protected void showDialog() {
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    /** The user closed the dialog without submitting. */
    protected void onClose() {
        result = CANCELLED;
        closeWindow();
    }

    /** Hides and disposes the dialog. */
    public void closeWindow() {
        if (SwingUtilities.isEventDispatchThread()) {
            setVisible(false);
            dispose();
        } else {
            SwingUtilities.invokeLater(this::closeWindow);
        }
    }

    /** Called once the window is closed. */
    protected void onWindowClosed() {
        onDestroy();
    }

    /** Lets go of what the dialog follows and closes its sidecars. */
    protected void onDestroy() {
        destroyed = true;
        for (SidecarHolder holder : getSidecars()) {
            holder.close();
        }
        synchronized (sidecars) {
            sidecars.clear();
        }
    }

    @Override
    public SidecarHolder getSidecar(SidecarType sidecarType) {
        synchronized (sidecars) {
            return sidecars.get(sidecarType);
        }
    }

    @Override
    public void addSidecar(SidecarHolder sidecarHolder) {
        putSidecar(sidecarHolder.getType(), sidecarHolder);
    }

    @Override
    public void putSidecar(SidecarType sidecarType, SidecarHolder sidecarHolder) {
        synchronized (sidecars) {
            if (sidecarHolder == null) {
                sidecars.remove(sidecarType);
            } else {
                sidecars.put(sidecarType, sidecarHolder);
            }
        }
    }

    @Override
    public List<SidecarHolder> getSidecars() {
        synchronized (sidecars) {
            return new ArrayList<>(sidecars.values());
        }
    }

    /** The sidecar of the type kept for the dialog, or null. */
    public SidecarHolder getSidecarHolder(SidecarType sidecarType) {
        return getSidecar(sidecarType);
    }

    public List<SidecarHolder> getSidecarHolders() {
        return getSidecars();
    }

    public boolean destroyed() {
        return destroyed;
    }

    /** The component of the dialog that holds the content added by subclasses. */
    protected Component getContentArea() {
        return contentPanel;
    }

    /** The contract picked in the confirmation (e.g. a comparable bond); null while none is picked. */
    private volatile Contract2 selectedContract;

    /** The contract the confirmation shows as selected: the one picked, else the order's contract. */
    public Contract2 getSelectedContract() {
        Contract2 picked = selectedContract;
        if (picked != null) {
            return picked;
        }
        Order order = getOrder();
        return order == null ? null : order.getContract();
    }

    public void setSelectedContract(Contract2 contract) {
        this.selectedContract = contract;
    }

    /** The side of the confirmed order, '0' while there is no order. */
    public char getSide() {
        Order order = getOrder();
        return order == null ? '0' : order.getSide();
    }

    /** Set while the confirmation waits for the answer of a request it sent (e.g. for quotes). */
    private volatile boolean requestPending;

    public boolean isRequestPending() {
        return requestPending;
    }

    /** Told when a step of the confirmation starts a request: the answer is awaited. */
    public void onRequestStarted() {
        requestPending = true;
    }

    /** Told once the request went out; the answer is still awaited. */
    public void onRequestSent() {
        requestPending = true;
    }

    /** Told when a step applied the answer of its request: nothing is awaited any more. */
    public void onSelectionApplied() {
        requestPending = false;
    }

    private final ConfirmConfig confirmConfig = new ConfirmConfig();
    private OrderConfirmPanel mainPanel;
    private DescriptionPanelBase descriptionPanel;

    /** The panel of the order's checks and warnings, made on first use. */
    protected OrderConfirmPanel getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new OrderConfirmPanel(this);
        }
        return mainPanel;
    }

    /** The panels that show the order's details and checks: the main panel. */
    protected List<OrderConfirmPanel> getDetailPanels() {
        List<OrderConfirmPanel> panels = new ArrayList<>();
        panels.add(getMainPanel());
        return panels;
    }

    /** Told when a detail panel's content changed; the dialog lays itself out again. */
    protected void onDetailUpdated(OrderConfirmPanel panel, boolean valid) {
        contentPanel.revalidate();
        contentPanel.repaint();
    }

    /** Makes the panel that describes the order: the compact description. */
    protected DescriptionPanelBase createDescriptionPanel() {
        return new DescriptionPanelBase(false, DescriptionPanel.Mode.COMPACT);
    }

    /** The description panel of the dialog, made by createDescriptionPanel on first use. */
    public DescriptionPanelBase getDescriptionPanel() {
        if (descriptionPanel == null) {
            descriptionPanel = createDescriptionPanel();
        }
        return descriptionPanel;
    }

    @Override
    public void setButtonEnabled(boolean enabled, String reason) {
        setSubmitEnabled(enabled, reason);
    }

    @Override
    public void removePanel(JPanel panel) {
        contentPanel.remove(panel);
        contentPanel.revalidate();
        contentPanel.repaint();
    }

    @Override
    public ConfirmConfig getConfig() {
        return confirmConfig;
    }

    @Override
    public OrderPanelModel getModel() {
        return getOrderPanelModel();
    }
}
