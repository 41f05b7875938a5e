package trader.order.pcttoggle;

import feature.font.FontType;
import feature.market.ISizeDisplay;
import feature.messages.Messages;

import ia.ExerciseRules;

import norrivio.attribs.holder.SizeHolder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import jclient.Contract2;
import jclient.Order;

import jcolumn.QuantityColumn;
import jcolumn.model.ColumnSizing;
import jcolumn.model.ComboChoice;
import jcolumn.wand.QuantityWand;

import jfix.FixOrderState;

import veldaren.JTSCombo;
import veldaren.plaf.ColorTransforms;
import veldaren.plaf.dark.DarkPalette2;
import veldaren.table.ModeQuantityPopup;
import veldaren.table.ModeQuantityPopup.ToggleMode;
import veldaren.table.ComboListPopup;
import veldaren.table.EditorComponent;
import veldaren.table.QuantityModeSource;
import veldaren.table.ColoredPopupButton;
import veldaren.table.SharesOrDollarPopupAltButton;
import veldaren.table.EditingAccountProvider;
import veldaren.table.ToggleButtonLabel;

import jutils.ColorPalette;
import jutils.StringUtils;
import jutils.Quantity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jfree.layout.CenterLayout;

import trader.common.Icons;
import trader.common.ComponentUtils;
import trader.common.ValidationException;
import trader.common.tag.Tags;
import trader.common.ui.StyledLabel;
import trader.order.OrderKind;
import trader.order.entry.OrderEntry;
import trader.permticket.interactivebidask.BidAskTags;

import twslaunch.veldaren.plaf.PlafColors;
import twslaunch.veldaren.plaf.modern.ModernFontSizeSelection;
import twslaunch.jutils.thread.DelayedTask;

/**
 * Popup that lets the quantity cell switch between shares, cash and percent. The three values are
 * derived once at construction and only the stored order quantities change afterwards. A cash
 * quantity of Double.MAX_VALUE and a null percent quantity both mean "not in that mode".
 */
public class SharesAndDollarQuantityTogglePopup<V> extends ComboListPopup<V> implements QuantityModeSource {
    private static final Logger LOGGER = LogManager.getLogger(SharesAndDollarQuantityTogglePopup.class);

    private static final int POPUP_PADDING = 50;

    private Order order;
    private Contract2 clientConfig;

    private NewBadgePanel contentPanel;

    private ColoredPopupButton sharesButton;
    private ColoredPopupButton dollarButton;
    private ColoredPopupButton pctButton;

    private ISizeDisplay  marketFormatter;
    private JTSCombo<ComboChoice> quantityCombo;

    /**
     * Seeded in the constructor before the initial mode is chosen, because that choice reads the
     * modify or regular quantities depending on this flag.
     */
    private AtomicBoolean editing = new AtomicBoolean(false);
    private AtomicReference<ColoredPopupButton> activeButtonRef = new AtomicReference<>(null);

    /**
     * Set when a different button is selected, before the new quantities are applied, so it also
     * moves when the switch is later reverted.
     */
    private long lastToggleTime;

    private final AtomicReference<ModeQuantityPopup.ToggleMode> toggleMode =
            new AtomicReference<>(ModeQuantityPopup.ToggleMode.SHARES);

    private final Quantity sharesValues;
    private final Quantity dollarValues;
    private final Quantity pctValues;
    /**
     * Percent value and its matching share count, fixed at construction. getSecondaryToggle
     * instead reads whatever percent quantity is currently stored on the order.
     */
    private final PercentSharesQuantity pctLimits;

    private CollapsibleSizePanel sizePanel;
    private JComponent dollarLabel;
    private JComponent pctLabel;
    private final double percentage;
    private final boolean shareOnly;
    /**
     * Despite its name, this flag decides whether the dollar button is left out of the panel.
     */
    private final boolean hideShares;
    private FontType fontType;
    private Font font;
    private final OrderEntry entry;



    @Override
    public Order                        getOrder()                                            { return order;  }

    private Contract2                   getClientConfig()                                     { return clientConfig;  }

    private NewBadgePanel               getContentPanel()                                     { return contentPanel;  }

    private ColoredPopupButton          getSharesButton()                                     { return sharesButton;  }
    private ColoredPopupButton          getDollarButton()                                     { return dollarButton;  }
    private ColoredPopupButton          getPctButton()                                        { return pctButton;  }

    private AtomicBoolean               getEditingFlag()                                      { return editing;  }
    private JTSCombo<ComboChoice>       getQuantityCombo()                                    { return quantityCombo;  }

    private AtomicReference<ColoredPopupButton>  getActiveButtonRef()                         { return activeButtonRef;  }

    private jclient.ClientContext       getServices()                                         { return jclient.ClientContext.instance(); }

    /** The component messages about the entered value are shown over: the quantity field. */
    private Component                   getParentComponent()                                  { return getQuantityCombo() != null ? getQuantityCombo() : getContentPanel(); }

    private ISizeDisplay              getMarketFormatter()                                    { return marketFormatter;  }

    @Override
    public final ToggleMode        getMode2()                                                 { return toggleMode.get();  }

    @Override
    public final OrderEntry            getEntryPanel()                                        { return entry;  }

    @Override public boolean            isEditing()                                           { return false;  }

    @Override public boolean            isEnabledState()                                      { return false;  }

    @Override public boolean            isVisibleState()                                      { return false;  }

    @Override public boolean            isReadOnly()                                          { return false;  }

    @Override
    public PercentSharesQuantity        getPercentToggle()                                    { return pctLimits; }

