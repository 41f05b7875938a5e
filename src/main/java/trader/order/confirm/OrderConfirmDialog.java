/*
 * Builds a modal confirmation dialog for an order whose GuardRailsState raises warnings, showing
 * one titled block per condition (market, crypto market, stop, price caps, cash quantity, crypto)
 * in a read-only styled text pane inside a scroll pane. The constructor builds the message pane,
 * then the scroll pane that wraps it, then sets the initial button state, lays out for the modern
 * or classic look and registers listeners, in that order. OK starts disabled, and a delayed task
 * is scheduled one second after construction. Listener and task objects receive the dialog and
 * read or change its fields through the package-level static accessors at the end of the class.
 */
package trader.order.confirm;

import feature.font.FontType;

import feature.messages.Messages;

import feature.ui.popup.NewUIPopup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import jclient.ClientContext;

import ji18n.Language;

import veldaren.BaseDialog;

import veldaren.html.HtmlColors;

import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.StringUtils;
import jutils.HtmlMessagePane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.WindowAction;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.OptionCheckBox;
import trader.common.tag.Tags;

public class OrderConfirmDialog extends BaseDialog{
    /**
     * Width bound passed to ComponentUtils.computeWidth to size the scroll pane in the modern
     * look; the classic look uses a fixed width of 300 instead.
     */
    private static final int MAX_WIDTH = 480;
    /**
     * Public so other classes can obtain the same logger; getLogger also exposes the instance.
     */
    public static final String LOGGER_NAME = "trader.order.confirm.cF";
    private static final Logger LOG = LogManager.getLogger(LOGGER_NAME);
    /**
     * Style keys are registered on the message document in createStyles and looked up by name in
     * insertStyledMessage. Each WARNING key holds a bold title label, and its paired TEXT key
     * holds an HTML pane with the body.
     */
    private static final String STYLE_REGULAR = "style_regular";
    private static final String STYLE_ICON = "style_icon";
    private static final String STYLE_MKT_WARNING = "style_mkt_warning";
    private static final String STYLE_MKT_TEXT = "style_mkt_text";
    private static final String STYLE_STP_WARNING = "style_stp_warning";
    private static final String STYLE_STP_TEXT = "style_stp_text";
    private static final String STYLE_MANDATORY_PRICE_CAP_WARNING = "style_madatory_price_cap_warning";
    private static final String STYLE_MANDATORY_PRICE_CAP_TEXT = "style_madatory_price_cap_text";
    private static final String STYLE_MARKET_PRICE_CAP_WARNING = "style_market_price_cap_warning";
    private static final String STYLE_MARKET_PRICE_CAP_TEXT = "style_market_price_cap_text";
    private static final String STYLE_CASH_QUANTITY_WARNING = "style_cash_quantity_warning";
    private static final String STYLE_CASH_QUANTITY_WARNING_TEXT = "style_cash_quantity_warning_text";
    private static final String STYLE_CRYPTO_WARNING = "style_crypto_warning";
    private static final String STYLE_CRYPTO_TEXT = "style_crypto_text";
    private static final String STYLE_CRYPTO_MKT_WARNING = "style_crypto_mkt_warning";
    private static final String STYLE_CRYPTO_MKT_TEXT = "style_crypto_mkt_text";

    /**
     * Created during field initialization, which runs after the superclass constructor and before
     * the constructor body, so it exists before any listener can reach it through
     * getActionHandler.
     */
    private final WindowAction actionHandler = getClient().getActionManager().createAction(new RestrictionsColumn(this));
    /**
     * Attached to the cash-quantity pane only when the order state has no cash-quantity link;
     * otherwise a hyperlink listener is used instead.
     */
    private MouseListener editorMouseListener = new CashWarningClickListener(this);
    /**
     * Supplies the title, warning counts, texts, price-cap type and the preferred and minimum
     * heights that shape the dialog.
     */
    private final GuardRailsState orderState;
    private final JTextPane messagePane;
    private final JScrollPane scrollPane;
    /**
     * Null until a helper stores one through setPopup.
     */
    private NewUIPopup popup;
    /** When set, the hide-message checkbox is not shown. */
    private final boolean hideMessageByDefault;
    /**
     * Holds the cash-quantity message pane built in createStyles; read by helpers through
     * getEditorPane.
     */
    private JEditorPane editorPane;


