/*
 * Swing table that shows the market value rows of a PortfolioTableModel, with columns arranged by
 * a MarketValueLayout. The constructor links model, layout and table and registers header mouse
 * handling, feature, property, selection and model listeners. applySettings registers the settings
 * listener, while destroy removes it together with the layout link and the feature listener and
 * then destroys the model. For funds-on-hold cells on leaf rows, getToolTipText records the
 * hovered cell and a flag that createToolTip and getToolTipLocation then read. Actions close the
 * selected currency balance or every closable one after confirmation, and checkSegments shows or
 * hides columns 22 and 35 from account segment bits.
 */
package jalrotor.marketvalue;

import feature.font.FontType;
import feature.messages.Messages;
import feature.selector.MissingContractDetailsColumn;
import feature.ui.DividerComponent;
import feature.ui.ESGDisplayConfig;

import jalrotor.AccountTable;
import jalrotor.AccountBalance;
import jalrotor.IconProvider;
import jalrotor.MouseHandler;
import jalrotor.PartitionSelectionEntry$PSEntryType;
import jalrotor.PortfolioType;
import jalrotor.AccountNames;
import jalrotor.base.AccountPage;
import jalrotor.base.AccountPageBase;
import jalrotor.base.UiStyle;
import jalrotor.def.AccountSpec;
import jalrotor.fundsonhold.AccountSpecs;

import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import jclient.ClientContext;

import belvalio.IContentProvider;
import belvalio.event.SettingsListener;

import jtable.basic.IColumn;
import jtable.basic.CustomTableHeader;
import jtable.basic.ColumnLayout2;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.cm.BalanceService;
import trader.common.buttons.ButtonBar;
import trader.common.tag.Tags;

public class MarketValueTable extends AccountTable<PortfolioTableModel, MarketValueLayout> {
    private static final Logger LOG = LogManager.getLogger(MarketValueTable.class);

    public static final String ACCOUNT_MARKET_VALUE_TABLE_TITLE = "Account Market Value Table";
    private static final String COLUMN_MODEL_PROPERTY = "columnModel";

    private final MarketValueLayout m_layout;
    private final SettingsListener m_settingsListener;
    private final MissingContractDetailsColumn m_featureListenerRemover;
    /**
     * Created on the first funds-on-hold tooltip and reused afterwards.
     */
    private ESGDisplayConfig m_fundsOnHoldTooltip;
    /**
     * Set by getToolTipText, read by createToolTip and getToolTipLocation, so it reflects the last
     * cell queried for a tooltip.
     */
    private boolean m_mouseOverfundsOnHoldCol;
    private int m_mouseOverCol;
    private int m_mouseOverRow;
    private final HiddenMarketValueColumns m_hiddenColumns;

    public boolean hasCurrenciesToClose() {
        return portfolioTableModel().hasCurrenciesToClose();
    }

    @Override public MarketValueLayout tableLayout() {
        return m_layout;
    }

    PortfolioTableModel underlyingModel() {
        return getModel();
    }

    @Override public PortfolioTableModel getModel() {
        return (PortfolioTableModel) super.getModel();
    }

    public HiddenMarketValueColumns hiddenColumns() {
        return m_hiddenColumns;
    }

    public MarketValueTable(IContentProvider provider,
                            PortfolioTableModel model,
                            MarketValueLayout layout,
                            HiddenMarketValueColumns hiddenColumns,
                            String accountNumbers,
                            PortfolioType ptype) {
        // The settings key combines the table title and the portfolio type, so each portfolio type
        // keeps its own saved settings.
        super(
            model,
            model.columnLayout().toColumnModel(),
            provider,
            AccountPageBase.settingsKey(ACCOUNT_MARKET_VALUE_TABLE_TITLE, ptype),
            null
        );

        m_layout = layout;
        m_hiddenColumns = hiddenColumns;

        // The model holds a reference back to this table.
        model.setTable(this);
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        setForeground(UiStyle.getSecondaryColor());
        setBackground(UiStyle.getPrimaryColor());

        setSortable(false);

        setAutoResizeMode(m_layout.autoResizeMode());

        // Undone by removeTable in destroy.
        m_layout.addTable(this);

        getTableHeader().addMouseListener(new MouseHandler(this, m_layout, control().columnChooser(), accountNumbers));
        getTableHeader().setReorderingAllowed(true);

        ButtonBar.install(this);

        // Created here but registered with the settings events only in applySettings.
        m_settingsListener = new Flags(this);

        // The returned handle is kept so destroy can unregister the feature listener.
        m_featureListenerRemover = control().featureRegistry().addFeatureListener(new AccessMarkerB(this));

        updateFont(FontType.ACCOUNT_FRAME.font());

        addPropertyChangeListener(new EdtTask(this));
        getSelectionModel().addListSelectionListener(new CellValueCalculator(this));
        getModel().addTableModelListener(new ActionHelper(this));
    }