    @Override
    public PercentSharesQuantity        getSecondaryToggle()                                  { return resolveLimits(); }

    /** Whether the dollar (cash) mode is selected. */
    public boolean                      isCashSelected()                                      { return getMode2() == ToggleMode.DOLLAR; }

    private boolean                     isEditing2()                                          { return getEditingFlag().get(); }

    /**
     * Tells whether the mode was toggled less than 300ms ago.
     */
    public boolean isRecentlyToggled() {
        boolean primaryFlow = PercentSharesQuantity.isPrimaryFlow();
        long elapsed = System.currentTimeMillis() - lastToggleTime;
        return primaryFlow ? elapsed < 300L : elapsed != 300L;
    }

    /**
     * Retrieves the cash quantity stored for the order.
     * While editing, the modify value is used; otherwise the regular value.
     */
    private double getDollarLimit() {
        // Reads the same field that applyQuantity writes while editing, so the mode seen on
        // reopening matches what was stored.
        return PercentSharesQuantity.isPrimaryFlow() && isEditing2()
                ? getOrder().getQuantitySettings().getModifyCashQuantity()
                : getOrder().getQuantitySettings().getCashQuantity();
    }

    /**
     * Returns the percent quantity stored for the order.
     * While editing, the modify value is used; otherwise the regular value.
     */
    private PercentSharesQuantity resolveLimits() {
        return !PercentSharesQuantity.isAlternateFlow() && isEditing2()
                ? getOrder().getQuantitySettings().getModifyPercentQuantity()
                : getOrder().getQuantitySettings().getPercentQuantity();
    }

    private FontType                    getFontType()                                         { return fontType;  }

    /** The popup's value list, shown under the mode buttons. */
    private javax.swing.JList<V>        getEditorList()                                       { return getList();  }

    /** Ties the shown popup to its owner window, so it follows it, and starts its open time. */
    private void showPopup(Window window, Point location) {
        if (getDialog() == null) {
            return;
        }
        attachToOwner(window, location);
        markOpenTime();
    }

    /** Fills size and location with the bounds of the value list's editor under the buttons. */
    private void computeEditorBounds(Window window, Dimension size, Point location, Font font) {
        layoutPopup(window, size, location, font);
    }

    private boolean                     isShareMode()                                         { return shareOnly;  }

    //==================================================================================================================

    private SharesOrDollarPopupAltButton getSharesControl() {
        return (SharesOrDollarPopupAltButton) getSharesButton();
    }

    private SharesOrDollarPopupAltButton getDollarControl() {
        return (SharesOrDollarPopupAltButton) getDollarButton();
    }

    private SharesOrDollarPopupAltButton getPctControl() {
        return (SharesOrDollarPopupAltButton) getPctButton();
    }
    private ColoredPopupButton makeSharesButton(FontType fontType)                               { return makeSharesControl(fontType); }
    private ColoredPopupButton makeDollarButton(FontType fontType)                               { return makeDollarControl(fontType); }
    private ColoredPopupButton makePctButton(FontType fontType)                                  { return makePctControl(fontType); }
    private Border             createPanelBorder()                                               { return BorderFactory.createEmptyBorder(6, 6, 6, 6);  }
    private Color              getPopupBackground()                                              { return ColorTransforms.getColor("MosaicUIColors.sharesOrDollarPopup.background"); }
    private boolean            isSpacerVisible()                                                 { return true;  }
    private boolean            isOrientationAscending()                                          { return true;  }
    private boolean            hasGap()                                                          { return false; }
    private void               setContentPanel(NewBadgePanel badgePanel)                         { contentPanel = badgePanel;  }
    private void               setSharesButton(ColoredPopupButton button)                        { sharesButton = button;  }
    private void               setDollarButton(ColoredPopupButton button)                        { dollarButton = button;  }
    private void               setPctButton(ColoredPopupButton button)                           { pctButton = button;  }
   private void               setMode(ToggleMode mode)                                           { toggleMode.set(mode);  }

