/*
 * Shows a modal Swing dialog that collects the settings for closing positions. The user picks a
 * percentage, security type and side, an order type (LMT, MKT or REL) with its offset and
 * alternate type, a time in force, and sell and buy limit prices; an optional FIX message,
 * ownership fields and per-column mass edit rows can also be shown. openDialog builds the dialog
 * on the active window, initialize lays out and wires the controls, populateFields loads the
 * shared OrderSettings, and showModal blocks until the user closes the dialog. On OK,
 * validateInputs runs first, then scrapeDataFromView writes the controls back into those settings
 * and the callback receives them; on abort the callback's onAborted runs. Listener classes in the
 * same package reach the private update logic through the static hooks at the end, and contracts
 * are registered with the order entry mode until dispose unregisters them.
 */
package portfolio;

import jalrotor.def.AccountSpec;
import jalrotor.portfolio.SecTypeCategory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Window;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import norrivio.attribs.ticketownership.OwnershipAttribute;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.PriceType;

import jfix.ArConidExchangePair;
import jfix.ColumnFilter;
import jfix.ConidExchangePair;
import jfix.LinkParser;

import pelbetec.ClosePositionAction;
import pelbetec.order.AttributeMapper;

import ji18n.Language;

import belvalio.OrderSettings;
import belvalio.PriceTypeQuantityUnit;

import veldaren.html.HtmlPaneFactory;
import veldaren.layout.Cell;
import veldaren.layout.LayoutSpec;
import veldaren.layout.TableLayout;
import veldaren.massedit.MassEditPanel;

import jutils.BaseDialog;
import jutils.CalendarDate;
import jutils.Filter2;
import jutils.StringUtils;

import feature.messages.Messages;
import feature.ticketownership.TicketOwnershipMgr;
import feature.ticketownership.ui.OwnershipPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.cm.BalanceService;
import trader.cm.ValidationResult;
import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.SeparatorLine;
import trader.common.ValidationException;
import trader.common.document.JtsTextField;
import trader.common.document.LimitedDocument;
import trader.common.document.NumericDocument;
import trader.common.faq.FaqButton;
import trader.common.tag.Tag;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;
import trader.configuration.gui.StatusReporter;
import trader.order.Unit;
import trader.order.entry.OrderEntryField;

import twslaunch.jutils.CollectionUtils2;
import twslaunch.jutils.LinkHandler;
import twslaunch.jutils.TextUtils;

public class ClosePositionOrderTypeDlg extends BaseDialog
{
    private static final Logger LOG = LogManager.getLogger(ClosePositionOrderTypeDlg.class);

    /** The dialog's log. */
    static Logger logger() {
        return LOG;
    }

    /** The dialog's log; same as logger. */
    static Logger getLogger() {
        return LOG;
    }

    /** The session the dialog's actions go to. */
    static ClientContext getEngineForDialog() {
        return ClientContext.getInstance();
    }

    /**
     * Row counts for the TableLayout grid: NO_PERCENT when the percentage block is hidden, BASE
     * when it is shown, and EXTENDED adding two rows for the account line and its separator (15 -
     * 13 = 2).
     */
    private static final int NO_PERCENT_GRID_ROWS = 9;
    private static final int BASE_GRID_ROWS = 13;
    private static final int EXTENDED_GRID_ROWS = 15;

    /**
     * buildFormPanel does not use these markers; createMessageComponent checks for HTML_LINK_OPEN
     * to choose between an HTML pane with a link handler and a plain label.
     */
    private static final String HTML_LINK_OPEN = "<a>";
    private static final String HTML_LINK_CLOSE = "</a>";

    /**
     * Items of the main order type box; REL is the only type that enables the offset field and the
     * alternate order type box.
     */
    public static final List<ClosePositionOrderTypeDlg$ClosePositionOrderType> ORDER_TYPES =
            Arrays.asList(
                    ClosePositionOrderTypeDlg$ClosePositionOrderType.LMT,
                    ClosePositionOrderTypeDlg$ClosePositionOrderType.MKT,
                    ClosePositionOrderTypeDlg$ClosePositionOrderType.REL);

    /**
     * Fallback order types for REL, offered in altOrderTypeBox and saved only when REL is
     * selected.
     */
    public static final List<ClosePositionOrderTypeDlg$ClosePositionOrderType> ALT_ORDER_TYPES =
            Arrays.asList(
                    ClosePositionOrderTypeDlg$ClosePositionOrderType.LMT,
                    ClosePositionOrderTypeDlg$ClosePositionOrderType.MKT);

    /**
     * The first entry is the localized default label; whichever string is selected is stored as-is
     * in the settings by scrapeDataFromView.
     */
    public static final String[] TIF_OPTIONS = {Tags.TIF_DEFAULT.getText(), "DAY", "GTC"};

    /**
     * Choices for the sell and buy price type boxes; NONE disables the sell limit field and fails
     * validateLimitPrice for LMT orders.
     */
    public static final List<PriceType> PRICE_TYPES =
            Arrays.asList(
                    PriceType.NONE,
                    PriceType.BID,
                    PriceType.ASK,
                    PriceType.BIDASK_MIDPOINT);

    /**
     * Passed to SecTypeCategory.enabledValues to build the items of secTypeBox.
     */
    public static final Filter2<SecTypeCategory> SEC_TYPE_FILTER = new JournalPanelListener();

    /**
     * Shared order settings taken from the context in initialize, filled into the controls by
     * populateFields, overwritten by scrapeDataFromView and handed to the callback on OK.
     */
    private OrderSettings settings;
    /**
     * Receives onSettings after a valid OK, or onAborted when showModal returns false.
     */
    private DateSpinnerConfig callback;
    /**
     * Preset percentage found for the incoming position size; ClosePositionPercentage.NULL hides
     * the account, percentage, security type and side rows.
     */
    private ClosePositionPercentage percentage;
    /**
     * Last valid closing percent, used for the description text; it starts at 50 when no position
     * size is set and is only replaced by values that pass isValidPercent.
     */
    private int percent;
    /**
     * Horizontal box placed in the SOUTH area; it is created lazily, and its children are replaced
     * on every refresh.
     */
    private JComponent messageBox;
    /**
     * REL offset; in the settings, Double.MAX_VALUE means that no offset applies, and it is shown
     * as an empty field.
     */
    private double offset;
    /**
     * Column filters taken from the given contracts; when it is empty, buildFormPanel creates a
     * mass edit row for every editable filter instead.
     */
    private Set<ColumnFilter> instrumentTypes = new HashSet<>();
    /**
     * Account the dialog acts for; an alias is replaced by its resolved account in initialize.
     */
    private AccountSpec account = AccountSpec.EMPTY;