    private final JCheckBox hideMessageCheckBox = new OptionCheckBox("Hide_Msg");
    private final JButton okButton = Tags.OK_BUTTON.button();
    private final JButton cancelButton = Tags.CANCEL_BUTTON.button();
    /**
     * Starts false; only exposed through getCloseRequested, so any change comes from the helpers
     * that share it.
     */
    private final AtomicBoolean closeRequested = new AtomicBoolean(false);


    /**
     * Passes false, so only the client's hide-confirm-message setting decides whether the checkbox
     * is hidden.
     */
    public OrderConfirmDialog(Window owner, GuardRailsState orderState){
        this(owner, orderState, false);
    }

    public OrderConfirmDialog(Window owner, GuardRailsState orderState, boolean hideByDefault){
        super(owner, orderState.getTitle(), true);
        this.orderState = orderState;
        // True when the caller asks for it or the client setting is on; either one hides the
        // checkbox.
        this.hideMessageByDefault = hideByDefault || getClient().settings().isHideConfirmMessage();
        // messagePane must exist before createScrollPane, because the scroll pane is built around
        // it; both are needed by layoutComponents.
        messagePane = createMessagePane();
        scrollPane = createScrollPane();

        setResizable(false);

        initialState();
        layoutComponents();
        registerListeners();

        // Packing first computes preferred sizes; the minimum size then fixes width 200 and the
        // height the order state asks for.
        pack();

        setMinimumSize(new Dimension(200, orderState.getMinimumHeight()));
        setLocationRelativeTo(owner);
    }

    /**
     * Every label, style size and HTML font-size rule in the dialog is read from this, so changing
     * it rescales all of the dialog's text.
     */
    @Override
    public Font getFont () {
        return FontType.GLOBAL.smallerFont(3);
    }

    private void initialState(){
        // OK stays disabled until other code enables it; once enabled, isScrolledToEnd reports
        // true without checking the scroll bar.
        okButton.setEnabled(false);
        // Cancel is enabled exactly when the hide-message checkbox is not selected.
        cancelButton.setEnabled(isHideMessageSelected());
        // Runs the popup opener task 1000 ms after construction, not when the dialog becomes
        // visible.
        twslaunch.jutils.thread.DelayedTask.schedule(1000, new NewUIPopupOpenerRunnable(this));
    }

    private void registerListeners(){
        okButton.addActionListener(new Open(this));
        okButton.addMouseListener(new OpenOnMouseHoverAdapter(this));
        // One Action instance serves both the Cancel button and the Escape key, so both follow the
        // same close path.
        final Action close = new OrderSelectorSource(this);
        cancelButton.addActionListener(close);

        registerEscapeKey(close);

        hideMessageCheckBox.addActionListener(new IntervalSelectorSource(this));
    }