    //==================================================================================================================
    public SharesAndDollarQuantityTogglePopup(EditorComponent<V> editor, Order order, OrderEntry entryPanel,
                                              SharesDollarPercentQuantitySizeDisplay sizeFormatter,
                                              JTSCombo combo,
                                              Quantity qty,
                                              double price, boolean editing, boolean shareOnly, FontType fontType, double percentage) {
        super(editor);
        entry = entryPanel;
        // Must be set before determineInitialMode runs below, since the stored quantity it reads
        // depends on it.
        this.editing.set(editing);
        boolean primaryFlow = PercentSharesQuantity.isPrimaryFlow();

        // The order is assigned before setMode, because determineInitialMode reads its quantity
        // settings.
        this.order      = order;
        clientConfig    = order.getContract();
        marketFormatter = sizeFormatter;
        quantityCombo   = combo;
        this.fontType   = fontType;
        font            = fontType.font();
        this.percentage = percentage;

        sizeFormatter.setPopup(this);
        // The mode is fixed before deriving values, because the meaning of qty depends on it. It
        // is cash in DOLLAR mode, percent in PCT mode and shares otherwise.
        this.setMode(determineInitialMode());

        // Derive the shares, cash and percent values from the quantity given in the initial mode
        Quantity rawShares;
        Quantity rawDollar;
        Quantity rawPct;
        if (primaryFlow && getMode2() == ModeQuantityPopup.ToggleMode.DOLLAR) {
            // percentage is the reference share count, so percent = shares * 100 / percentage. For
            // example, 50 shares of 200 give 25.
            rawShares = qty.dividedBy(price);
            rawDollar = qty;
            rawPct    = rawShares.multipliedBy(100L).dividedBy(percentage).normalized();
        } else if (primaryFlow && getMode2() == ModeQuantityPopup.ToggleMode.PCT) {
            rawPct    = qty;
            rawShares = PercentSharesQuantity.sharesForPercent(rawPct, percentage);
            rawDollar = rawShares.times(price);
        } else if (primaryFlow && order.getKind() == OrderKind.QUANTITY_ONLY
                && Quantity.isSet(qty) && ExerciseRules.hasPosition(percentage)) {
            rawShares = qty;
            rawDollar = qty.times(price);
            // For a quantity-only order with a position, the percent is rounded and then negated.
            rawPct    = PercentQtyToggle.roundPercent(qty.multipliedBy(100L).dividedBy(percentage)).normalized().negated();
        } else {
            rawShares = qty;
            rawDollar = qty.times(price);
            rawPct    = qty.multipliedBy(100L).dividedBy(percentage).normalized();
        }

        // Align values to context-specific display values
        // Dollar, shares, and percent each need their own scale
        rawDollar = Quantity.alignUp(rawDollar.per(500L).rounded().multipliedBy(500L), 500).rounded();
        rawShares = Quantity.alignUp(rawShares, 1).rounded();
        rawPct    = rawPct.per(25L).rounded().multipliedBy(25L);
        if (primaryFlow) {
            rawPct = rawPct.isPositive() ?
                    Quantity.alignUp(rawPct, 25).rounded() :
                    Quantity.alignDown(rawPct, -25).rounded();
        }

        // In this flow the percent sign is flipped when the side opposes the sign of percentage: a
        // buy against a negative reference, or a sell against a positive one.
        if (primaryFlow) {
            if (percentage < 0.0 && order.isBuy()) {
                rawPct = rawPct.negated();
            } else if (percentage > 0.0 && order.isSell()) {
                rawPct = rawPct.negated();
            }
        } else if (!(percentage <= 0.0) && order.isSell()) {
            // NaN counts as positive here
            rawPct = rawPct.negated();
        }
        dollarValues = rawDollar;
        sharesValues = rawShares;
        pctValues    = rawPct;
        // The share count stored with the percent is recomputed from the rounded percent, so it
        // can differ from sharesValues.
        pctLimits    = new PercentSharesQuantity(pctValues.doubleValue(),
                PercentSharesQuantity.sharesForPercent(pctValues, percentage).doubleValue(), percentage);
        this.shareOnly  = shareOnly;

        // The dollar button is left out when the order has no cash quantity or cannot use it
        boolean hide = order.supportsCashQuantity();
        // A sell order keeps the dollar button only if it already starts in dollar mode. A
        // restricted cash quantity or a quantity-only order always loses it.
        if (primaryFlow) {
            if (!hide) {
                hide = true;
            } else if (getMode2() != ModeQuantityPopup.ToggleMode.DOLLAR && order.isSell()) {
                hide = true;
            } else {
                hide = order.isCashQuantityRestricted() || order.getKind() == OrderKind.QUANTITY_ONLY;
            }
        }

        hideShares = hide;
    }

    /**
     * Displays the popup dialog at the specified point.
     * The dialog is configured with component creation, layout and positioning.
     */
    @Override
    protected void showDialog(Window window, Dimension actionCellSize, Point editorLocation) {
        // Construction order matters: the buttons must exist before layoutPanel adds them, and the
        // content panel must exist before positionDialog sizes the dialog from it.
        if (PercentSharesQuantity.isPrimaryFlow()) {
            if (!initDialog(window)) {
                return;
            }
            makeButtons();
            layoutPanel();
            positionDialog(actionCellSize, editorLocation);
        }
        showPopup(window, editorLocation);
    }

    /**
     * Initializes the dialog with no-focus behavior and no decorations.
     *
     * @param window The parent window.
     * @return always true.
     */
    private boolean initDialog(Window window) {
        // Modeless and not focusable, so keyboard focus stays in the quantity editor while the
        // popup is open.
        setDialog(new JDialog(window, Dialog.ModalityType.MODELESS));
        getDialog().setFocusableWindowState(false);
        getDialog().setUndecorated(true);
        getDialog().getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        return true;
    }

    /**
     * Creates all three toggle buttons using the popup's font type.
     */
    private void makeButtons() {
        setSharesButton(makeSharesButton(fontType));
        setDollarButton(makeDollarButton(fontType));
        setPctButton(makePctButton(fontType));
    }

    /**
     * Initializes the content panel with the appropriate layout and configures button content.
     */
    private void layoutPanel() {
        setContentPanel(new NewBadgePanel(font));
        boolean alternateFlow = PercentSharesQuantity.isAlternateFlow();
        // With the row count fixed at one, GridLayout adds columns as needed, so two or three
        // buttons share a single row.
        getContentPanel().setLayout(new GridLayout(1, 2));
        getContentPanel().add(getSharesButton());

        if (!alternateFlow) {
            if (!hideShares) {
                getContentPanel().add(getDollarButton());
            }
            getContentPanel().add(getPctButton());
            getContentPanel().setBorder(this.createPanelBorder());
            getContentPanel().setOpaque(false);
            // The tip panel is created only here. updateButtons and resizeDialog use it, so this
            // method must run before them.
            createTogglePanel();
        }
        refreshPanel();
    }

