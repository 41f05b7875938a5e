/*
 * Builds the content of the clearing selection dialog: the selection table in a scroll pane and,
 * when the model's ibuns mode is on or the user is a financial advisor, a row of radio buttons for
 * sorting by clearing or by account. The constructor registers the table with the window content
 * and, for advisors, listens to the ungrouped-broker UI setting. onClose must later undo both. The
 * static show creates a ClearingDialog owned by the combo's window, places it below the combo,
 * caps its height and moves it up if it would run off the screen. getPreferredSize widens the
 * panel to fit the combo, the columns and the search field. The package-level static accessors
 * serve the helper listeners.
 */
package feature.clearing;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import jclient.ClientContext;

import ji18n.Language;

import belvalio.AbstractContent;
import belvalio.DefaultContent;
import belvalio.IWindowConfigurationProvider;
import belvalio.UISettingEnum;
import belvalio.WindowConfiguration;

import veldaren.search.SearchField;

import jutils.MessageUtils;
import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.workspace.predefined.MonitorConfiguration;

import twslaunch.trader.common.Disposable;

public class ClearingDialogPanel extends JPanel implements IWindowConfigurationProvider {
    /**
     * GAP is the margin left below the dialog at the screen edge, MAX_ROWS caps the rows used for
     * the initial viewport height, and VIEW_WIDTH is the initial viewport width.
     */
    private static final int GAP = 10, MAX_ROWS = 25, VIEW_WIDTH = 200;
    /**
     * DIALOG_PAD is the extra width allowed around the search field, which is 20 with GAP at 10.
     */
    public static final int DIALOG_PAD = 2 * GAP;
    /**
     * Caps the dialog height in show and in getPreferredSize.
     */
    private static final int MAX_HEIGHT = 400;
    /**
     * Used as both arguments when looking up this dialog's window configuration.
     */
    private static final String CONFIG_KEY = "Clearing_Selection";

    private final ClearingModel model;
    private final ClearingSelectionTable table;
    private final JScrollPane scrollPane;
    private final JPanel buttonPanel = new JPanel();
    private final ClearingGroup sourceProvider;
    private final ClearingComboBox combo;
    private final int popupWidth;
    private ChangeListener settingListener;
    private SearchField searchField;
    /**
     * Set by onClose and read through isClosed; volatile makes the write visible to threads other
     * than the one that closed the panel.
     */
    private volatile boolean closed;
    /**
     * Both actions create the radio buttons that are grouped below, so only one sort order can be
     * selected at a time.
     */
    private final ActionBase sortByClearing = new SortByClearingAction(this, new Tag("SortByClearing")),
            sortByAccount = new SortByAccountAction(this, new Tag("SortByAccount"));

    //region Accessor
    protected ClearingSelectionTable getTable() {
        return table;
    }

    private static ClientContext context() {
        return ClientContext.instance();
    }
    //endregion