    private void registerEscapeKey(final Action action){
        final KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW fires the action whichever component inside the dialog has focus.
        getRootPane().registerKeyboardAction(action, escapeKey, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    private void layoutComponents(){
        // Modern look: a vertical panel of scroll pane, checkbox and glue above a button row;
        // classic look: scroll pane in the center and the button panel below.
        if (ModernLookAndFeel.isModern()) {
            JPanel centerPanel = ComponentUtils.createPanel(
                    1,
                    scrollPane,
                    hideMessageCheckBox,
                    Box.createVerticalGlue()
            );
            styleCheckBox(hideMessageCheckBox);
            // Hidden rather than removed, so the checkbox keeps its place in the panel.
            hideMessageCheckBox.setVisible(!hideMessageByDefault);
            scrollPane.setBackground(UIManager.getColor("ModernDialogDefault.background"));

            applyScaledButtonFont(okButton);
            setupButton(cancelButton);

            JPanel buttonPanel = createButtonRow(okButton, cancelButton);

            layoutPanels(centerPanel, buttonPanel, true);
        }
        else {
            final JPanel contentPane = (JPanel) getContentPane();

            contentPane.setLayout(new BorderLayout(5, 5));
            contentPane.add(scrollPane, BorderLayout.CENTER);
            contentPane.add(createButtonPanel(), BorderLayout.SOUTH);
        }
    }

    private JPanel createButtonPanel(){
        // Called while the dialog is still being built and not yet shown.
        okButton.requestFocus();
        final JPanel buttonPanel = new JPanel(new BorderLayout());
        JPanel hideMessagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        final JLabel gap = new JLabel("   ");
        gap.setFont(getFont());
        hideMessageCheckBox.setFont(getFont());
        hideMessagePanel.add(gap);
        hideMessagePanel.add(hideMessageCheckBox);
        // The checkbox panel is still assembled first so its preferred size can be measured and
        // copied, keeping the OK and Cancel buttons where they would be.
        if (hideMessageByDefault) {
            // Empty placeholder of the same size instead of the checkbox
            JPanel hideMessagePanelNew = new JPanel();
            hideMessagePanelNew.setPreferredSize(hideMessagePanel.getPreferredSize());
            hideMessagePanel = hideMessagePanelNew;
        }
        buttonPanel.add(hideMessagePanel, BorderLayout.WEST);
        JPanel panelOkCancel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        okButton.setFont(getFont());
        cancelButton.setFont(getFont());
        // A 15 px strut precedes each button, separating them from each other and from the left
        // side.
        panelOkCancel.add(Box.createHorizontalStrut(15));
        panelOkCancel.add(okButton);
        panelOkCancel.add(Box.createHorizontalStrut(15));
        panelOkCancel.add(cancelButton);
        panelOkCancel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        buttonPanel.add(panelOkCancel, BorderLayout.EAST);
        // Border: 10 top, 22 left, 10 bottom, 14 right.
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10,22,10,14));

        return buttonPanel;
    }