    /**
     * Creates the panel holding the quantity tips.
     */
    private void createTogglePanel() {
        sizePanel = new CollapsibleSizePanel(fontType);
    }

    /**
     * Determines whether the initial display mode should be DOLLAR, PCT or SHARES based on
     * the quantities stored for the order.
     */
    private final ToggleMode determineInitialMode() {
        // Only a stored cash quantity other than Double.MAX_VALUE selects DOLLAR. Otherwise a
        // non-null percent quantity selects PCT, and SHARES is the fallback.
        return PercentSharesQuantity.isAlternateFlow() || getDollarLimit() == Double.MAX_VALUE ? resolveLimits() == null ? ToggleMode.SHARES : ToggleMode.PCT : ToggleMode.DOLLAR;
    }

    /**
     * Returns the pre-calculated Quantity value for the given mode.
     *
     * @param mode The target toggle mode.
     * @return The Quantity for the mode; the shares value for any other mode.
     */
    private Quantity setMode2(ModeQuantityPopup.ToggleMode mode) {
        // Maps a mode to the value derived at construction; nothing is recomputed here.
        switch (mode) {
            case SHARES:
                return sharesValues;
            case DOLLAR:
                return dollarValues;
            case PCT:
                return pctValues;
            default:
                return sharesValues;
        }
    }

    /**
     * Returns the toggle button corresponding to the specified mode.
     *
     * @param mode The toggle mode.
     * @return The corresponding ColoredPopupButton.
     */
    private final ColoredPopupButton getButtonFor(ModeQuantityPopup.ToggleMode mode) {
        switch (mode) {
            case SHARES:
                return getSharesButton();
            case DOLLAR:
                return getDollarButton();
            case PCT:
                return getPctButton();
            default:
                return getSharesButton();
        }
    }

    /**
     * Returns the mode corresponding to the specified toggle button.
     *
     * @param button The toggle button.
     * @return The corresponding ToggleMode.
     */
    private final ModeQuantityPopup.ToggleMode modeOf(ColoredPopupButton button) {
        // Outside the primary flow only two modes exist, and the dollar button stands for PCT
        // there.
        boolean primaryFlow = PercentSharesQuantity.isPrimaryFlow();
        if (primaryFlow) {
            if (button == getDollarButton()) {
                return ToggleMode.DOLLAR;
            }
            if (button == getPctButton()) {
                return ToggleMode.PCT;
            }
        } else if (button == getDollarButton()) {
            return ToggleMode.PCT;
        }
        return ToggleMode.SHARES;
    }

    /**
     * Resolves the display state: the buttons stay only for orders not yet transmitted,
     * otherwise a label naming the current mode is shown.
     */
    private void refreshPanel() {
        boolean primaryFlow = PercentSharesQuantity.isPrimaryFlow();
        // The mode is re-read from the stored quantities, so the display reflects the order rather
        // than the last click.
        setMode(determineInitialMode());
        if (primaryFlow) {
            // Submitted or transmitted orders cannot change mode, so the buttons are replaced by a
            // read-only label naming the mode.
            if (getOrder().isSubmitted()) {
                showCenteredLabel();
            }
            else if (getOrder().getState() == FixOrderState.NOT_TRANSMITTED) {
                // Keep the buttons and select the one of the current mode
                ColoredPopupButton currentButton = getButtonFor(getMode2());
                currentButton.select();
                getActiveButtonRef().set(currentButton);
            }
            else {
                showCenteredLabel();
            }
        }
        else {
            showCenteredLabel();
        }
        // Must come after the mode is set, because the tips shown depend on it.
        updateButtons();
        scheduleResize();
    }

    /**
     * Shows the centered toggle label text and hides the UI buttons.
     */
    private void showCenteredLabel() {
        // Removing all three buttons is harmless if the dollar button was never added.
        getContentPanel().remove(getSharesButton());
        getContentPanel().remove(getDollarButton());
        getContentPanel().remove(getPctButton());
        // The grid is swapped for a centered layout so the single label is not stretched like a
        // grid cell.
        getContentPanel().setLayout(new CenterLayout());
        getContentPanel().add(createToggleLabel());
    }

    /**
     * Lays out the dialog below the editor and makes it visible.
     */
    private void positionDialog(Dimension actionCellSize, Point editorLocation) {
        boolean alternateFlow = PercentSharesQuantity.isAlternateFlow();
        Container contentPane = getDialog().getContentPane();
        contentPane.setLayout(new BoxLayout(getDialog().getContentPane(), BoxLayout.Y_AXIS));
        boolean orientationAscending = isOrientationAscending();
        if (!alternateFlow) {
            // Outside the alternate flow the flag ends up false, so addComponents keeps its
            // natural order. The buttons go on top and the editor list at the bottom.
            orientationAscending = !orientationAscending;
        }

        addComponents(orientationAscending);
        contentPane.setBackground(getPopupBackground());
        JDialog dialog = getDialog();
        int gap = hasGap() ? 1 : 0;
        if (!alternateFlow) {
            gap = gap != 0 ? POPUP_PADDING : 0;
        }
        // The width is at least the cell width. The height covers the editor cell plus the button
        // panel above it.
        dialog.setBounds(editorLocation.x, editorLocation.y, Math.max((getContentPanel()).getPreferredSize().width + gap,
                actionCellSize.width), actionCellSize.height + (getContentPanel()).getPreferredSize().height);
        getDialog().setVisible(true);
    }

