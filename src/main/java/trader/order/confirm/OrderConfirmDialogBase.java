package trader.order.confirm;

import feature.messages.Message2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.Order;

import jfix.OrderContext;

import veldaren.OrderListener;
import veldaren.plaf.modern.ModernSpacingSystem;
import veldaren.sidecar.SidecarHolder;

/**
 * Base of the order confirmations whose subclass builds the button bar and the content: it keeps
 * the ok and dismiss buttons, the result (0 confirmed, 1 cancelled), the message on top and the
 * warnings shown for the order, and submits through the confirmation's transmit path.
 */
@SuppressWarnings("serial")
public abstract class OrderConfirmDialogBase extends ConfirmDialog {

    public static final int RESULT_CONFIRMED = 0;
    public static final int RESULT_CANCELLED = 1;

    protected JButton okButton;
    protected JButton dismissButton;
    protected OrderListener buttonPanel;
    protected int result = RESULT_CANCELLED;

    private final List<JButton> registeredButtons = new ArrayList<>();
    private final JLabel messageLabel = new JLabel();
    private final OrderWarnings orderWarnings = new OrderWarnings();
    private final OrderPanelModel model = new OrderPanelModel();
    private ConfirmState activeState;
    private boolean submitting;

    protected OrderConfirmDialogBase(ClientContext clientContext, Window window, Message2 messages, Order order,
            OrderContext context, String name) {
        super(clientContext, window, messages, order, context, name);
        model.showOrder(order);
    }

    protected static ClientContext getClientContext() {
        return getClient();
    }

    /** Creates the checkbox, window listeners and focus policy of the confirmation. */
    protected void initComponents() {
        initWindow();
        getContentPane().setLayout(new BorderLayout());
    }

    /** Whether the sections are laid out plainly, without their frames. */
    protected boolean isCompactLayout() {
        return getConfig().getLayoutOptions().usePlainPanels();
    }

    /** The confirmation of the order the dialog acts on. */
    public ConfirmState getActiveState() {
        if (activeState == null) {
            activeState = new ConfirmState();
        }
        return activeState;
    }

    public OrderPanelModel getModel() {
        return model;
    }

    /** The order as entered, which the reject checks tag. */
    protected Order getOrderEntry() {
        return getOrder();
    }

    protected JCheckBox getDoNotShowCheckBox() {
        return getPreviewCheckBox();
    }

    protected OrderWarnings getOrderWarnings() {
        return orderWarnings;
    }

    protected JButton getSubmitButton() {
        return okButton;
    }

    protected void setResult(int result) {
        this.result = result;
    }

    protected void setOkEnabled(boolean enabled, String reason) {
        setTransmitEnabled(enabled, reason);
    }

    protected boolean isSubmitting() {
        return submitting;
    }

    /** True once the user acknowledged the messages shown, or when there are none. */
    protected boolean isUserAccepted() {
        return hasNoMessages() || getMessages().isAcknowledged();
    }

    /** Whether the order may be submitted now: not already under way, no blocking warning, transmit enabled. */
    protected boolean canSubmitNow() {
        return !submitting && !orderWarnings.isBlocking() && isTransmitEnabled();
    }

    public void setMessage(String message) {
        messageLabel.setText(message);
        messageLabel.setVisible(message != null && !message.isEmpty());
    }

    protected JLabel getMessageLabel() {
        return messageLabel;
    }

    // --- Buttons ---

    /** Builds the button bar: creates the buttons, sets the default, lays them out and finishes. */
    protected OrderListener buildContent() {
        prepareButtons();
        initDefaultButton();
        OrderListener bar = buildButtonBar(dismissButton, okButton);
        arrangeButtons();
        finishButtons();
        return bar;
    }

    protected void prepareButtons() {
        createButtons();
        okButton = transmitButton;
        dismissButton = cancelButton;
        registeredButtons.clear();
    }

    protected void initDefaultButton() {
        setDefaultButton2();
    }