    private final JTextField offsetField = new JTextField(10);
    private final JTextField sellLimitField = new JTextField(5);
    private final JTextField buyLimitField = new JTextField(5);
    private final JTextField percentField = new JTextField(4);
    private JLabel warningLabel;
    private final JTextField fixMessageField = JtsTextField.createFixField();
    private final JComboBox orderTypeBox = new JComboBox(ORDER_TYPES.toArray());
    private final JComboBox altOrderTypeBox = new JComboBox(ALT_ORDER_TYPES.toArray());
    private final JComboBox timeInForceBox = new JComboBox(TIF_OPTIONS);
    private final JComboBox sellPriceTypeBox = new JComboBox(PRICE_TYPES.toArray());
    private final JComboBox buyPriceTypeBox = new JComboBox(PRICE_TYPES.toArray());
    private final JComboBox percentageBox = new JComboBox(ClosePositionPercentage.VALID_ITEMS);
    private final JComboBox secTypeBox = new JComboBox(SecTypeCategory.enabledValues(SEC_TYPE_FILTER));
    private final JComboBox sideBox = new JComboBox(ClosePositionSide.values());
    private final StatusReporter messagePanel = new StatusReporter(StringUtils.EMPTY);
    /**
     * May be null, and then no description message box is built or refreshed.
     */
    private final PortfolioActionRequest textProvider;
    /**
     * Holds the per-column edit rows built in buildFormPanel; symbolSearch reads and writes its
     * entries, and when it has entries a REL order is refused.
     */
    private MassEditPanel massEditor = new MassEditPanel(false, new OkAction(this));
    /**
     * Moves attribute values between the settings and massEditor in both directions; collect also
     * validates them and throws ValidationException.
     */
    private final AttributeMapper symbolSearch = new AttributeMapper();
    /**
     * Stays null unless ownership is enabled and the panel has at least one field; every use is
     * null-checked.
     */
    private OwnershipPanel ownershipPanel;
    /**
     * Volatile because the batch loader's callback can read it after dispose has set it.
     */
    private volatile boolean disposed;

    /**
     * Two constructors exist only because the owner may be a frame or a dialog; textProvider is
     * assigned before initialize because building the message box reads it.
     */
    private ClosePositionOrderTypeDlg(JFrame owner, Tag title, DateSpinnerConfig callback, PortfolioActionRequest textProvider, int positionSize, AccountSpec acc, Set<Contract2> contracts)
    {
        super(owner);
        this.textProvider = textProvider;
        initialize(title, callback, positionSize, acc, contracts);
    }

    private ClosePositionOrderTypeDlg(JDialog owner, Tag title, DateSpinnerConfig callback, PortfolioActionRequest textProvider, int positionSize, AccountSpec acc, Set<Contract2> contracts)
    {
        super(owner);
        this.textProvider = textProvider;
        initialize(title, callback, positionSize, acc, contracts);
    }

    /**
     * Returns the message to be displayed in the dialog
     *
     * @return a component containing the message, or null if there is none
     */
    private JComponent createMessageComponent()
    {
        // Show a clarification of the orders to be created
        int position = percent;
        if (!isValidPercent(position)) {
            position = Integer.MAX_VALUE;
        }
        final ClosePositionSide side = (ClosePositionSide) sideBox.getSelectedItem();
        final SecTypeCategory type = (SecTypeCategory) secTypeBox.getSelectedItem();
        // A missing provider or an empty description yields null, and updateMessageBox then leaves
        // the box empty.
        if(textProvider == null) {
            return null;
        }
        final String htmlAction = textProvider.getDescription(position, type, side);
        if(StringUtils.isEmpty(htmlAction)) {
            return null;
        }

        final JComponent message;
        // Text containing a link opens in an HTML pane whose "#action" link is handled by
        // MessageField; plain text gets a label with a warning icon and alignment 10, which is
        // SwingConstants.LEADING.
        if(htmlAction.contains(HTML_LINK_OPEN)) {
            message = HtmlPaneFactory.getInstance().createPane(formatText(
                    htmlAction), new LinkHandler[]{new MessageField(this, "#action", htmlAction)}
            );
            message.setOpaque(false);
            message.setAlignmentX(0.0f);
        } else {
            // Simple string, no html
            message = new JLabel(formatText(htmlAction), Icons.WARNING.getIcon(), 10);
            message.setAlignmentX(0.0f);
        }

        // Both variants take the content pane font so they match the rest of the form.
        message.setFont(getContentPane().getFont());
        return message;
    }

    /**
     * Helper method to get the text to use in a HTML field.
     *
     * @param text a string to be formatted for HTML display
     * @return the formatted text
     */
    private String formatText(String text)
    {
        return StringUtils.toHtml(text);
    }

    /**
     * Entry point that forwards to showDialog with the same arguments.
     */
    public static boolean show(PortfolioActionRequest textProvider, int positionSize, AccountSpec acc, Set<Contract2> contracts)
    {
        return showDialog(textProvider, positionSize, acc, contracts);
    }

    public static boolean showDialog(PortfolioActionRequest textProvider, int positionSize, AccountSpec acc, Set<Contract2> contracts)
    {
        // Uses the close-position title and the default callback, and does not restore the saved
        // security type and side.
        return openDialog(Tags.CLOSE_POSITION, DateSpinnerConfig.DEFAULT, textProvider, positionSize, acc, false, contracts);
    }

    public static boolean showDialogWithFlag(PortfolioActionRequest textProvider, int positionSize, AccountSpec acc, boolean closeOnly)
    {
        // Restores the saved security type and side only when closeOnly is true; the empty
        // contract set makes loadEntries fall back to the whole portfolio.
        return openDialog(Tags.CLOSE_POSITION, DateSpinnerConfig.DEFAULT, textProvider, positionSize, acc, closeOnly, new HashSet<>());
    }