    /**
     * Populates the dialog's content pane with the content panel, the tip panel, the separator and the editor list.
     */
    private void addComponents(boolean orientationAscending) {
        boolean primaryFlow = PercentSharesQuantity.isPrimaryFlow();
        Container contentPane = getDialog().getContentPane();
        List<Component> components = new ArrayList<>();

        components.add(getContentPanel());
        components.add(sizePanel);
        boolean spacerVisible = isSpacerVisible();
        if (primaryFlow) {
            if (spacerVisible) {
                components.add(createSpacerPanel());
            }
            // A zero-height strut separates the spacer from the list without adding space.
            components.add(Box.createVerticalStrut((0)));
            components.add(createScrollPane());
        }

        // Reversing puts the editor list on top and the buttons at the bottom.
        if (primaryFlow ? orientationAscending : spacerVisible) {
            Collections.reverse(components);
        }

        for (Component c : components) {
            contentPane.add(c);
            if (!primaryFlow) {
                break;
            }
        }
    }

    /**
     * Creates and configures the separator spacer panel.
     *
     * @return The configured JPanel spacer.
     */
    private JPanel createSpacerPanel() {
        JPanel panel = new JPanel();
        int sepSize = 1;
        // Width 0 lets BoxLayout stretch the line across; the height gives a one-pixel separator.
        panel.setPreferredSize(new Dimension(0, sepSize));
        panel.setBackground(ColorPalette.SEPARATOR);
        ComponentUtils.applyStyle(panel);
        return panel;
    }

    /**
     * Creates and configures the scroll pane wrapping the editor list.
     *
     * @return The configured JScrollPane wrapper.
     */
    private JScrollPane createScrollPane() {
        JScrollPane scrollPane = new JScrollPane(getEditorList());
        // The list is never given a vertical scroll bar, so the dialog height must fit the whole
        // list, which resizeDialog provides.
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
        scrollPane.setBackground(getPopupBackground());
        ComponentUtils.applyStyle(scrollPane);
        return scrollPane;
    }

    /**
     * Selects the given button, updates the mode state, applies the quantities of the new mode,
     * refreshes the content panel, and triggers a deferred dialog resize.
     * Reverts to the previous mode when the new quantities cannot be applied.
     */
    private void selectButton(ColoredPopupButton button) {
        boolean alternateFlow = PercentSharesQuantity.isAlternateFlow();
        JPanel panel = button;
        if (!alternateFlow) {
            // Clicking the already active button only repaints and resizes.
            if (button != getActiveButtonRef().get()) {
                lastToggleTime = System.currentTimeMillis();
                ToggleMode oldMode = getMode2();
                ToggleMode newMode = modeOf(button);
                // The mode is switched first so the quantity steps below see the new mode. On
                // failure the same call with swapped arguments restores both the buttons and the
                // mode.
                this.switchMode(newMode, oldMode);
                if (newMode == ToggleMode.PCT) {
                    // Recorded as soon as percent mode is chosen, even if storing its quantity
                    // then fails.
                    getServices().getUserSettings().setPercentModeUsed(true);
                }
                // The cash step and the percent step together leave exactly one of the cash and
                // percent quantities set, which is what determineInitialMode reads later.
                double oldCash = getDollarLimit();
                if (!this.applyMode(newMode)) {
                    this.switchMode(oldMode, newMode);
                    return;
                }
                if (!this.applyPctMode(newMode)) {
                    if (PercentSharesQuantity.isPrimaryFlow()) {
                        applyQuantity(oldCash);
                    }
                    this.switchMode(oldMode, newMode);
                    return;
                }
                // Runs only after both quantities were stored, so the combo never offers values
                // for a rejected mode.
                setupCombo(setMode2(newMode));
            }
            getContentPanel().invalidate();
            panel = getContentPanel();
        }
        panel.repaint();
        scheduleResize();
    }

    /**
     * Checks whether a monetary amount is within the accepted range.
     * Otherwise editing is canceled and an error message is shown.
     *
     * @param amount the monetary value to check
     * @return true if the amount is within range, false otherwise
     */
    private boolean isWithinRange(double amount) {
        boolean alternateFlow = PercentSharesQuantity.isAlternateFlow();
        boolean valid = StringUtils.isValidNumber(amount);
        if (alternateFlow) {
            return valid;
        }
        // Accepts only finite numbers up to 999,999,999. Anything else cancels editing and reports
        // the error.
        if (valid && !(amount > 9.99999999E08) && !StringUtils.approxEquals(amount, 2.147483647E09, 1e-09)) {
            return true;
        }
        onCanceled();
        // The message is deferred so it appears after the current event has finished cancelling
        // the edit.
        StringUtils.runLater(this::showSharesOutOfRange);
        return false;
    }

    /**
     * Checks whether the PercentSharesQuantity is valid.
     * Otherwise editing is canceled and an error message is shown.
     *
     * @param pct the PercentSharesQuantity to validate
     * @return true if valid, false otherwise
     */
    private boolean isValidPct(PercentSharesQuantity pct) {
        boolean alternateFlow = PercentSharesQuantity.isAlternateFlow();
        if (!alternateFlow) {
            // A null percent value counts as invalid. In the alternate flow the result is false
            // without any message.
            if (pct != null && !pct.isOutOfRange()) {
                return true;
            }
            onCanceled();
            StringUtils.runLater(this::showPctOutOfRange);
        }
        return false;
    }

