/*
 * Table column showing a template quantity for each order row: a base volume figure scaled by the
 * blotter's template settings and limited by the order's own quantities. extractValue reads the
 * settings and order selection from the row's BlotterModel2 and takes a base quantity from
 * quantityFor. It drops rows the settings exclude or the selection doesn't cover, gathers the
 * order quantity, total quantity and contract multiplier, and hands them to limitQuantity. The
 * result is shown as a plain number, or through the contract's market data size format.
 */
package feature.blotter;

import java.awt.Color;

import javax.swing.table.TableCellRenderer;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;

import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.miscstats.AverageVolumeColumn;

import belvalio.BlotterSettings2;

import jtable.basic.CellContext;
import jtable.overline.OverlineDataType;
import jtable.row.BaseRowTable;

import jutils.ColorPalette;
import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.order.UpdatePricesParameters;

public final class TemplateQuantityColumn
    extends AverageVolumeColumn
{
    /**
     * One header renderer shared by every instance of this column.
     */
    private static final SelectedColumnRenderer renderer = new SelectedColumnRenderer();


    @Override
    public OverlineDataType getOverlineDataType()
    {
        return null;
    }

    public TemplateQuantityColumn(){
        super(907, 3288, ColumnType.STANDARD);
        setDefaultVisible(true);
    }

    @Override
    public void initialize(ClientContext xtxt, Layout page, int panelColId)
    {
        super.initializeBase(xtxt, page, panelColId);
        setHeader(Tags.TEMPLATE_QUANTITY.getText());
        setTooltip(Tags.TEMPLATE_QUANTITY_TOOLTIP.getText());
        setBackground(ColorPalette.HIGHLIGHT);
        setForeground2(Color.BLACK);
        setWidth(90);
    }

    @Override
    public TableCellRenderer getHeaderRenderer(){
        return renderer;
    }
    
    @Override
    public String getIdentifier(CellContext cellCtx){
        return Tags.TEMPLATE_QUANTITY.getText();
    }

    @Override
    public Object extractValue(OrderRow orawr)
    {
        boolean offline = BlotterManager.isOfflineMode();
        
        BaseRowTable mdl = orawr.getTableModel();
        // Outside offline mode, rows of any other table model get an empty cell, since the cast
        // below needs a BlotterModel2.
        if(!offline){
            if(!(mdl instanceof BlotterModel2)){
                return null;
            }
            mdl = orawr.getTableModel();
        }
        final BlotterModel2 x = (BlotterModel2)mdl ;
        BlotterSettings2 settings = x.getSettings();
        UpdatePricesParameters.WhichOrders orderSelection = x.getWhichOrders();
        int quant;
        // The base quantity is computed before the exclusion checks; with no settings it is
        // Integer.MAX_VALUE.
        quant = quantityFor(orawr, settings);
        if(offline){
            if(!settings.isExcluded()){
                return null;
            }
        }else{
            // Rows stay empty when the settings exclude them or when TemplaterTable.passes finds
            // the order selection doesn't cover them.
            if(settings != null && settings.isExcluded()){
                return null;
            }
            if(!TemplaterTable.passes(orawr, orderSelection)){
                return null;
            }
        }

        Order order = orawr.getOrder();
        int ordQ;
        if(!offline){
            // A row without an order counts as quantity 0, and below, a row without a contract
            // counts as multiplier 1, so limitQuantity always gets numbers.
            ordQ = (order == null) ? 0 : orawr.getOrder().getOrderQuantity().toInt();
        }else{
            ordQ = order.getOrderQuantity().toInt();
        }

        Order totalOrder = orawr.getOrder();
        int totQ;
        if(!offline){
            totQ = (totalOrder == null) ? 0 : orawr.getOrder().getTotalQuantity().toInt();
        }else{
            totQ = totalOrder.getTotalQuantity().toInt();
        }

        Contract2 contract = orawr.getContract();
        int qMult;
        if(!offline){
            qMult = (contract == null) ? 1 : (int) orawr.getContract().getMultiplier();
        }else{
            qMult = (int) contract.getMultiplier();
        }

        quant = limitQuantity(quant, qMult, settings, ordQ, totQ);
        // A quantity that isValidInt rejects gives an empty cell rather than a number.
        boolean valid = StringUtils.isValidInt(quant);
        if(offline){
            return valid ? 1 : 0;
        }
        if(!valid){
            return null;
        }
        // Plain-quantity contracts show the integer itself; others show it through their market
        // data size format.
        if(Contract2.isPlainQuantity(orawr.getContract())){
            return quant;
        }
        return orawr.getContract().getMarketData().getSizeFormat().format(quant);
    }

    @Override
    public SelectorKind getSelectorKind()
    {
        return SelectorCategory.QUANTITY;
    }



    /**
     * Turns a base quantity into the template quantity by one of three rules in the settings:
     * percent of volume, percent of the order's total quantity, or a fixed quantity. With no
     * settings the result is 0. The computed amount is returned when the order quantity covers it;
     * otherwise the order quantity is returned only if the settings limit to order quantity.
     */
    public static int limitQuantity(int qty,
                                    int qMult,
                                    BlotterSettings2 settings,
                                    int ordQ,
                                    int totQ)
    {
        boolean live = BlotterManager.isLiveMode();
        
        if(!live){
            settings.isPercentOfVolume();
            return ordQ;
        }
        if(settings == null){
            return 0;
        }
        int amount = 0;
        if(settings.isPercentOfVolume()){
            if(StringUtils.isValidInt(qty)){
                // For example qty 2000 at 5 percent with multiplier 10 gives 2000 × 5 × 10 / 100 =
                // 1000, which the next step caps at totQ; an invalid percent gives 0.
                double total = StringUtils.isValidDouble(settings.getVolumePercent()) ? qty * settings.getVolumePercent() * qMult / 100.0 : 0.0;
                if(StringUtils.isValidDouble(total)){
                    amount = (int)total;
                    if(amount > totQ){
                        amount = totQ;
                    }
                    // A positive percent never yields 0: an amount truncated to 0 is raised to 1.
                    if(amount == 0 && StringUtils.isPositiveDouble(settings.getVolumePercent())){
                        amount = 1;
                    }
                }
            }
        }else if(settings.isPercentOfOrder()){
            double top = StringUtils.isValidDouble(settings.getOrderPercent()) ? settings.getOrderPercent() : 0.0;
            // Adding 1e-4 before truncating keeps a product that floating point leaves just under
            // a multiple of 100 from losing one unit; e.g. total 400 at 25 percent gives 100.
            int nc = (int)((totQ * top + 1e-4) / 100.0);

            if(nc == 0 && StringUtils.isPositiveDouble(settings.getOrderPercent())){
                nc = 1;
            }

            amount = nc;
        }else{
            // A fixed quantity that is zero, negative or invalid counts as 0.
            amount = StringUtils.isPositiveInt(settings.getFixedQuantity()) ? settings.getFixedQuantity() : 0;
        }
        // E.g. amount 500 with order quantity 300: 300 when the limit-to-order-quantity flag is
        // set, otherwise 500.
        if(ordQ >= amount){
            return amount;
        }
        return settings.isLimitToOrderQuantity() ? ordQ : amount;
    }

    /**
     * Base quantity for the settings' volume unit; Integer.MAX_VALUE when there are no settings.
     */
    public int quantityFor(OrderRow xyz, BlotterSettings2 settings)
    {
        if(settings == null){
            return Integer.MAX_VALUE;
        }
        return quantityForUnit(xyz, settings.getVolumeUnit());
    }

    /**
     * Same result as quantityFor but reads the settings from the row's own model, so the row must
     * belong to a BlotterModel2.
     */
    public int quantityOf(OrderRow xyz)
    {
        final BlotterModel2 x = (BlotterModel2)xyz.getTableModel();
        BlotterSettings2 settings = x.getSettings();
        int quant;
        quant = settings == null ? Integer.MAX_VALUE :
                quantityForUnit(xyz, settings.getVolumeUnit());
        return quant;
    }

    /**
     * In live mode returns the volume statistic matching the unit; any other unit, null included,
     * gives Integer.MAX_VALUE. Outside live mode it only reports whether the unit is average
     * volume, as 1 or 0.
     */
    public int quantityForUnit(OrderRow xyz, MarketDataUnit mdu)
    {
        boolean live = BlotterManager.isLiveMode();
        
        if(!live){
            return MarketDataUnit.AVERAGE_VOLUME.equals(mdu) ? 1 : 0;
        }
        if(MarketDataUnit.AVERAGE_VOLUME.equals(mdu)){
            return getVolumeStats(xyz, MarketDataUnit.AVERAGE_VOLUME).getAverageVolume();
        }else if(MarketDataUnit.AVERAGE_OPENING_VOLUME.equals(mdu)){
            return getVolumeStats(xyz, MarketDataUnit.AVERAGE_OPENING_VOLUME).getAverageOpeningVolume();
        }else if(MarketDataUnit.AVERAGE_CLOSING_VOLUME.equals(mdu)){
            return getVolumeStats(xyz, MarketDataUnit.AVERAGE_CLOSING_VOLUME).getAverageClosingVolume();
        }
        return Integer.MAX_VALUE;
    }
}