    /**
     * Returns the showModal result; any active window that is not a JFrame is cast to JDialog to
     * act as the owner.
     */
    public static boolean openDialog(Tag title, DateSpinnerConfig callback, PortfolioActionRequest textProvider, int positionSize, AccountSpec acc, boolean applyCloseOnly, Set<Contract2> contracts)
    {
        final boolean result;
        Window parent = ClientContext.getActiveWindow();
        ClosePositionOrderTypeDlg dlg;
        if(parent instanceof JFrame) {
            dlg = new ClosePositionOrderTypeDlg((JFrame) parent, title, callback, textProvider, positionSize, acc, contracts);
        } else {
            dlg = new ClosePositionOrderTypeDlg((JDialog) parent, title, callback, textProvider, positionSize, acc, contracts);
        }
        ClosePositionAction.log("show dialog=" + dlg.getClass() + ", title=" + title + ", percentage=" + positionSize, "ClosePositionOrderTypeDlg.showDialog()");
        // Runs after construction so that the saved settings override the state set up in
        // initialize, and before showModal so the user sees them.
        dlg.populateFields(applyCloseOnly);
        result = dlg.showModal();
        if(!result) {
            callback.onAborted();
        }

        return result;
    }

    /**
     * The order of steps matters: the account, instrumentTypes, percentage and warning label must
     * be ready before buildFormPanel reads them, and pack must make the dialog displayable before
     * adjustMinimumSize calls getGraphics, which returns null until then.
     */
    private void initialize(Tag title, DateSpinnerConfig callback, int positionSize, AccountSpec acc, Set<Contract2> contracts)
    {
        this.callback = callback;
        this.account = acc;
        settings = getContext().getSettings().getOrderSettings();
        if(acc.isAlias()) {
            this.account = acc.resolve();
        }
        fixMessageField.setText(getContext().getAccountManager().getFixMessage());
        instrumentTypes = resolve(contracts);
        // Example: a set position size of 25 gives percent 25; an unset size gives the default of
        // 50.
        boolean isPercent = StringUtils.isSet(positionSize);
        percent = isPercent ? positionSize : 50;
        percentage = ClosePositionPercentage.findByPercent(positionSize);
        percentageBox.addActionListener(new PercentageChoiceListener(this));

        // One listener instance serves both the security type box and the side box.
        BotAction botAction = new BotAction(this);

        secTypeBox.addActionListener(botAction);
        sideBox.addActionListener(botAction);

        offsetField.setDocument(new NumericDocument(100, false, false, true));
        orderTypeBox.addActionListener(new OrderTypeListener(this));
        LimitedDocument percentValidator = new CustomPercentVerifier(this, 3, false, false);
        percentField.setDocument(percentValidator);
        percentValidator.setStrict(true);
        percentField.setAlignmentX(Component.RIGHT_ALIGNMENT);
        // Reacts to every edit of the custom percent text.
        percentField.getDocument().addDocumentListener(new JournalEditorListener(this));
        createWarningLabel();
        JPanel content = new JPanel();
        content.setLayout(new BorderLayout());

        // The status panel is still visible during the first pack, so the initial size includes
        // it; it is hidden only after the minimum size has been fixed.
        content.add(messagePanel, BorderLayout.NORTH);
        messagePanel.clear();

        content.add(buildFormPanel());

        // The message box exists only with a provider, and updateMessageBox must create it before
        // it is added.
        if(textProvider != null) {
            updateMessageBox();
            content.add(messageBox, BorderLayout.SOUTH);
        }

        setContent(content);
        content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setTitle(title.getText());
        FaqButton.install(this, LinkParser.CLOSE_POSITION);
        pack();
        StringUtils.centerOnScreen(this);
        ComponentUtils.installKeyActions(this);
        // Attaches the sell price listeners and locks the buy side after the layout is packed.
        configureFields();
        updateAltOrderEnabled();
        adjustMinimumSize();
        messagePanel.setVisible(false);
        addFixFocusListener();
        // Runs last so that contract registration begins only once the dialog is fully built.
        loadEntries(contracts);
    }

    /**
     * Skips invalid contracts; the HashSet collapses contracts that share a column filter into one
     * entry.
     */
    private Set<ColumnFilter> resolve(Set<Contract2> contracts)
    {
        final Set<ColumnFilter> result = new HashSet<>();
        for(Contract2 item : contracts) {
            if(Contract2.isInvalid(item)) {
                continue;
            }
            result.add(item.getColumnFilter());
        }
        return result;
    }

    /**
     * With no contracts given, every conid in the portfolio is queried with exchange "ANYEXCH",
     * and the results arrive later in processEntries; given contracts are registered right away.
     */
    private void loadEntries(Set<Contract2> contracts)
    {
        if(CollectionUtils2.isEmpty(contracts)) {
            final Set<Integer> conidSet =
                    getContext().getAccountManager().getPortfolio().getConidSet();
            final ArConidExchangePair query = new ArConidExchangePair(conidSet.size());
            for(Integer conid : conidSet) {
                query.add(new ConidExchangePair(conid.intValue(), "ANYEXCH"));
            }
            getContext().getSecDefManager().getBatchLoader().load(query, this::processEntries);
        } else {
            for(Contract2 contract : contracts) {
                processEntry(contract);
            }
        }
    }

    /**
     * Invalid and non-tradable contracts are ignored, and a contract already registered for this
     * dialog is not registered twice.
     */
    private void processEntry(Contract2 contract)
    {
        if(Contract2.isInvalid(contract)) {
            return;
        }
        if(!getContext().isTradable(contract)) {
            return;
        }
        if(!getContext().getOrderEntryMode().isRegistered(contract, this)) {
            getContext().getOrderEntryMode().register(contract, this, StringUtils.noOp());
        }
    }

    /**
     * The batch result may arrive after the dialog is closed; the second check removes
     * registrations made while dispose ran during the loop, since dispose's own unregister may
     * already have happened.
     */
    private void processEntries(Contract2[] contracts)
    {
        if(disposed) {
            return;
        }
        for(Contract2 contract : contracts) {
            processEntry(contract);
        }
        if(disposed) {
            getContext().getOrderEntryMode().unregister(this);
        }
    }