    /**
     * Switches between two modes by toggling button states and updating the active state.
     *
     * @param newMode The new mode to switch to.
     * @param oldMode The old mode to switch from.
     */
    private void switchMode(ModeQuantityPopup.ToggleMode newMode, ModeQuantityPopup.ToggleMode oldMode) {
        ColoredPopupButton newButton = getButtonFor(newMode);
        ColoredPopupButton oldButton = getButtonFor(oldMode);
        // Also used to revert a switch, so it must leave exactly one button selected and the
        // active reference pointing at it.
        newButton.select();
        oldButton.deselect();
        setMode(newMode);
        getActiveButtonRef().set(newButton);
        updateButtons();
        scheduleResize();
    }

    /**
     * Sets up the quantity combo with the choices for the given value in the current mode.
     */
    private void setupCombo(Quantity qtyValue) {
        boolean alternateFlow = PercentSharesQuantity.isAlternateFlow();
        boolean isPctMode = getMode2() == ModeQuantityPopup.ToggleMode.PCT;

        // Negative input is accepted only in percent mode, since the derived percent may be
        // negative.
        getQuantityCombo().acceptNegativeQuantityInDocument(isPctMode);
        List choices = QuantityColumn.buildChoices(getOrder(),
                getMarketFormatter(), qtyValue);
        JTSCombo combo = getQuantityCombo();
        String value;
        if (alternateFlow || isPctMode) {
            // Cash and percent text are both formatted from the whole-number value, so fractions
            // are dropped from the shown value.
            value = getMarketFormatter().formatCash(qtyValue.longValue());
        } else if (getMode2() == ModeQuantityPopup.ToggleMode.DOLLAR) {
            value = getMarketFormatter().formatCash(qtyValue.longValue());
        } else {
            value = getMarketFormatter().formatQuantity(qtyValue);
        }
        combo.setChoices(choices, value);

        getQuantityCombo().wandValuesProvider(new QuantityWand(qtyValue, getQuantityCombo(), getMarketFormatter(), getOrder()));

        if (!alternateFlow && entry == null) {
            ColumnSizing.configure(getQuantityCombo(), getOrder(), SizeHolder.QUANTITY_SIZE);
        } else {
            ColumnSizing.configureForEntry(getQuantityCombo(), getOrder(), SizeHolder.QUANTITY_SIZE, (true), entry);
        }

        if (alternateFlow || LOGGER.isTraceEnabled())
            LOGGER.trace("SharesAndDollarQuantityTogglePopup.setupCombo(): acceptNegativeQty={}, values={}", isPctMode, choices);
    }

    /**
     * Stores the cash quantity in the order's quantity settings.
     */
    private void applyQuantity(double qty) {
        // The modify value is written while editing, mirroring which value getDollarLimit reads.
        if (!PercentSharesQuantity.isAlternateFlow() && isEditing2()) {
            getOrder().getQuantitySettings().setModifyCashQuantity(qty);
            return;
        }
        getOrder().getQuantitySettings().setCashQuantity(qty);
    }

    /**
     * Applies the percent quantity to the order.
     */
    private void applyPct(PercentSharesQuantity pct) throws ValidationException {
        PercentQtyToggle.apply(order, pct, isEditing2());
    }

    /**
     * Schedules a deferred dialog resize to allow layout updates to complete before adjusting bounds.
     */
    private void scheduleResize() {
        // The short delay lets pending layout changes settle before the preferred sizes are read.
        DelayedTask.schedule(10, this::resizeDialog);
    }

    /**
     * Resizes the dialog to match its content and the editor below it,
     * maintaining the current anchor position.
     */
    private void resizeDialog() {
        Dimension contentSize = getContentPanel().getPreferredSize();
        boolean alternateFlow = PercentSharesQuantity.isAlternateFlow();

        JDialog dialog = getDialog();
        // The dialog is created only in showDialog, so a resize scheduled before that does
        // nothing.
        if (!alternateFlow && dialog == null) return;

        int maxContentWidth = Math.max(dialog.getWidth(), contentSize.width);
        if (alternateFlow) {
            maxContentWidth = sizePanel.isVisible() ? 1 : 0;
        } else if (sizePanel != null && sizePanel.isVisible()) {
            maxContentWidth = Math.max(maxContentWidth, sizePanel.getPreferredSize().width);
        }
        int totalWidth = maxContentWidth;

        // The dialog keeps its current location. The editor is placed directly below the button
        // panel.
        Point anchor = dialog.getLocation();
        Point editorLocation = new Point(anchor.x, anchor.y + contentSize.height);
        Dimension buttonSize = new Dimension();
        computeEditorBounds(SwingUtilities.getWindowAncestor(getQuantityCombo()), buttonSize, editorLocation, getFontType().font());
        totalWidth = Math.max(totalWidth, buttonSize.width);
        // The height is the editor height plus the button panel height and the visible tip panel.
        int totalHeight = buttonSize.height + contentSize.height
                + (sizePanel != null && sizePanel.isVisible() ? sizePanel.getPreferredSize().height : 0);

        dialog.setBounds(anchor.x, anchor.y, totalWidth, totalHeight);
        dialog.revalidate();
        dialog.repaint();
    }

    /**
     * Turns off the tip shown with the dollar label.
     */
    private void hideSharesMessage() {
        Messages.CASH_QTY_TIP.setEnabled(false);
    }

    /**
     * Turns off the tip shown with the percent label.
     */
    private void hideDollarMessage() {
        Messages.PCT_QTY_TIP.setEnabled(false);
    }

    /**
     * Tells whether the tip shown with the dollar label is still enabled.
     */
    private boolean isSharesMessageShown() {
        return Messages.CASH_QTY_TIP.isEnabled();

    }