    private JTextPane createMessagePane(){
        // Create the text pane and configure it.
        final JTextPane pane = new JTextPane();

        pane.setEditable(false);

        // Create and add the style.
        final StyledDocument doc = pane.getStyledDocument();
        // Styles must be registered before any insert, because insertStyledMessage fetches them by
        // name from the document.
        createStyles(doc);

        try {
            // The order of these checks fixes the on-screen order of the blocks: market, crypto
            // market, stop, price caps, cash quantity, crypto.
            if(orderState.getMarketOrderCount() > 0) {
                insertStyledMessage(doc, STYLE_MKT_WARNING, STYLE_MKT_TEXT);
            }
            if(orderState.getCryptoMarketOrderCount() > 0) {
                insertStyledMessage(doc, STYLE_CRYPTO_MKT_WARNING, STYLE_CRYPTO_MKT_TEXT);
            }
            if(orderState.getStopOrderCount() > 0) {
                insertStyledMessage(doc, STYLE_STP_WARNING, STYLE_STP_TEXT);
            }
            // BOTH matches both of the following checks, so it inserts the mandatory-cap block and
            // then the market-cap block.
            final GuardRailsPopupUtils.PriceCapMessageType priceCap = orderState.getPriceCapMessageType();
            if(priceCap == GuardRailsPopupUtils.PriceCapMessageType.MANDATORY_CAP
                    || priceCap == GuardRailsPopupUtils.PriceCapMessageType.BOTH){
                insertStyledMessage(doc, STYLE_MANDATORY_PRICE_CAP_WARNING, STYLE_MANDATORY_PRICE_CAP_TEXT);
            }
            if(priceCap == GuardRailsPopupUtils.PriceCapMessageType.CHAMELEON_OFFICER_OVERRIDABLE_MARKET_CAP ||
                    priceCap == GuardRailsPopupUtils.PriceCapMessageType.BOTH) {
                insertStyledMessage(doc, STYLE_MARKET_PRICE_CAP_WARNING, STYLE_MARKET_PRICE_CAP_TEXT);
            }
            if (orderState.isCashQuantity()) {
                insertStyledMessage(doc, STYLE_CASH_QUANTITY_WARNING, STYLE_CASH_QUANTITY_WARNING_TEXT);
            }
            if(orderState.isCrypto()) {
                // A missing exchange is only logged; the crypto block is still inserted.
                if (orderState.getExchange() == null) {
                    StringUtils.logWarning("Exchange is not known for GuardRailsState with crypto attribute");
                }
                insertStyledMessage(doc, STYLE_CRYPTO_WARNING, STYLE_CRYPTO_TEXT);
            }
        } catch (final BadLocationException e) {
            LOG.info("Exception occurred", e);
            // On failure the styled content is replaced by the plain message, so the user still
            // sees text.
            pane.setText(orderState.getPlainMessage());
        }
        // Appending moves the caret to the end; resetting it to 0 makes the view open at the top.
        pane.setCaretPosition(0);
        if (ModernLookAndFeel.isModern()) {
            pane.setBackground(UIManager.getColor("ModernDialogDefault.background"));
        } else {
            pane.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 15));
        }
        return pane;
    }

    /**
     * Appends three runs at the end of the document: a space carrying the warning style (its title
     * label component), a newline carrying the message style (its HTML pane component), then two
     * newlines in regular style as a gap. Each block adds 4 characters, so after a market and a
     * stop block the length is 8.
     */
    private void insertStyledMessage(final StyledDocument doc, final String warningStyle, final String messageStyle)
            throws BadLocationException {
        doc.insertString(doc.getLength(), " ", doc.getStyle(warningStyle));
        doc.insertString(doc.getLength(), "\n", doc.getStyle(messageStyle));
        doc.insertString(doc.getLength(), "\n\n", doc.getStyle(STYLE_REGULAR));
    }

    private void createStyles(final StyledDocument doc){
        // Every style below derives from regular, which derives from the default style with its
        // font size set to the dialog font size.
        final Style baseStyle = StyleContext.getDefaultStyleContext()
                .getStyle(StyleContext.DEFAULT_STYLE);
        final Style regular = doc.addStyle(STYLE_REGULAR, baseStyle);
        StyleConstants.setFontSize(regular, getFont().getSize());

        final Style icon = doc.addStyle(STYLE_ICON, regular);
        StyleConstants.setAlignment(icon, StyleConstants.ALIGN_LEFT);
        StyleConstants.setIcon(icon, Icons.WARNING.getIcon());

        final Style mktWarningWithIcon = doc.addStyle(STYLE_MKT_WARNING, regular);
        StyleConstants.setAlignment(mktWarningWithIcon, StyleConstants.ALIGN_LEFT);
        JLabel label = new JLabel(orderState.getMarketWarningTitle(), Icons.WARNING.getIcon(), SwingConstants.LEFT);
        label.setFont(getFont());
        // Bold and 3 points larger than the dialog font, e.g. size 10 becomes bold 13; all later
        // title labels reuse this font.
        final Font warningFont = label.getFont().deriveFont(Font.BOLD, 3 + label.getFont().getSize());
        label.setFont(warningFont);
        StyleConstants.setComponent(mktWarningWithIcon, label);

        final Style stpWarningWithIcon = doc.addStyle(STYLE_STP_WARNING, regular);
        StyleConstants.setAlignment(stpWarningWithIcon, StyleConstants.ALIGN_LEFT);
        label = new JLabel(orderState.getStopWarningTitle(), Icons.WARNING.getIcon(), SwingConstants.LEFT);
        label.setFont(warningFont);
        StyleConstants.setComponent(stpWarningWithIcon, label);

        final Style mktMessage = doc.addStyle(STYLE_MKT_TEXT, regular);
        StyleConstants.setAlignment(mktMessage, StyleConstants.ALIGN_LEFT);
        final JTextPane editorPaneMkt = createLinkedHtmlPane(orderState.getMarketWarningText());
        StyleConstants.setComponent(mktMessage, editorPaneMkt);

        final Style stpMessage = doc.addStyle(STYLE_STP_TEXT, regular);
        StyleConstants.setAlignment(stpMessage, StyleConstants.ALIGN_LEFT);
        final JTextPane editorPaneStp = createLinkedHtmlPane(orderState.getStopWarningText());
        StyleConstants.setComponent(stpMessage, editorPaneStp);


        final Style mandatoryCapWarningWithIcon = doc.addStyle(STYLE_MANDATORY_PRICE_CAP_WARNING, regular);
        StyleConstants.setAlignment(mandatoryCapWarningWithIcon, StyleConstants.ALIGN_LEFT);
        label = new JLabel(Tags.MANDATORY_CAP_TAG.text(), Icons.WARNING.getIcon(), SwingConstants.LEFT);
        label.setFont(warningFont);
        StyleConstants.setComponent(mandatoryCapWarningWithIcon, label);

        final Style marketCapWarningWithIcon = doc.addStyle(STYLE_MARKET_PRICE_CAP_WARNING, regular);
        StyleConstants.setAlignment(marketCapWarningWithIcon, StyleConstants.ALIGN_LEFT);
        label = new JLabel(Language.getText("Confirm_market_cap_message"), Icons.WARNING.getIcon(), SwingConstants.LEFT);
        label.setFont(warningFont);
        StyleConstants.setComponent(marketCapWarningWithIcon, label);

        final Style mandatoryCapMessage = doc.addStyle(STYLE_MANDATORY_PRICE_CAP_TEXT, regular);
        StyleConstants.setAlignment(mandatoryCapMessage, StyleConstants.ALIGN_LEFT);
        final JTextPane editorPaneMandatoryCap = createLinkedHtmlPane(
                StringUtils.toHtml("&nbsp;&nbsp;&nbsp;&bull; " + Messages.MANDATORY_PRICE_CAP.message()));
        StyleConstants.setComponent(mandatoryCapMessage, editorPaneMandatoryCap);

        final Style marketCapMessage = doc.addStyle(STYLE_MARKET_PRICE_CAP_TEXT, regular);
        StyleConstants.setAlignment(marketCapMessage, StyleConstants.ALIGN_LEFT);
        final JTextPane editorPaneMarketCap = createLinkedHtmlPane(
                StringUtils.toHtml("&nbsp;&nbsp;&nbsp;&bull; " + Messages.MARKET_PRICE_CAP.message()));
        StyleConstants.setComponent(marketCapMessage, editorPaneMarketCap);

        final Style cashQuantityWarningWithIcon = doc.addStyle(STYLE_CASH_QUANTITY_WARNING, regular);
        StyleConstants.setAlignment(cashQuantityWarningWithIcon, StyleConstants.ALIGN_LEFT);
        label = new JLabel(Language.getText("Cash_Quantity_Transmit_Warning_Title"), Icons.WARNING.getIcon(), SwingConstants.LEFT);
        label.setFont(warningFont);
        StyleConstants.setComponent(cashQuantityWarningWithIcon, label);

        final Style cashQuantityMessage = doc.addStyle(STYLE_CASH_QUANTITY_WARNING_TEXT, regular);
        StyleConstants.setAlignment(cashQuantityMessage, StyleConstants.ALIGN_LEFT);
        // With a link set, the bullet formats LINK_TAG into the list tag; otherwise it formats
        // DEFAULT_TEXT. createEditorPane then attaches a hyperlink listener when the link is
        // non-null, or the mouse listener when it is null.
        editorPane = createEditorPane(HtmlEditor.isSet(orderState.getCashQuantityLink())
                ? StringUtils.toHtml("&nbsp;&nbsp;&nbsp;&bull; " + Tags.LINK_LIST_TAG.format(Tags.LINK_TAG))
                : StringUtils.toHtml("&nbsp;&nbsp;&nbsp;&bull; " + Tags.LINK_LIST_TAG.format(StringUtils.DEFAULT_TEXT))
        );
        StyleConstants.setComponent(cashQuantityMessage, editorPane);

        final Style cashQuantityWithIcon = doc.addStyle(STYLE_CRYPTO_WARNING, regular);
        StyleConstants.setAlignment(cashQuantityWithIcon, StyleConstants.ALIGN_LEFT);
        label = new JLabel(Tags.CRYPTO_WARNING.text(), Icons.WARNING.getIcon(), SwingConstants.LEFT);
        label.setFont(warningFont);
        StyleConstants.setComponent(cashQuantityWithIcon, label);

        final Style cashQuantityCryptoWithIcon = doc.addStyle(STYLE_CRYPTO_TEXT, regular);
        StyleConstants.setAlignment(cashQuantityCryptoWithIcon, StyleConstants.ALIGN_LEFT);
        // This local shadows the editorPane field, so the field keeps the cash-quantity pane. The
        // crypto text pane gets no hyperlink listener, unlike the other body panes.
        JTextPane editorPane = createHtmlPane(orderState.getCryptoWarningText());
        StyleConstants.setComponent(cashQuantityCryptoWithIcon, editorPane);

        final Style cashQuantityMktWithIcon = doc.addStyle(STYLE_CRYPTO_MKT_WARNING, regular);
        StyleConstants.setAlignment(cashQuantityMktWithIcon, StyleConstants.ALIGN_LEFT);
        label = new JLabel(Tags.CRYPTO_MKT_WARNING.text(), Icons.WARNING.getIcon(), SwingConstants.LEFT);
        label.setFont(warningFont);
        StyleConstants.setComponent(cashQuantityMktWithIcon, label);

        final Style cryptoMkt = doc.addStyle(STYLE_CRYPTO_MKT_TEXT, regular);
        StyleConstants.setAlignment(cryptoMkt, StyleConstants.ALIGN_LEFT);
        final JTextPane editorPaneCryptoMkt = createLinkedHtmlPane(
                StringUtils.toHtml("&nbsp;&nbsp;&nbsp;&bull; " + Tags.CRYPTO_MKT_TEXT.text()));
        StyleConstants.setComponent(cryptoMkt, editorPaneCryptoMkt);
    }

    /**
     * Chooses the listener by a null check on the cash-quantity link; the text itself was chosen
     * by HtmlEditor.isSet on the same link.
     */
    private JEditorPane createEditorPane(final String message){
        final JTextPane editorPane = createHtmlPane(message);
        if (orderState.getCashQuantityLink() != null) {
            editorPane.addHyperlinkListener(createLinkListener());
        } else {
            editorPane.addMouseListener(editorMouseListener);
        }
        return editorPane;
    }

    private HyperlinkListener createLinkListener(){
        return new Preferences(this);
    }

    /**
     * HTML pane with a hyperlink listener; used for every body pane except the cash-quantity and
     * crypto ones.
     */
    private JTextPane createLinkedHtmlPane(final String message){
        final JTextPane editorPane = createHtmlPane(message);
        editorPane.addHyperlinkListener(createNavigationListener());
        return editorPane;
    }

    /**
     * The HTML kit is installed before setText so the message is parsed as HTML; non-opaque lets
     * the surrounding background show through.
     */
    private JTextPane createHtmlPane(final String info){
        final JTextPane pane = new JTextPane();
        pane.setEditorKit(createHtmlKit());
        pane.setEditable(false);
        pane.setText(stripLineBreaks(info));
        pane.setOpaque(false);
        HtmlMessagePane.addStyleSheet2(pane);
        return pane;
    }

    private HyperlinkListener createNavigationListener(){
        return new Title(this);
    }

    private HTMLEditorKit createHtmlKit() {
        // The throwaway label only supplies the look-and-feel default text colour.
        final JLabel label = new JLabel("A");
        final int fontSize = getFont().getSize();
        final String fontFamily = getFont().getFamily();
        final Color foregroundColor = label.getForeground();

        // Each call builds a new sheet that includes the kit's default rules plus body rules for
        // colour, font family and point size.
        final HTMLEditorKit htmlKit = new HTMLEditorKit();
        final StyleSheet fromStyleSheet = htmlKit.getStyleSheet();
        final StyleSheet colorStyleSheet = new StyleSheet();
        colorStyleSheet.addStyleSheet(fromStyleSheet);
        colorStyleSheet.addRule("body { color: #" +
                Integer.toHexString(foregroundColor.getRGB() & 0xffffff) + "} ");
        colorStyleSheet.addRule("body { font-family: " + fontFamily + "} ");
        colorStyleSheet.addRule("body { font-size: " + fontSize + "pt } ");
        colorStyleSheet.addRule(HtmlColors.toCssRule(foregroundColor));
        htmlKit.setStyleSheet(colorStyleSheet);
        return htmlKit;
    }

    /** Replaces HTML line breaks with spaces. */
    private static final String stripLineBreaks(final String html) {
        // Only the exact lowercase "<br>" form is matched; "<BR>" or "<br/>" pass through
        // unchanged.
        return html.replace("<br>", " ");
    }

    private JScrollPane createScrollPane(){
        final JScrollPane pane = new JScrollPane(messagePane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Height comes from the order state in both looks; only the width and border differ.
        int height = orderState.getPreferredHeight();
        if (ModernLookAndFeel.isModern()) {
            pane.setPreferredSize(new Dimension(ComponentUtils.computeWidth(getFont(), MAX_WIDTH), height));
            return pane;
        }
        pane.setPreferredSize(new Dimension(300, height));
        // Border: 5 top, 10 left, none on the right or bottom.
        pane.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 0));
        return pane;
    }

    private void close(){
        dispose();
    }

    private boolean isScrolledToEnd() {
        // Once OK is enabled this returns true without checking the scroll bar.
        if(okButton.isEnabled()) {
            return true;
        } else {
            final JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
            if(scrollBar == null)
                return true;

            // At the end when extent plus value reaches the maximum: maximum 500, extent 200 and
            // value 300 give 500, so true; value 250 gives 450, so false.
            final int visibleEnd = scrollBar.getModel().getExtent() + scrollBar.getValue();
            final boolean fullyScrolledDown = visibleEnd >= scrollBar.getMaximum();
            return fullyScrolledDown;
        }
    }

    /**
     * Returns true when the checkbox is not selected, which is the value used for Cancel's initial
     * enabled state.
     */
    private boolean isHideMessageSelected() {
            return !hideMessageCheckBox.isSelected();
    }

    public void setOkText(final String text){
        this.okButton.setText(text);
    }

    public void setCancelText(final String text){
        this.cancelButton.setText(text);
    }
    
    /**
     * These package-level static accessors are how the listener and task objects built in this
     * class reach the dialog's private fields and methods.
     */
    static ClientContext getSession() {
		return getClient();
	}
    
    static JEditorPane getEditorPane(final OrderConfirmDialog blockOrderWindow) {
		return blockOrderWindow.editorPane;
	}
    
    static WindowAction getActionHandler(final OrderConfirmDialog blockOrderWindow) {
		return blockOrderWindow.actionHandler;
	}
    
    static boolean isScrolledToEnd(final OrderConfirmDialog blockOrderWindow) {
		return blockOrderWindow.isScrolledToEnd();
	}
    
    static JButton getOkButton(final OrderConfirmDialog blockOrderWindow) {
		return blockOrderWindow.okButton;
	}
    
    static NewUIPopup getPopup(final OrderConfirmDialog blockOrderWindow) {
		return blockOrderWindow.popup;
	}
    
    static JScrollPane getScrollPane(final OrderConfirmDialog blockOrderWindow) {
		return blockOrderWindow.scrollPane;
	}
    
    static GuardRailsState getOrderState(final OrderConfirmDialog blockOrderWindow) {
		return blockOrderWindow.orderState;
	}
    
    static JCheckBox getHideMessageCheckBox(final OrderConfirmDialog blockOrderWindow) {
		return blockOrderWindow.hideMessageCheckBox;
	}
    
    static void closeDialog(final OrderConfirmDialog blockOrderWindow) {
		blockOrderWindow.close();
	}
    
    static JButton getCancelButton(final OrderConfirmDialog blockOrderWindow) {
		return blockOrderWindow.cancelButton;
	}
    
    /**
     * Stores the popup and returns the same object.
     */
    static NewUIPopup setPopup(final OrderConfirmDialog dialog, final NewUIPopup newPopup) {
		return dialog.popup = newPopup;
	}
    
    static boolean isHideMessageSelected(final OrderConfirmDialog dialog) {
		return dialog.isHideMessageSelected();
	}
    
    /**
     * Returns the flag object itself, so changes made through it affect the dialog's own state.
     */
    static AtomicBoolean getCloseRequested(final OrderConfirmDialog dialog) {
		return dialog.closeRequested;
	}
    
    static Logger getLogger() {
		return LOG;
	}

}
