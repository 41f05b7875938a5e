/*
 * Renders the position-size cell of the portfolio table for position rows (prepareCell) and for
 * item rows (decorateCell). Every text path ends in applyIcon, which adds or removes the exercise
 * icon. The icon also drives the cell tooltip and mouse handling, which go through one lazily
 * created CellActionHandler. A static factory builds the header tooltip panel for columns of this
 * type.
 */
package jalrotor.portfolio;

import feature.ui.ESGDisplayConfig;

import jalrotor.AccountNames;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import jclient.ContractDetails;
import jclient.Page;
import jclient.Page.TooltipColumn;
import jclient.page.TooltipHelp;

import jcolumn.ExerciseIconColumn;
import jtable.basic.BaseTable;
import jtable.basic.BaseTableModel;
import jtable.basic.IColumn;
import jtable.basic.MouseActionColumn;
import jtable.basic.TextRenderer;
import jtable.row.CellAction;
import veldaren.table.CellActionHandler;

import jutils.Decimal;
import jutils.StringUtils;

import trader.common.tag.TextTags;

public class PositionColumn extends PortfolioTableColumn implements MouseActionColumn {

    PositionColumn() {
        super(TextTags.POSITION_TITLE, TextTags.POSITION_TIP, SwingConstants.LEFT, 7);
    }
    
    /**
     * Every cell gets the same shared renderer. Icon and client-property state therefore carry
     * over between cells unless applyIcon resets them.
     */
    @Override
    public TableCellRenderer getRenderer(jtable.basic.CellContext tm) {
        return TextRenderer.SHARED;
    }

    /**
     * These helpers are transient and created lazily. Each getter rebuilds its helper whenever the
     * field is null, including after deserialization.
     */
    private transient CellActionHandler tableAction;

    private CellActionHandler getTableAction() {
        if (tableAction == null)
            tableAction = new CellActionHandler();
        return tableAction;
    }

    private transient feature.ui.TooltipProvider toolTipHandler;
    
    private transient ExerciseIconColumn exchangeAction;

    private ExerciseIconColumn getExchangeAction() {
        if (exchangeAction == null)
            exchangeAction = new ExerciseIconColumn();
        return exchangeAction;
    }

    /**
     * Picks the size format in a fixed order, and the first match wins. A position with an amount
     * format comes first. Next is a contract with decimal sizes, then a row with no contract
     * details, then a contract with a custom size format. Anything else gets
     * AccountNames.formatQuantity. For example, a row with no amount format and empty contract
     * details falls through to the third branch and shows formatQuantity of its display quantity.
     */
    @Override
    protected void prepareCell(jtable.basic.CellContext tm, Object o, Component cmp, boolean bln, boolean bln1) {
        PortfolioPosition row = toRow(o);

        ContractDetails currency = row.getPosition().getContractDetails();

        if (row.getPosition().hasAmountFormat()) {
            final Decimal qty = row.getTotalAmount().asDecimal();
            // formatAmount gets a supplier that builds contract-aware text through
            // getPositionText. Blank results are passed through as they are, and only non-blank
            // text is normalized.
            String noEcText = AccountNames.formatAmount(qty,
                    () -> getPositionText(currency, qty));
            renderText(SwingConstants.RIGHT,
                    StringUtils.isBlank(noEcText) ? noEcText : StringUtils.normalize(noEcText), cmp);
            applyIcon(row, tm, cmp);
            return;
        }

        if (!ContractDetails.isEmpty(currency)) {
            final feature.market.MarketContract ec = currency.getMarket().getMarketContract();

            // The cast below depends on this check. Only contracts that report decimal sizes are
            // treated as DecimalContract.
            if (ec.getSizeFormat().usesDecimalSize()) {
                feature.market.DecimalContract acc = (feature.market.DecimalContract) ec;
                renderText(SwingConstants.RIGHT, acc.formatAmount(row.getTotalAmount()), cmp);
                applyIcon(row, tm, cmp);
                return;
            }
        }

        if (ContractDetails.isEmpty(currency)) {
            renderText(SwingConstants.RIGHT, AccountNames.formatQuantity(row.getDisplayQuantity()), cmp);
            applyIcon(row, tm, cmp);
            return;
        }
        
        feature.market.MarketContract ec = currency.getMarket().getMarketContract();

        if (ec.getSizeFormat().usesCustomSize()) {
            renderText(SwingConstants.RIGHT, ec.formatSize(row.getDisplayQuantity()), cmp);
            applyIcon(row, tm, cmp);
            return;
        }

        renderText(SwingConstants.RIGHT, AccountNames.formatQuantity(row.getDisplayQuantity()), cmp);
        applyIcon(row, tm, cmp);
    }