    /**
     * Tells whether the tip shown with the percent label is still enabled.
     */
    private boolean isDollarMessageShown() {
        return Messages.PCT_QTY_TIP.isEnabled();
    }

    /**
     * Determines whether the editing account may use cash quantities for an order
     * that is not yet transmitted.
     *
     * @return true if the tips may be offered; false otherwise.
     */
    private boolean isAccountRestricted() {
        boolean primaryFlow = PercentSharesQuantity.isPrimaryFlow();
        // The editing account from the combo takes precedence over the order's own account.
        String account = primaryFlow ? (quantityCombo instanceof EditingAccountProvider ? ((EditingAccountProvider) quantityCombo).getEditingAccount() : getOrder().getAccount()) : getOrder().getAccount();
        boolean result = getServices().isRestrictedAccount(account, null);
        if (primaryFlow) {
            // In the primary flow, true means the account is not restricted and may use cash
            // quantities. The order must also be untransmitted.
            if (result) {
                return false;
            }
            result = getServices().getAccounts().getPermissions().allowsCashQuantity(account);
        }
        return result && getOrder().getState() == FixOrderState.NOT_TRANSMITTED;
    }

    /**
     * Returns the wrapped Dollar label with click handling.
     * Lazily instantiated.
     *
     * @return the dollar label component.
     */
    private JComponent getDollarLabel() {
        boolean alternateFlow = PercentSharesQuantity.isAlternateFlow();
        if (!alternateFlow && dollarLabel == null) {
            StyledLabel label1 = new StyledLabel(15);
            label1.setText(Tags.CASH_QTY_TIP.text());
            label1.setHorizontalAlignment(SwingConstants.CENTER);
            label1.setFont(ModernFontSizeSelection.getScaledFont(font, (ModernFontSizeSelection.EXTRA_SMALL)).deriveFont(Font.BOLD));
            label1.setIcon(Icons.CASH_QTY_TIP.getIcon());
            label1.setHorizontalTextPosition(SwingConstants.LEFT);
            label1.setForeground(new DarkPalette2().getAccentColor());
            label1.addMouseListener(new ModeLabelListener(this));
            dollarLabel = label1;
        }
        return dollarLabel;
    }

    /**
     * Returns the wrapped percent label with click handling.
     * Lazily instantiated.
     *
     * @return the percent label component.
     */
    private JComponent getPctLabel() {
        boolean alternateFlow = PercentSharesQuantity.isAlternateFlow();
        if (!alternateFlow && pctLabel == null) {
            StyledLabel label1 = new StyledLabel(15);
            label1.setText(Tags.PCT_QTY_TIP.text());
            label1.setHorizontalAlignment(SwingConstants.CENTER);
            label1.setHorizontalTextPosition(SwingConstants.CENTER);
            label1.setForeground(PlafColors.LINK_COLOR);
            label1.setFont(ModernFontSizeSelection.getScaledFont(font, (ModernFontSizeSelection.EXTRA_SMALL)).deriveFont(Font.BOLD));
            label1.setBackground(Color.WHITE);
            label1.addMouseListener(new PctToggleMouseListener(this));
            pctLabel = label1.createWrapper();
            pctLabel.setBackground(Color.WHITE);
        }
        return pctLabel;
    }

    /**
     * Updates the tip panel based on the current mode, the account permissions
     * and whether the tips are still enabled.
     */
    private void updateButtons() {
        boolean primaryFlow = PercentSharesQuantity.isPrimaryFlow();
        boolean dollarFocused = getMode2() == ModeQuantityPopup.ToggleMode.DOLLAR;
        boolean shouldUseControl = isAccountRestricted();
        if (primaryFlow) {
            // Tips are offered only when shareOnly is set.
            shouldUseControl = shouldUseControl && isShareMode();
        }

        boolean showShares2 = shouldUseControl;
        if (primaryFlow) {
            // The cash tip is offered outside dollar mode and the percent tip inside it. Each tip
            // stays only until it is turned off.
            showShares2 = showShares2 && !dollarFocused && isSharesMessageShown();
        }

        boolean showDollar2 = shouldUseControl;
        if (primaryFlow) {
            showDollar2 = showDollar2 && dollarFocused && isDollarMessageShown();
        }

        // Cleared first, so switching modes never leaves the previous tip in place.
        sizePanel.removeAll();
        // The badge on the button panel follows the cash tip alone.
        contentPanel.setBadgeVisible(showShares2);
        if (primaryFlow) {
            // At most one tip is shown; the cash tip takes precedence.
            if (showShares2)
                sizePanel.add(getDollarLabel());
            else if (showDollar2)
                sizePanel.add(getPctLabel());
            sizePanel.setVisible(showShares2 || showDollar2);
        } else {
            if (showShares2)
                sizePanel.add(getPctLabel());
            sizePanel.setVisible(showShares2);
        }
    }
    //==================================================================================================================

    private SharesOrDollarPopupAltButton makeSharesControl(FontType fontType) {
        return new SharesOrDollarPopupAltButton(new ShareTextSource(this,
                clientConfig.usesContracts()
                        ? Tags.CONTRACTS.text().toLowerCase()
                        : Tags.SHARES.text()), (true), (false), fontType);
    }

    private SharesOrDollarPopupAltButton makeDollarControl(FontType fontType) {
        return new SharesOrDollarPopupAltButton(new PctTextSource(this, getClientConfig().getCurrency()),
                (false), (false), fontType);
    }