    /**
     * Minimum width is 1.2 times the pixel width of the REL "not allowed" text in the status panel
     * font, so the longest message fits; for example, 250 px of text gives a minimum width of 300.
     * The height keeps the inherited minimum.
     */
    private void adjustMinimumSize()
    {
        int nameWidth = (int)(((Graphics2D) messagePanel.getGraphics()).getFontMetrics().stringWidth(formatOrderType(ClosePositionOrderTypeDlg$ClosePositionOrderType.REL)) * 1.2);
        int height = super.getMinimumSize().height;

        setMinimumSize(new Dimension(nameWidth, height));
    }

    /**
     * Adds a horizontal Box containing the label component. Adding the Box to the container will
     * allow swapping a custom label component by replacing the component that this updates.
     */
    private void updateMessageBox()
    {
        if(messageBox == null) {
            messageBox = Box.createHorizontalBox();
            messageBox.setAlignmentX(0.0f);
        }
        messageBox.removeAll();
        final JComponent message = createMessageComponent();
        if(message instanceof JLabel) {
            messageBox.add(message);
        }
        if(message instanceof JTextPane) {
            messageBox.add(new JLabel(Icons.WARNING.getIcon()));
            messageBox.add(Box.createRigidArea(new Dimension(5, message.getPreferredSize().height)));
            messageBox.add(message);
        }
    }

    @Override
    protected void configureButtonPanel(JPanel content_panel)
    {
        // The right-aligned layout is set before the superclass fills the panel with its buttons.
        content_panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        super.configureButtonPanel(content_panel);
    }

    /**
     * Loads the saved order settings into the controls; at open, the FIX check may disable OK and
     * show the warning.
     */
    private void populateFields(boolean applyCloseOnly)
    {
        // restore defaults from the saved settings
        resetToFullClose();

        // The saved security type and side are restored only when applyCloseOnly is set, falling
        // back to ALL and SHORT_LONG when null; otherwise ALL and SHORT_LONG are always used.
        secTypeBox.setSelectedItem(
                applyCloseOnly ? (settings.getSecTypeCategory() != null ? settings.getSecTypeCategory() : SecTypeCategory.ALL) : SecTypeCategory.ALL);

        sideBox.setSelectedItem(
                applyCloseOnly ? (settings.getSide() != null ? settings.getSide() : ClosePositionSide.SHORT_LONG) : ClosePositionSide.SHORT_LONG);

        // For these non-editable combo boxes, a saved value that is not in the list leaves the
        // current selection unchanged.
        orderTypeBox.setSelectedItem(settings.getOrderType());
        altOrderTypeBox.setSelectedItem(settings.getAltOrderType());
        timeInForceBox.setSelectedItem(settings.getTimeInForce());
        offset = settings.getOffset();
        offsetField.setText(offset == Double.MAX_VALUE ? StringUtils.EMPTY : Double.toString(settings.getOffset()));
        // A missing limit price is replaced in the shared settings by the default closing offset
        // before it is mirrored into the fields.
        if(settings.getLimitPrice() == null) {
            settings.setLimitPrice(OrderSettings.CLOSING_LIMIT_PRICE_DEFAULT_OFFSET);
        }
        symbolSearch.load(settings.getAttributes(), massEditor);
        // The sell fields show the opposite of the stored unit and the buy fields show it
        // unchanged; scrapeDataFromView stores the opposite of the sell fields, so the round trip
        // is symmetric.
        setPriceFields(settings.getLimitPrice().opposite(), sellPriceTypeBox, sellLimitField);
        setPriceFields(settings.getLimitPrice(), buyPriceTypeBox, buyLimitField);
        updateSellPriceEnabled();
        validateFixInput();
    }

    /**
     * When the account manager allows only full closes and this account lacks partial close
     * support, the percentage is forced to 100 and its box is disabled; otherwise the incoming
     * percent and preset are kept.
     */
    private void resetToFullClose()
    {
        if(getContext().getAccountManager().isFullCloseOnly() && !getContext().getAccountManager().supportsPartialClose(account)) {
            percentageBox.setEnabled(false);
            percentage = ClosePositionPercentage.CLOSE_100;
            percent = percentage.percent();
        }

        percentField.setText("" + percent);
        percentageBox.setSelectedItem(percentage);
    }

    /**
     * Must run only after validateInputs has passed: for REL orders the offset text is parsed
     * directly and would throw if it were not numeric.
     */
    public void scrapeDataFromView()
    {
        getContext().getAccountManager().setFixMessage(fixMessageField.getText());
        settings.setClosingPercent(getClosingPercent());
        settings.setSecTypeCategory((SecTypeCategory) secTypeBox.getSelectedItem());
        settings.setSide((ClosePositionSide) sideBox.getSelectedItem());
        settings.setOrderType((ClosePositionOrderTypeDlg$ClosePositionOrderType) orderTypeBox.getSelectedItem());
        if(orderTypeBox.getSelectedItem() == ClosePositionOrderTypeDlg$ClosePositionOrderType.REL) {
            offset = Double.parseDouble(offsetField.getText());
            settings.setOffset(offset);
            settings.setAltOrderType((ClosePositionOrderTypeDlg$ClosePositionOrderType) altOrderTypeBox.getSelectedItem());
        } else {
            // Non-REL orders store the MAX_VALUE sentinel and leave the saved alternate order type
            // unchanged.
            settings.setOffset(Double.MAX_VALUE);
        }

        settings.setTimeInForce((String) timeInForceBox.getSelectedItem());
        // The stored limit price is the opposite of the sell side, which populateFields reverses
        // when reopening the dialog.
        settings.setLimitPrice(readPriceUnit().opposite());
        try {
            Map values = symbolSearch.collect(massEditor);
            settings.setAttributes(values);
        } catch (ValidationException err) {
            StringUtils.showError(this, err.toString());
        }
        if(ownershipPanel != null) {
            settings.setOwnershipValues(ownershipPanel.getValues());
        }
        ClosePositionAction.log("Closing percentage=" + getClosingPercent(), "ClosePositionOrderTypeDlg.scrapeDataFromView()");
    }