    //region Constructor & Initalization
    protected ClearingDialogPanel(
            final ClearingComboBox combo
            , final ClearingSelectionTable table
            , final SearchField searchField
            , final ClearingGroup sourceProvider
            , final ClearingDialog dialog) {
        super();
        setLayout(new BorderLayout());

        final Font font = dialog.getFontType().font();
        this.combo = combo;
        this.sourceProvider = sourceProvider;
        this.table = table;
        this.table.setFont(font);
        // The model comes from the table, so the row listener and the reload act on the same data
        // the table shows.
        this.model = this.table.getClearingModel();
        this.model.setRowListener(new ClearingRowListener(this, dialog));
        // The model is collapsed and the structure change is fired before anything else reads it,
        // so the table rebuilds its columns for the collapsed view.
        this.model.setExpanded(false);
        this.model.fireTableStructureChanged();

        // Pairs with the unregister in onClose; leaving that call out would keep the table
        // registered after the dialog closes.
        getContent().register(this.table);
        final ButtonGroup group = new ButtonGroup();
        final JRadioButton accountButton = sortByAccount.createRadioButton(), clearingButton = sortByClearing.createRadioButton();
        group.add(clearingButton);
        group.add(accountButton);
        // Sort by clearing is the default; it switches to account only in the ibuns branch, when
        // the model is not sorted by clearing.
        clearingButton.setSelected(true);
        this.model.reload();
        // This flag is reused: both branches below overwrite it with the advisor flag, so the
        // setting listener is added only for financial advisors.
        boolean ibunsOn = this.model.isIbunsEnabled();

        if (ibunsOn || context().accountSetup().isFinancialAdvisor()) {
            buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
            // The radio buttons are added only in ibuns mode; an advisor without ibuns still gets
            // the panel added at the top, but with no buttons in it.
            if (ibunsOn) {

                buttonPanel.add(ComponentUtils.createGap());
                buttonPanel.add(clearingButton);
                buttonPanel.add(ComponentUtils.createGap());
                buttonPanel.add(accountButton);
                buttonPanel.add(ComponentUtils.createGap());

                if (!model.isSortedByClearing())
                    accountButton.setSelected(true);

                ComponentUtils.applyFont(ComponentUtils.deriveFont(font, -2), buttonPanel);
                ibunsOn = context().accountSetup().isFinancialAdvisor();

            } else {
                ComponentUtils.applyFont(ComponentUtils.deriveFont(font, -2), buttonPanel);
                ibunsOn = context().accountSetup().isFinancialAdvisor();
            }

            if (ibunsOn) {
                settingListener = new ClearingListener(this);
                context().uiSettings().addListener(UISettingEnum.FA_IBROKER_UNGROUPED, settingListener);
            }
            // If a search field is given it is later added to NORTH as well, and BorderLayout
            // shows only the last component added to that slot.
            add(buttonPanel, BorderLayout.NORTH);
        }
        // In ibuns mode the table goes straight into the scroll pane; otherwise it is wrapped in a
        // panel first, so the scroll pane sizes that panel rather than the table.
        scrollPane = model.isIbunsEnabled() ? new JScrollPane(this.table) : createScrollPane();

        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // On every resize, ResizeListener passes the viewport's visible size to the table.
        scrollPane.addComponentListener(new ResizeListener(this));
        // Uses the reloaded row count, for example 40 rows at row height 16 gives min(25, 40) * 16
        // = 400.
        int height = visibleRowsHeight();
        this.table.setPreferredScrollableViewportSize(new Dimension(VIEW_WIDTH, height));
        this.table.setBorder(null);
        scrollPane.setBorder(null);

        setBorder(BorderFactory.createLineBorder(Color.black));
        this.table.setBorder(null);

        if (searchField != null) {
            this.searchField = searchField;
            ComponentUtils.applyFont(font, this.searchField);
            this.searchField.prepare();
            add(this.searchField, BorderLayout.NORTH);
        }
        add(scrollPane, BorderLayout.CENTER);

        // Column width needed for the dialog's font; getPreferredSize never makes the panel
        // narrower than this.
        this.popupWidth = this.table.computeColumnsWidth(dialog.getFontType().font());
    }
    //endregion

    public static ClearingDialog show(final ClearingComboBox combo, final Disposable disposable, final FontType fontType) {
        final Window window = SwingUtilities.getWindowAncestor(combo);
        final Point comboPoint = anchorPointOf(combo);
        final int width = combo.getWidth();

        // With no showing owner window, no dialog is created and null is returned, with an error
        // message only when error reporting is enabled; callers must handle that null.
        if (window == null || !window.isShowing()) {
            if (context().isErrorReportingEnabled()) {
                final String msg = Language.format("Special_Clearing_Config_Error", new String[]{context().getDisplayName()});
                StringUtils.showError(window, MessageUtils.message(msg, MessageUtils.title(Language.getTitle("Special_Clearing_Config_Error"))));
            }
            return null;
        }

        final ClearingDialog dialog;
        // The dialog is owned by the combo's dialog or frame, or by the main frame for any other
        // window type.
        if (window instanceof JDialog)
            dialog = new ClearingDialog((JDialog) window, combo, disposable, fontType);
        else if (window instanceof JFrame)
            dialog = new ClearingDialog((JFrame) window, combo, disposable, fontType);
        else
            dialog = new ClearingDialog(context().getMainFrame(), combo, disposable, fontType);

        // The anchor is the combo's bottom-right corner; after conversion to screen coordinates,
        // subtracting the combo's width gives its bottom-left corner, so the dialog opens just
        // below the combo's left edge.
        if (comboPoint != null) {
            SwingUtilities.convertPointToScreen(comboPoint, window);
            if (width != 0) comboPoint.x = comboPoint.x - width;
            dialog.setLocation(comboPoint);
        } else {
            StringUtils.centerOnScreen(dialog);
        }

        // Bounds of the monitor that holds the combo's window, which are used to keep the dialog
        // on that screen.
        final Rectangle sc = MonitorConfiguration.getInstance().forBounds(window.getBounds(), false).getScreenBounds();
        final Point location = dialog.getLocation();
        if (dialog.getSize().height > MAX_HEIGHT)
            dialog.setSize(dialog.getSize().width, MAX_HEIGHT);
        // If the bottom would go past the screen's lower edge, move the dialog up to end GAP
        // pixels above it, never above the screen's top edge.
        if (dialog.getSize().height + location.y > sc.height + sc.y)
            dialog.setLocation(location.x, Math.max(sc.y, sc.y + sc.height - dialog.getSize().height - GAP));

        dialog.setVisible(true);
        return dialog;
    }