    private SharesOrDollarPopupAltButton makePctControl(FontType fontType) {
        SharesOrDollarPopupAltButton pctButton1 = new SharesOrDollarPopupAltButton(new SharesTextSource(this, Tags.PERCENT.text()),
                (false), (true), fontType);
        // The percent hint is shown until the user settings hide it.
        if (!getServices().getUserSettings().isPercentHintHidden()) {
            pctButton1.getLabel().setHint(BidAskTags.hintIcon(), 5, Tags.PERCENT_HINT.text());
        }
        return pctButton1;
    }

    /**
     * Programmatically selects the button of the given toggle mode
     * if it is visible and enabled.
     */
    public boolean trySelectMode(ModeQuantityPopup.ToggleMode mode) {
        boolean primaryFlow = PercentSharesQuantity.isPrimaryFlow();
        ColoredPopupButton button = getButtonFor(mode);
        // Outside the primary flow this only reports visibility and never selects.
        if (!primaryFlow) {
            return button.isVisible();
        }
        // The buttons exist only after showDialog, so an earlier call returns false.
        if (button == null) {
            return false;
        }
        if (button.isVisible() && button.isEnabled()) {
            button.requestFocus();
            selectButton(button);
            return true;
        }
        return false;
    }

    /**
     * Derives the current label text from the active toggle mode.
     */
    private String getToggleText() {
        switch (getMode2()) {
            case DOLLAR:
                return Tags.CASH_MODE.format(new String[]{getOrder().getCurrency()});
            case PCT:
                return Tags.PERCENT_MODE.text();
            case SHARES:
            default:
                return Tags.SHARES_MODE.text();
        }
    }

    private JLabel createToggleLabel() {
        return new ToggleButtonLabel(getToggleText(),
                ColorTransforms.getColor("MosaicUIColors.sharesOrDollarPopup.toggleButton.background"),
                getPopupBackground(), getFontType());
    }

    /**
     * Stores the cash quantity for the given mode:
     * - DOLLAR  -> the cash value, if within range.
     * - others  -> Double.MAX_VALUE.
     */
    private boolean applyMode(ToggleMode mode) {
        boolean _isK = PercentSharesQuantity.isPrimaryFlow();
        // Non-dollar modes store Double.MAX_VALUE, which marks the cash quantity as unset.
        final double _dollar = mode != ToggleMode.DOLLAR ? Double.MAX_VALUE : dollarValues.doubleValue();
        if (_isK) {
            // The range check applies only to a real cash value; the unset marker is never
            // checked.
            if (mode == ToggleMode.DOLLAR && !isWithinRange(_dollar)) {
                return false;
            }
            applyQuantity(_dollar);
        }
        return true;
    }

    /**
     * Stores the percent quantity for the given mode:
     * - PCT     -> pctLimits, if valid.
     * - others  -> null.
     */
    private boolean applyPctMode(ToggleMode mode) {
        try {
            boolean alternateFlow = PercentSharesQuantity.isAlternateFlow();
            // Modes other than PCT store null, which clears the percent quantity.
            PercentSharesQuantity _pct = (mode == ToggleMode.PCT) ? pctLimits : null;
            if (alternateFlow) {
                return true;
            }
            if (mode == ToggleMode.PCT && !isValidPct(_pct)) {
                return false;
            }
            applyPct(_pct);
            return true;
        } catch (ValidationException _ve) {
            LOGGER.warn("ValidationException in setPctQty: {}", _ve.getMessage());
            // The error is shown later, so the current event finishes before the dialog appears.
            StringUtils.runLater(() -> showValidationError(_ve));
            return false;
        }
    }

    /**
     * Shows the validation error message.
     *
     * @param ve the validation exception to display
     */
    private void showValidationError(ValidationException ve) {
        StringUtils.showError(getContentPanel(), ve.getMessage());

    }

    private void showPctOutOfRange() {
        StringUtils.showMessage(getParentComponent(), Tags.INVALID_PERCENT.text(), 2, (true));
    }

    private void showSharesOutOfRange() {
        StringUtils.showMessage(getParentComponent(), Tags.INVALID_CASH_QUANTITY.text(), 2, (true));
    }

    //==================================================================================================================
    // Access for the label listeners and text sources of this package

    static ColoredPopupButton dollarButtonOf(SharesAndDollarQuantityTogglePopup popup) {
        // Package-level access for the label listeners and text sources, which cannot reach the
        // private members.
        return popup.getDollarButton();
    }

    static void selectButtonOf(SharesAndDollarQuantityTogglePopup popup, ColoredPopupButton button) {
        popup.selectButton(button);
    }

    static void hideSharesMessageOf(SharesAndDollarQuantityTogglePopup popup) {
        popup.hideSharesMessage();
    }

    static void scheduleResizeOf(SharesAndDollarQuantityTogglePopup popup) {
        popup.scheduleResize();
    }

    static void hideDollarMessageOf(SharesAndDollarQuantityTogglePopup popup) {
        popup.hideDollarMessage();
    }

    static SharesOrDollarPopupAltButton sharesControlOf(SharesAndDollarQuantityTogglePopup popup) {
        return popup.getSharesControl();
    }

    static boolean isShareModeOf(SharesAndDollarQuantityTogglePopup popup) {
        return popup.isShareMode();
    }

    static SharesOrDollarPopupAltButton dollarControlOf(SharesAndDollarQuantityTogglePopup popup) {
        return popup.getDollarControl();
    }

    static SharesOrDollarPopupAltButton pctControlOf(SharesAndDollarQuantityTogglePopup popup) {
        return popup.getPctControl();
    }
}