    /**
     * Returns the specified closing percentage.
     *
     * @return the percentage, <code>Integer.MAX_VALUE</code> if unable to parse entry
     */
    private int getClosingPercent()
    {
        final ClosePositionPercentage s = (ClosePositionPercentage) percentageBox.getSelectedItem();
        if (s == ClosePositionPercentage.CUSTOM) {
            try {
                if (StringUtils.isEmpty(percentField.getText())) {
                    return 0;
                }
                return Integer.parseInt(percentField.getText());
            } catch (Exception err) {
                LOG.info("Unable parse custom percent {}", percentField.getText());
                return Integer.MAX_VALUE;
            }
        } else {
            return s.percent();
        }
    }

    /**
     * Tests the input position size percentage to see if it is valid
     *
     * @param positionSize the percentage to be tested
     * @return true if valid, false otherwise
     */
    public static boolean isValidPercent(int positionSize)
    {
        // Examples: 0 and 101 are rejected, while 1 and 100 are accepted.
        return StringUtils.isSet(positionSize) && positionSize > 0 && positionSize <= 100;
    }

    /**
     * Tests whether the input percent is a valid position size percentage
     *
     * @param percent an non-zero integer percentage to be verified
     * @throws ValidationException if the input is not valid
     */
    public static void validatePercent(int percent) throws ValidationException
    {
        if(!isValidPercent(percent)) {
            // The message reports the accepted range as 1 to 100.
            throw new ValidationException(Tags.VALUE_OUT_OF_RANGE.format(new String[]{"1", "100"}));
        }
    }

    /**
     * An empty offset and an unparsable offset get different messages; any text that
     * Double.parseDouble accepts passes, so "-0.5" and "1e2" are allowed.
     */
    public static void validateOffset(String offset) throws ValidationException
    {
        if(StringUtils.isEmpty(offset)) {
            throw new ValidationException(Language.get("You_must_enter_an_offset_amount"));
        } else {
            try {
                Double.parseDouble(offset);
            } catch (Exception ex) {
                throw new ValidationException(Language.get("The_offset_amount_is_invalid"));
            }
        }
    }

    /**
     * Only the price type is checked; the numeric value, which defaults to 0.0, is not.
     */
    public static void validateLimitPrice(PriceTypeQuantityUnit field) throws ValidationException
    {
        // A price type must be selected
        if(field.getPriceType() == PriceType.NONE || field.getPriceType() == null) {
            throw new ValidationException(Language.get("Please_select_valid_Limit_Price"));
        }
    }

    /**
     * Helper method for the validation of user input
     *
     * @return true if there are no errors, false otherwise
     */
    private boolean validateInputs()
    {
        try {
            if (validateFixInput()) {
                if (percentageBox.getSelectedItem() == ClosePositionPercentage.CUSTOM) {
                    validatePercent(getClosingPercent());
                }
                // REL is refused while the mass edit panel holds entries, and the error text is
                // the same "not allowed" message shown in the status panel.
                if (isMessageRequired()) {
                    throw new ValidationException(getOrderTypeText());
                }
                // The collected values are discarded; the call only runs the attribute validation.
                symbolSearch.collect(massEditor);
                if (ownershipPanel != null) {
                    ownershipPanel.checkInput();
                }
                if (orderTypeBox.getSelectedItem() == ClosePositionOrderTypeDlg$ClosePositionOrderType.REL) {
                    validateOffset(offsetField.getText());
                } else if (orderTypeBox.getSelectedItem() == ClosePositionOrderTypeDlg$ClosePositionOrderType.LMT) {
                    validateLimitPrice(readPriceUnit());
                }
                return true;
            } else {
                return false;
            }
        } catch (ValidationException err) {
            err.show(this);
            return false;
        }
    }

    @Override
    public boolean onOk() {
        boolean result = false;
        if (validateInputs()) {
            ClosePositionAction.log("user clicked OK", "ClosePositionOrderTypeDlg.onOk()");
            scrapeDataFromView();
            callback.onSettings(settings);
            result = true;
        }
        return result;
    }

    @Override
    public void onCancel() {
        ClosePositionAction.log("user clicked Cancel", "ClosePositionOrderTypeDlg.onCancel()");
        super.onCancel();
    }

    /**
     * Shows the status panel with the REL message when it applies and otherwise clears it, then
     * repacks to fit.
     */
    private void updateMessageVisibility()
    {
        if(isMessageRequired()) {
            messagePanel.setVisible(true);
            messagePanel.setMessage(getOrderTypeText());
        } else {
            messagePanel.setVisible(false);
            messagePanel.clear();
        }
        pack();
    }

    private String getOrderTypeText()
    {
        return formatOrderType((ClosePositionOrderTypeDlg$ClosePositionOrderType) orderTypeBox.getSelectedItem());
    }

    /**
     * The same text serves as the validation error and as the basis for adjustMinimumSize.
     */
    private String formatOrderType(ClosePositionOrderTypeDlg$ClosePositionOrderType type)
    {
        return Tags.ORDER_TYPE_NOT_ALLOWED.format(new String[]{type.type().getDisplayName()});
    }

    /**
     * True only when REL is selected and the mass edit panel holds entries.
     */
    private boolean isMessageRequired()
    {
        boolean result = TextUtils.equal(orderTypeBox.getSelectedItem(), ClosePositionOrderTypeDlg$ClosePositionOrderType.REL);
        if (result) {
            result = hasEntries();
        }
        return result;
    }

    /**
     * Returns <code>true</code> if there are entries in the mass edit panel
     *
     * @return <code>true</code> if there are entries, <code>false</code> otherwise
     */
    private boolean hasEntries()
    {
        return !massEditor.getEntries().isEmpty();
    }