    /**
     * Leaves non-JLabel components untouched. For a label, it starts the row's dividend watch on
     * every render. When the exercise action applies, it sets the icon and the "Exchange Currency
     * Action" client property, and sets the action's context only when the model is a
     * PositionTableModel. Otherwise it clears both. Clearing matters because the renderer is
     * shared, so a previous row's icon would otherwise remain.
     */
    private void applyIcon(PortfolioPosition row, jtable.basic.CellContext tm, Component cmp) {
        if (!(cmp instanceof JLabel)) {
            return;
        }
        JLabel l = (JLabel) cmp;
        row.startDividendWatch();
        ExerciseIconColumn action = getExchangeAction();
        if (action.isApplicable(row)) {
            l.setIcon(action.getExerciseIcon());
            l.putClientProperty("Exchange Currency Action", action);
            if ((tm instanceof PositionTableModel)) {
                action.setContext(((PositionTableModel)tm).getContext());
            }
        } else {
            l.setIcon(null);
            l.putClientProperty("Exchange Currency Action", null);
        }
    }
    
    @Override
    protected void decorateCell(jtable.basic.CellContext tm, Object o, Component cmp, boolean bln, boolean bln1) {
        PortfolioPosition row = toRow(o);
        renderText(SwingConstants.RIGHT, AccountNames.formatQuantity(row.getItem().getQuantity()), cmp);
        applyIcon(row, tm, cmp);
    }

    /**
     * For exercise-eligible rows, it first shows tooltip help for the POSITION column. The
     * exercise tooltip is returned only when the mouse is over the exercise action. In every other
     * case, the inherited tooltip is used.
     */
    @Override
    protected String getPlainTooltip(jtable.basic.CellContext tm, Object value, MouseEvent evt) {
        PortfolioPosition row = toRow(value);
        if(row.isIbExerciseEligible()) {
            ((PositionTableModel) tm).showTooltipHelp(TooltipHelp.forColumn(Page.TooltipColumn.POSITION));
        }
        
        final ExerciseIconColumn action = getExchangeAction();
        String exerciseText = null;
        if (action.isApplicable(row)) {
            // only when the mouse is over the exchange action itself
            CellAction hit = CellActionHandler.actionAt(value, evt);
            if (action == hit) {
                exerciseText = action.getTooltip(row);
            }
        }
        return exerciseText == null ? super.getPlainTooltip(tm, value, evt) : exerciseText;
    }
    
    @Override
    public void handleMouseAction(BaseTable table, boolean valueAdjusting, Object o, MouseEvent evt) {
        getTableAction().handleMouse(table, valueAdjusting, o, evt);
    }

    @Override
    public boolean isActionTarget(Object action) {
        return getTableAction().isTarget(action);
    }

    @Override
    public boolean isActionHit(Object action, MouseEvent ev) {
        return getTableAction().matchesAction(action, ev);
    }
    
    /**
     * Returns null for any column that is not a PositionColumn. The column's tooltip handler is
     * created on first use and reused for later header tooltips.
     */
    public static JToolTip createHeaderToolTip(JComponent comp, IColumn column) {
        if (!(column instanceof PositionColumn)) {
            return null;
        }
        PositionColumn ac = (PositionColumn) column;
        if (ac.toolTipHandler == null) {
            ac.toolTipHandler = new ActionHandler();
        }
        return new HeaderPanel(comp, ESGDisplayConfig.DEFAULT, new JComponent[]{comp}, ac.toolTipHandler);
    }

    /**
     * Rows without contract details fall back to the Decimal's display string. Otherwise the
     * contract formats the amount.
     */
    private static String getPositionText(ContractDetails ec, Decimal pos) {
        if (ContractDetails.isEmpty(ec)) {
            return Decimal.toDisplayString(pos);
        }
        return AccountNames.formatContractAmount(ec.getMarket().getMarketContract(), ec, pos);
    }
}