    /**
     * Returns the component's bottom-right corner in the coordinates of its window.
     */
    private static Point anchorPointOf(final Component comp) {
        final Window window = SwingUtilities.getWindowAncestor(comp);
        final Point comboPoint = comp.getLocation(new Point());
        comboPoint.x += comp.getWidth();
        comboPoint.y += comp.getHeight();
        return SwingUtilities.convertPoint(comp.getParent(), comboPoint, window);
    }

    private JScrollPane createScrollPane() {
        final JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(table, BorderLayout.CENTER);
        return new JScrollPane(panel);
    }

    @Override
    public Dimension getPreferredSize() {
        // Only when the combo has a width, the result is the widest of this panel's own preferred
        // width, the combo's width, popupWidth, the search field plus DIALOG_PAD and the combo's
        // preferred width, with the height capped at MAX_HEIGHT. Example: combo 120, panel 150,
        // popupWidth 180 gives 180.
        int width = combo.getWidth();
        Point point = anchorPointOf(combo);
        if (width != 0 && point != null) {
            SwingUtilities.convertPointToScreen(point, combo);
            point.x = point.x - width;
            width = Math.max(Math.max(super.getPreferredSize().width, width), popupWidth);
            if (searchField != null) width = Math.max(width, searchField.getPreferredSize().width + DIALOG_PAD);
            width = Math.max(width, combo.getPreferredSize().width);
            return new Dimension(width, Math.min(super.getPreferredSize().height, MAX_HEIGHT));
        }
        return super.getPreferredSize();
    }

    private int visibleRowsHeight() {
        // At most MAX_ROWS rows count toward the height, so longer lists scroll.
        return Math.min(MAX_ROWS, model.getRowCount()) * table.getRowHeight();
    }

    /**
     * Must run when the dialog closes, to undo the content registration and the setting listener
     * added by the constructor.
     */
    public void onClose() {
        closed = true;
        getContent().unregister(table);
        if (settingListener != null)
            context().uiSettings().removeListener(UISettingEnum.FA_IBROKER_UNGROUPED, settingListener);
    }

    public AbstractContent getContent() {
        return getWindowConfiguration().getContent(DefaultContent.class);
    }

    @Override
    public WindowConfiguration getWindowConfiguration() {
        return context().windowConfigurations().get(CONFIG_KEY, CONFIG_KEY);
    }

    /**
     * Static accessors used by the package's listener classes to reach this panel's state.
     */
    static ClearingModel modelOf(final ClearingDialogPanel panel) {
        return panel.model;
    }

    static ClearingSelectionTable tableOf(final ClearingDialogPanel panel) {
        return panel.table;
    }

    static JScrollPane scrollPaneOf(final ClearingDialogPanel panel) {
        return panel.scrollPane;
    }

    static boolean isClosed(final ClearingDialogPanel panel) {
        return panel.closed;
    }

    static int rowsHeightOf(final ClearingDialogPanel panel) {
        return panel.visibleRowsHeight();
    }

    static SearchField searchOf(final ClearingDialogPanel panel) {
        return panel.searchField;
    }

    static ClearingGroup sourceOf(final ClearingDialogPanel panel) {
        return panel.sourceProvider;
    }
}