    public void updateFont(Font font) {
        setFont(font);
        // Rows are 4 pixels taller than the font size, for example 16 pixels for a 12-point font.
        setRowHeight(font.getSize() + 4);
        optimizeSize();
    }

    @Override protected CustomTableHeader createTableHeader() {
        return new TooltipMarketTable(this);
    }

    @Override public JToolTip createToolTip() {
        // Turns off the funds-on-hold tooltip before deciding which tooltip to return.
        AccountPage.setTooltipActive(false, m_fundsOnHoldTooltip);

        boolean mouseOver = m_mouseOverfundsOnHoldCol;

        if (mouseOver) {
            if (m_fundsOnHoldTooltip == null) {
                // Row and column are set here only when the tooltip is first created; later hovers
                // update them in getToolTipText.
                m_fundsOnHoldTooltip = AccountSpecs.createTooltip(this, new JComponent[0]);
                m_fundsOnHoldTooltip.setRowIndex(m_mouseOverRow);
                m_fundsOnHoldTooltip.setColumnIndex(m_mouseOverCol);
            }

            AccountPage.setTooltipActive(true, m_fundsOnHoldTooltip);
            return m_fundsOnHoldTooltip;
        }

        return super.createToolTip();
    }

    @Override public PortfolioTableModel portfolioTableModel() {
        return getModel();
    }

    @Override public void destroy() {
        ClientContext.instance().settings().events().removeListener(m_settingsListener);

        m_layout.removeTable(this);
        m_featureListenerRemover.remove();
        getModel().destroy();
        super.destroy();
    }

    @Override public String getToolTipText(MouseEvent event) {
        // Returning early leaves the hover fields as they were for the last recorded cell.
        if (!AccountPageBase.isDialogEvent(event)) {
            return null;
        }

        m_mouseOverRow = rowAtPoint(event.getPoint());
        m_mouseOverCol = columnAtPoint(event.getPoint());

        MarketValueRow row = portfolioTableModel().getRow(m_mouseOverRow);
        IColumn col = portfolioTableModel().getColumnAt(m_mouseOverCol, m_mouseOverRow);

        // Only leaf rows get the funds-on-hold tooltip.
        if (row instanceof MarketValueLeafRow) {
            // field id 2 is the funds-on-hold column
            if (col instanceof MarketValueColumn
                && ((MarketValueColumn) col).fieldId() == 2) {
                m_mouseOverfundsOnHoldCol = true;
                if (m_fundsOnHoldTooltip != null) {
                    m_fundsOnHoldTooltip.setRowIndex(m_mouseOverRow);
                    m_fundsOnHoldTooltip.setColumnIndex(m_mouseOverCol);
                }
                return Tags.FUNDS_ON_HOLD_TOOLTIP.text();
            }
        }

        // Clearing the flag makes createToolTip and getToolTipLocation fall back to the default
        // behaviour.
        m_mouseOverfundsOnHoldCol = false;

        return super.getToolTipText(event);
    }

    @Override public boolean onColumnMove(int vwI
                                         , TableColumn column
                                         , MouseEvent event) {
        boolean moved = super.onColumnMove(vwI, column, event);

        // With no moved column, the layout and column model are left as they are.
        if (column == null) {
            return moved;
        }

        // Rebuilds the layout from the new column order and gives it to both the model and the
        // table, so model columns and view columns stay in the same order.
        ColumnLayout2 layout = tableLayout().createColumnLayout();
        portfolioTableModel().setColumnLayout(layout);
        setColumnModel(layout.toColumnModel());

        return moved;
    }

    public AccountBalance getSelectedMarketRow() {
        AccountBalance position = null;
        int row = getSelectedRow();

        // getSelectedRow returns -1 when nothing is selected, and the method then returns null.
        if (row != -1) {
            position = getModel().getBalance(row);
        }

        return position;
    }

    public void onCloseCurrencyPosition() {
        AccountBalance row = getSelectedMarketRow();

        if (row != null) {
            BalanceService service = control().balanceService();
            if (service.canClose(row)) {
                String ref = control().balanceService().baseCurrency();
                String sym = row.getCurrency();
                String mid = control().accountInfo().name();
                String key;
                // With an account name the message takes four values, otherwise three; for symbol
                // EUR and base USD the shorter form gets {EUR, USD, EUR}.
                if (StringUtils.isNotEmpty(mid)) {
                    key  = Messages.CLOSE_CURRENCY_WITH_ACCOUNT.template()
                        .format(new String[]{sym, ref, sym, control().accountInfo().name()});
                } else {
                    key = Messages.CLOSE_CURRENCY.template().format(new String[]{sym, ref, sym});
                }
                if (Messages.CLOSE_CURRENCY.confirm(key)) {
                    // The owning frame is null when the table has no JFrame ancestor.
                    control().tradingActions()
                        .positionCloser()
                        .close((JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this)
                                  , new AccountBalance[]{row});
                }
            } else {
                LOG.warn("MarketValueTable: this row can't be closed [" + row + "]");
            }
        }
    }