    protected OrderListener buildButtonBar(JButton dismissBtn, JButton okBtn) {
        return createButtonBar(okBtn, dismissBtn);
    }

    /** Gives the ok button the default look and the dismiss button the secondary one. */
    protected void arrangeButtons() {
        styleDefaultButton(okButton);
        styleSecondaryButton(dismissButton);
    }

    /** Adds a button to the bar's plain buttons, styled as secondary. */
    protected void registerButton(JButton button) {
        if (button != null && !registeredButtons.contains(button)) {
            registeredButtons.add(button);
            styleSecondaryButton(button);
        }
    }

    /** Makes the button the default one and gives it the focus. */
    protected void focusButton(JButton button) {
        if (button != null) {
            getRootPane().setDefaultButton(button);
            button.requestFocusInWindow();
        }
    }

    protected void finishButtons() {
        addPreviewListener();
        updateTransmitEnabled();
    }

    /** The ok button's action: submits when the order may be submitted. */
    public void handleAction(ActionEvent e) {
        if (canSubmitNow()) {
            submitOrder();
        }
    }

    @Override
    public void onTransmit(ActionEvent e) {
        handleAction(e);
    }

    /** Confirms: records the result and hands the order on to the confirmation's listeners. */
    protected void submitOrder() {
        submitting = true;
        setResult(RESULT_CONFIRMED);
        super.onTransmit(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "submit"));
    }

    /** Gives the checkbox the dialog's modern look. */
    protected void applyModernStyle(JCheckBox checkBox) {
        styleCheckBox(checkBox);
    }

    // --- Content ---

    /** A column with the message on top and then the given components. */
    protected JPanel createContentPanel(Component... components) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.add(messageLabel);
        for (Component component : components) {
            if (component != null) {
                panel.add(component);
            }
        }
        return panel;
    }

    /** Modern layout: content above the buttons and the footer, padded by the inset size when asked. */
    protected void layoutModern(JPanel content, JPanel buttons, JPanel footer, boolean padded,
            ModernSpacingSystem.InsetSize inset) {
        if (padded) {
            int gap = inset.scaled(getFont());
            content.setBorder(BorderFactory.createEmptyBorder(gap, gap, gap, gap));
        }
        JPanel south = new JPanel(new BorderLayout());
        south.add(buttons, BorderLayout.CENTER);
        if (footer != null) {
            south.add(footer, BorderLayout.SOUTH);
        }
        layoutModern((JComponent) content, south);
    }

    @Override
    protected void layoutPanel(JPanel centerPanel) {
        getContentPane().add(centerPanel, BorderLayout.CENTER);
        pack();
    }

    protected void refreshButtons(JPanel panel) {
        refreshPanel(panel, false);
    }

    /** Lays the panel out again; a full refresh also resizes the dialog. */
    protected void refreshPanel(JPanel panel, boolean full) {
        panel.revalidate();
        panel.repaint();
        if (full) {
            pack();
        }
    }

    public void updatePanels(JPanel panel) {
        refreshPanel(panel, true);
    }

    @Override
    protected void onDispose() {
        super.onDispose();
        releaseResources();
    }

    /** Drops the warnings and the sidecars of the confirmation. */
    protected void releaseResources() {
        orderWarnings.dismiss();
        for (SidecarHolder holder : new ArrayList<>(getSidecars())) {
            remove(holder);
        }
    }

    /** The warnings shown for the order; a blocking one stops submission until dismissed. */
    public static class OrderWarnings {
        private final List<String> texts = new ArrayList<>();
        private boolean blocking;

        public synchronized void add(String text, boolean blocks) {
            texts.add(text);
            blocking |= blocks;
        }

        public synchronized List<String> getTexts() {
            return new ArrayList<>(texts);
        }

        public synchronized boolean isBlocking() {
            return blocking;
        }

        public synchronized void dismiss() {
            texts.clear();
            blocking = false;
        }
    }
}