    private JPanel buildFormPanel()
    {
        JPanel outerPanel = new JPanel();
        JPanel mainPanel = new JPanel();
        outerPanel.setLayout(new BorderLayout());
        // Example: with the percentage block shown, a selectable account, ownership on and FIX
        // enabled, the grid gets 15 + 1 + 2 = 18 rows.
        int numberOfEntries = percentage != ClosePositionPercentage.NULL ?
                (isAccountSelectable() ? EXTENDED_GRID_ROWS : BASE_GRID_ROWS) :
                NO_PERCENT_GRID_ROWS;
        if(isOwnershipEnabled()) {
            numberOfEntries++;
        }
        if(getContext().isFixMessageEnabled()) {
            numberOfEntries = numberOfEntries + 2;
        }

        final TableLayout layout = new TableLayout(4, 3, numberOfEntries, 3);

        final LayoutSpec grid = layout.getSpec();
        // Every row but the last gets the same row spec; the last row keeps the layout's default.
        for(int x = 0; x < numberOfEntries - 1; x++) {
            grid.setRow(x, 3, 0, 0);
        }
        grid.setColumn(0, 3, 0, 0);
        grid.setColumn(1, 3, 0, 1);
        grid.setColumn(2, 3, 0, 2);

        mainPanel.setLayout(layout);
        // Starts at -1 so that each ++row opens the next grid row, while cells on the same row
        // reuse the current value.
        int row = -1;
        // ClosePositionPercentage.NULL hides the account, percentage, security type and side rows
        if(percentage != ClosePositionPercentage.NULL) {
            if (isAccountSelectable()) {
                mainPanel.add(createAccountRow(), new Cell(++row, 1, 0, 3, 0, 1));
                mainPanel.add(createSeparator(), new Cell(++row, 1, 0, 3, 0, 1));
            }
            mainPanel.add(new TagLabel(Tags.PERCENTAGE), new Cell(++row, 1, 0, 1, 4, 1));
            mainPanel.add(percentageBox, new Cell(row, 1, 1, 1, 0, 1));
            mainPanel.add(percentField, new Cell(row, 1, 2, 1, 4, 1));
            mainPanel.add(new TagLabel(Tags.SEC_TYPE), new Cell(++row, 1, 0, 1, 4, 1));
            mainPanel.add(secTypeBox, new Cell(row, 1, 1, 1, 0, 1));
            mainPanel.add(createSpacer(), new Cell(row, 1, 2, 1, 0, 1));
            mainPanel.add(createSpacer(), new Cell(++row, 1, 0, 1, 4, 1));
            mainPanel.add(sideBox, new Cell(row, 1, 1, 1, 0, 1));
            mainPanel.add(createSpacer(), new Cell(row, 1, 2, 1, 0, 1));
            mainPanel.add(createSeparator(), new Cell(++row, 1, 0, 3, 0, 1));
        }
        if(getContext().isFixMessageEnabled()) {
            mainPanel.add(new TagLabel(Tags.FIX_MESSAGE), new Cell(++row, 1, 0, 1, 4, 1));
            mainPanel.add(fixMessageField, new Cell(row, 1, 1, 1, 0, 1));
            mainPanel.add(createSpacer(), new Cell(row, 1, 2, 1, 0, 1));
            mainPanel.add(warningLabel, new Cell(++row, 1, 0, 2, 4, 1));
        }
        mainPanel.add(new TagLabel(Tags.ORDER_TYPE), new Cell(++row, 1, 0, 1, 4, 1));
        mainPanel.add(orderTypeBox, new Cell(row, 1, 1, 1, 0, 1));
        mainPanel.add(createSpacer(), new Cell(row, 1, 2, 1, 0, 1));
        final TagLabel offsetLabel = new TagLabel("Offset_amount_for_REL_orders");
        ComponentUtils.bindEnabled(offsetField, new Component[]{offsetLabel});
        mainPanel.add(offsetLabel, new Cell(++row, 1, 0, 1, 4, 1));
        mainPanel.add(offsetField, new Cell(row, 1, 1, 1, 0, 1));
        mainPanel.add(createSpacer(), new Cell(row, 1, 2, 1, 0, 1));
        final TagLabel altOrderTypeLabel = new TagLabel("Alt_order_type");
        ComponentUtils.bindEnabled(altOrderTypeBox, new Component[]{altOrderTypeLabel});
        mainPanel.add(altOrderTypeLabel, new Cell(++row, 1, 0, 1, 4, 1));
        mainPanel.add(altOrderTypeBox, new Cell(row, 1, 1, 1, 0, 1));
        mainPanel.add(createSpacer(), new Cell(row, 1, 2, 1, 0, 1));
        mainPanel.add(new TagLabel(Tags.TIME_IN_FORCE), new Cell(++row, 1, 0, 1, 4, 1));
        mainPanel.add(timeInForceBox, new Cell(row, 1, 1, 1, 0, 1));
        mainPanel.add(createSpacer(), new Cell(row, 1, 2, 1, 0, 1));
        mainPanel.add(createSeparator(), new Cell(++row, 1, 0, 3, 0, 3));
        final TagLabel plusMinusLabel1 = new TagLabel("plus_minus_offset");
        final TagLabel sellLimitLabel = new TagLabel("Limit_Price_for_sell_orders");
        final JPanel offsetPanel1 = new JPanel();
        offsetPanel1.setLayout(new BoxLayout(offsetPanel1, BoxLayout.X_AXIS));
        offsetPanel1.add(plusMinusLabel1);
        offsetPanel1.add(Box.createHorizontalStrut(3));
        offsetPanel1.add(sellLimitField);
        ComponentUtils.bindEnabled(sellPriceTypeBox, new Component[]{sellLimitLabel, plusMinusLabel1, sellLimitField});
        mainPanel.add(sellLimitLabel, new Cell(++row, 1, 0, 1, 4, 1));
        mainPanel.add(sellPriceTypeBox, new Cell(row, 1, 1, 1, 0, 1));
        mainPanel.add(offsetPanel1, new Cell(row, 1, 2, 1, 4, 1));
        final TagLabel plusMinusLabel2 = new TagLabel("plus_minus_offset");
        final TagLabel buyLimitLabel = new TagLabel("Limit_Price_for_buy_orders");
        final JPanel offsetPanel2 = new JPanel();
        offsetPanel2.setLayout(new BoxLayout(offsetPanel2, BoxLayout.X_AXIS));
        offsetPanel2.add(plusMinusLabel2);
        offsetPanel2.add(Box.createHorizontalStrut(3));
        offsetPanel2.add(buyLimitField);
        ComponentUtils.bindEnabled(buyPriceTypeBox, new Component[]{buyLimitLabel, plusMinusLabel2, buyLimitField});
        mainPanel.add(buyLimitLabel, new Cell(++row, 1, 0, 1, 4, 1));
        mainPanel.add(buyPriceTypeBox, new Cell(row, 1, 1, 1, 0, 1));
        mainPanel.add(offsetPanel2, new Cell(row, 1, 2, 1, 4, 1));
        mainPanel.add(createSeparator(), new Cell(++row, 1, 0, 3, 0, 3));
        // The ownership panel is kept only when it has fields; saved dates are applied only when
        // both the ownership-dates message and the feature flag are enabled.
        if(isOwnershipEnabled()) {
            final String account = TicketOwnershipMgr.getAccountRouting(getContext(), this.account);
            final ThreadStateGuard holder = new ThreadStateGuard(this, account);
            final OwnershipPanel panel = new OwnershipPanel(holder);
            if(!panel.getFields().isEmpty()) {
                ownershipPanel = panel;
                mainPanel.add(ownershipPanel, new Cell(++row, 1, 0, 3, 4, 1));
                mainPanel.add(createSeparator(), new Cell(++row, 1, 0, 3, 0, 3));
                if (Messages.OWNERSHIP_DATES.isEnabled(holder, ownershipPanel.getRouting()) &&
                        getContext().getFeatureFlags().isOwnershipDateEnabled()) {
                    panel.getFields().forEach(value ->
                            applyOwnershipDate(holder, value)
                    );
                }
            }
            mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
            mainPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            outerPanel.add(mainPanel, BorderLayout.NORTH);
        } else {
            mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
            mainPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            outerPanel.add(mainPanel, BorderLayout.NORTH);
        }
        final JPanel instrumentPanel = new JPanel();
        instrumentPanel.setLayout(new BoxLayout(instrumentPanel, BoxLayout.Y_AXIS));
        // Rows come from the contracts' editable filters when there are any; otherwise every
        // editable ColumnFilter gets a row.
        if(instrumentTypes != null && !instrumentTypes.isEmpty()) {
            for (ColumnFilter filter : instrumentTypes) {
                if(filter.isEditable()) {
                    instrumentPanel.add(massEditor.createRow(filter, new JComponent[0]));
                }
            }
        } else {
            ColumnFilter[] values = ColumnFilter.all();
            for(int i = 0; i < values.length; i++) {
                ColumnFilter filter = values[i];
                if(filter.isEditable()) {
                    instrumentPanel.add(massEditor.createRow(filter, new JComponent[0]));
                }
            }
        }
        if(instrumentPanel.getComponents() != null) {
            outerPanel.add(new JScrollPane(instrumentPanel));
        }
        return outerPanel;
    }