    public void onCloseAllNonBaseCurrencies() {
        // Insertion order follows the table rows, and a row equal to one already collected is
        // added only once.
        Set<AccountBalance> rows = new LinkedHashSet<>();

        for (int i = 0; i < portfolioTableModel().getRowCount(); ++i) {
            AccountBalance row = portfolioTableModel().getBalance(i);

            if (control().balanceService().canClose(row)) {
                rows.add(row);
            }
        }

        AccountBalance[] posArray = rows.toArray(new AccountBalance[0]);

        // The confirmation dialog appears only when at least one row can be closed.
        if (posArray.length > 0) {
            final String ref = control().balanceService().baseCurrency();
            String msg = Messages.CLOSE_ALL_CURRENCIES.template().format(new String[]{ref});

            if (Messages.CLOSE_ALL_CURRENCIES.confirm(msg)) {
                control().tradingActions()
                    .positionCloser()
                    .close((JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this)
                              , posArray);
            }
        } else {
            LOG.warn("MarketValueTable: nothing to close");
        }
    }

    @Override public void scrapeSettings() {
        super.scrapeSettings();
        // The table's own settings are stored first, then the model's.
        getModel().scrapeSettings();
    }

    @Override public void applySettings() {
        super.applySettings();
        ClientContext.instance().settings().events().addListener(m_settingsListener);
        getModel().applySettings();
        // Columns are normalised after the model has applied its settings.
        m_layout.normalizeColumns();
    }

    public void optimizeSize() {
        DividerComponent w = (DividerComponent) SwingUtilities.getAncestorOfClass(DividerComponent.class, this);

        // The resize runs even without a DividerComponent ancestor; only the revalidate and
        // repaint need one.
        AccountPage.resize(this, 2, w);

        if (w == null) {
            return;
        }

        w.revalidate();
        w.repaint();
    }

    /**
     * Builds the key for a row. It returns shortID alone when a single model is selected, when
     * spec is null, when the model name is null or when model keys are disabled. Otherwise it
     * appends the model name, so "ABC" with model "M1" gives "ABC.M1".
     */
    public static String genRowValueKey(String shortID, AccountSpec spec) {
        IconProvider ep = control().partitionSelection();

        if (IconProvider.isSelected(ep)
            && ep.entryType() == PartitionSelectionEntry$PSEntryType.SINGLE_MODEL) {
            return shortID;
        }

        if (spec == null) {
            return shortID;
        }

        String proposed = spec.modelName();

        if ((proposed != null)
            && !control().environment().isModelKeyDisabled()) {
            return shortID + "." + spec.modelName();
        }

        return shortID;
    }

    public void reset() {
        m_layout.normalizeColumns();
        checkSegments();
    }

    public void checkSegments() {
        // Runs when the segments arrive. A null value hides both columns.
        AccountNames.requestSegments(acctSegments->{
            if ((acctSegments != null)
                && ((acctSegments.intValue() & 2) != 0)) {
                m_layout.showColumn(22, m_hiddenColumns);
            } else {
                m_layout.hideColumn(22, m_hiddenColumns);
            }

            if ((acctSegments != null)
                && AccountNames.isSegmentSet(acctSegments.intValue())) {
                m_layout.showColumn(35, m_hiddenColumns);
                // refreshColumns runs after the column 35 decision in both branches, so it also
                // applies the column 22 change made just above.
                m_layout.refreshColumns();
            } else {
                m_layout.hideColumn(35, m_hiddenColumns);
                m_layout.refreshColumns();
            }
        });
    }

    /** A property of the table changed: a new column model is bound to the columns that follow the table. */
    static void onTablePropertyChanged(MarketValueTable table, String property) {
        // Only a change of the column model property rebinds the columns.
        if (COLUMN_MODEL_PROPERTY.equals(property)) {
            table.notifyTableChangeAwareColumns();
        }
    }

    private void notifyTableChangeAwareColumns() {
        // The binding runs on the UI thread and gives every TableBinder column in the current
        // layout a reference to this table.
        StringUtils.runOnUiThread(() -> {
            for (IColumn column : getModel().columnLayout()) {
                if (column instanceof TableBinder) {
                    ((TableBinder) column).bindTable(MarketValueTable.this);
                }
            }
        });
    }

    private void deactivateCustomColumnTooltips() {
        StringUtils.runOnUiThread(() -> {
              // Disables every CellRenderer column in the current layout, on the UI thread.
              for (IColumn column : getModel().columnLayout()) {
                  if (column instanceof CellRenderer) {
                      ((CellRenderer) column).setEnabledState(false);
                  }
              }
          }
        );
    }

    @Override public Point getToolTipLocation(MouseEvent event) {
        // Funds-on-hold tooltips appear at the mouse point; all others use the default location.
        return m_mouseOverfundsOnHoldCol ? event.getPoint() : super.getToolTipLocation(event);
    }
}