    private boolean isAccountSelectable()
    {
        // The account row is shown only for a non-empty account when the user has more than one
        // account.
        return !AccountSpec.isEmpty(account) && getContext().getAccountManager().hasMultipleAccounts();
    }

    /**
     * Returns <code>true</code> if the ticket ownership fields are to be shown
     *
     * @return <code>true</code> if ticket ownership is enabled and supported
     */
    private boolean isOwnershipEnabled()
    {
        // Both conditions are read from the default context's manager, not from this dialog's
        // context.
        return TicketOwnershipMgr.getInstance(ClientContext.getDefault()).isEnabled() &&
                TicketOwnershipMgr.getInstance(ClientContext.getDefault()).isSupported();
    }

    private static Component createSeparator()
    {
        return new SeparatorLine(Color.GRAY, 0);
    }

    private static Component createSpacer()
    {
        final JPanel panel = new JPanel();
        panel.setOpaque(false);
        return panel;
    }

    /**
     * Shows the account label and display name, falling back to the default account when none is
     * set.
     */
    private JPanel createAccountRow()
    {
        final AccountSpec accountRow;
        if(AccountSpec.isEmpty(account)) {
            accountRow = getContext().getAccountManager().getDefaultAccount();
        } else {
            accountRow = account;
        }
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        final String balanceTag = BalanceService.getAccountLabel(accountRow);
        panel.add(new JLabel(balanceTag + ":"));
        panel.add(Box.createHorizontalStrut(5));
        panel.add(new JLabel(accountRow.toDisplayString(true, false)));
        panel.setAlignmentX(Component.LEFT_ALIGNMENT);
        return panel;
    }

    /**
     * The buy price type and value are locked because refreshOffsetFields always derives them from
     * the sell side.
     */
    private void configureFields()
    {
        sellPriceTypeBox.addActionListener(new SellPriceTypeListener(this));
        sellLimitField.setDocument(new NumericDocument(100, false, false, true));
        sellLimitField.addFocusListener(new BaseOrderSetting(this));
        buyPriceTypeBox.setEnabled(false);
        buyLimitField.setEditable(false);
        buyLimitField.setDocument(new NumericDocument(100, false, false, true));
    }

    /**
     * Called on each order type change so that the read-only buy fields track the sell fields.
     */
    private void refreshOffsetFields()
    {
        // The buy side mirrors the sell side settings
        final PriceTypeQuantityUnit buySettings = readPriceUnit().opposite();
        setPriceFields(buySettings, buyPriceTypeBox, buyLimitField);
    }

    /**
     * Updates the price type and value fields with those from the price unit.
     *
     * @param priceUnit the price unit settings used to update the fields
     * @param priceBox the price type field
     * @param valueField the value field
     */
    private void setPriceFields(PriceTypeQuantityUnit priceUnit, JComboBox<?> priceBox, JTextField valueField)
    {
        priceBox.setSelectedItem(priceUnit.getPriceType());
        valueField.setText(Double.toString(priceUnit.getValue()));
    }

    /**
     * Helper method that reads the sell order settings contained within the price fields
     *
     * @return the complete price and quantity unit settings
     */
    private PriceTypeQuantityUnit readPriceUnit()
    {
        PriceType type = (PriceType) sellPriceTypeBox.getSelectedItem();
        final String s;
        double value = 0.0;
        try {
            s = sellLimitField.getText();
            if(s != null) {
                value = Double.parseDouble(s);
            }
        } catch (Exception exp) {
            // keep 0.0 when the value cannot be parsed
        }
        return new PriceTypeQuantityUnit(type, value, Unit.ABSOLUTE);
    }

    /**
     * Called to update the enabled state of the relative fields if the
     * order type is set to <b>REL</b>. The fields will be enabled only when the order type
     * is selected.
     */
    private void updateAltOrderEnabled()
    {
        if(orderTypeBox.getSelectedItem() == ClosePositionOrderTypeDlg$ClosePositionOrderType.REL) {
            offsetField.setEnabled(true);
            altOrderTypeBox.setEnabled(true);
        } else {
            offsetField.setText(StringUtils.EMPTY);
            offsetField.setEnabled(false);
            altOrderTypeBox.setEnabled(false);
        }
    }

    /**
     * Refreshes the dialog message and change the visibility of the custom percent field
     * based upon if the clicked option is CUSTOM
     */
    private void onPercentageUpdate()
    {
        // Display the entry field only if CUSTOM has been selected
        percentField.setVisible(percentageBox.getSelectedItem() == ClosePositionPercentage.CUSTOM);
        final int percentage = getClosingPercent();

        // Validate the percentage value
        if(!isValidPercent(percentage)) {
            setOkEnabled(false);
        } else {
            setOkEnabled(true);
            percent = percentage;
            refreshLayout();
        }
    }

    /**
     * Called to resize the pack the dialog when the message has changed
     */
    private void refreshLayout()
    {
        if(messageBox == null) {
            return;
        }

        if(textProvider == null) {
            return;
        }

        updateMessageBox();
        repaint();
        pack();
    }

    /**
     * Updates the sell price type enabled status based upon the currently selected order type.
     * If the order is a Market order then the field is not required and is disabled
     */
    private void updateSellPriceEnabled()
    {
        // Only MKT disables the sell price type, because a market order has no limit price.
        boolean enabled = orderTypeBox.getSelectedItem() != ClosePositionOrderTypeDlg$ClosePositionOrderType.MKT;
        sellPriceTypeBox.setEnabled(enabled);
    }

    /**
     * Updates the fields enabled status based upon the selected types. Fields will be disabled only if the type
     * is set to none.
     */
    private void updateSellLimitEnabled()
    {
        // Reads the current sell price type, so it must run after any change that enables or
        // selects it.
        sellLimitField.setEnabled(sellPriceTypeBox.getSelectedItem() != PriceType.NONE);
    }

    private void addFixFocusListener()
    {
        fixMessageField.addFocusListener(new EventTypeMapping(this));
    }

    /**
     * Returns true when FIX messages are disabled, and false with a warning for blank text. An
     * empty account skips the server check; otherwise the call blocks on the validation future,
     * and any failure counts as INVALID. Only the server result toggles the OK button.
     */
    private boolean validateFixInput()
    {
        final boolean isEnabled = getContext().isFixMessageEnabled();
        if (!isEnabled) {
            return true;
        }
        hideWarning();
        boolean isEmpty = TextUtils.isBlank(fixMessageField.getText());
        if (isEmpty) {
            showWarning();
            return false;
        } else if (AccountSpec.isEmpty(account)) {
            return true;
        } else {
            final CompletableFuture<ValidationResult> future =
                    getContext().getAccountManager().validateFixMessage(account, fixMessageField.getText());
            ValidationResult result;
            try {
                result = future.get();
            } catch (Exception err) {
                result = ValidationResult.INVALID;
            }

            if (result.equals(ValidationResult.INVALID)) {
                getOkButton().setEnabled(false);
                showWarning();
                return false;
            } else {
                final boolean enabled = getOkButton().isEnabled();
                if (enabled) {
                    return true;
                }
                getOkButton().setEnabled(true);
                return true;
            }
        }
    }

    /**
     * Hide the FIX warning label
     */
    private void hideWarning()
    {
        if(warningLabel == null) {
            return;
        }
        warningLabel.setVisible(false);
        repaint();
        pack();
    }

    /**
     * Creates the FIX warning label
     */
    private void createWarningLabel()
    {
        final String text = Tags.FIX_MESSAGE_WARNING.getText();

        // The label uses a 10 px warning icon, LEADING alignment, and starts hidden until the FIX
        // check fails.
        warningLabel = new JLabel(formatText(text), Icons.WARNING.getSizedIcon(10), 10);
        warningLabel.setVisible(false);
        warningLabel.setAlignmentX(0.0f);
    }

    /**
     * Display the FIX warning label
     */
    private void showWarning()
    {
        if(warningLabel == null) {
            return;
        }
        warningLabel.setVisible(true);
        repaint();
        pack();
    }

    @Override
    public void dispose()
    {
        // The flag is set before unregistering so that a pending batch callback either skips its
        // work or unregisters again.
        disposed = true;
        getContext().getOrderEntryMode().unregister(this);
        super.dispose();
    }

    private static void applyOwnershipDate(OwnershipAttribute attrib, OrderEntryField orderEntryField)
    {
        // A null date leaves the editor unchanged; otherwise the descriptor's date is cast to
        // Calendar for the editor.
        final CalendarDate date = orderEntryField.getDescriptor().getDate(attrib);
        if(date != null) {
            orderEntryField.getEditor().setDate((Calendar) date);
        }
    }

    // access for the listeners of this package

    static void percentageChanged(ClosePositionOrderTypeDlg dialog)
    {
        dialog.onPercentageUpdate();
    }

    static void selectionChanged(ClosePositionOrderTypeDlg dialog)
    {
        dialog.refreshLayout();
    }

    /**
     * The sell price type is enabled first because updateSellLimitEnabled reads it; the buy mirror
     * and the message are refreshed last.
     */
    static void orderTypeChanged(ClosePositionOrderTypeDlg dialog)
    {
        dialog.updateSellPriceEnabled();
        dialog.updateSellLimitEnabled();
        dialog.updateAltOrderEnabled();
        dialog.refreshOffsetFields();
        dialog.refreshLayout();
    }

    static void sellPriceTypeChanged(ClosePositionOrderTypeDlg dialog)
    {
        dialog.updateSellLimitEnabled();
    }

    /**
     * Returns the FIX check result to the focus listener, which also updates the OK button and the
     * warning label.
     */
    static boolean fixMessageLeft(ClosePositionOrderTypeDlg dialog)
    {
        return dialog.validateFixInput();
    }
}
