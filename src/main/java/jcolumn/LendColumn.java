/*
 * Defines an SLB column that shows a lend value for each row, with its flip text taken from the
 * ask side. Cell data comes from the contract's SLB data, looked up with getKey. Sorting and
 * rendering are handed to ChildOrder rows; other rows are left unrendered and sort with
 * Double.MAX_VALUE.
 */
package jcolumn;

import java.awt.Component;

import feature.slb.FlipValue;
import feature.slb.SlbRate;

import jclient.ChildOrder;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.TableRow;
import jclient.TopView;
import jclient.record.KeepAlivePreferenceProvider;

import jtable.basic.IColumn.CellColoringRule;

import trader.common.tag.Tags;
import jtable.basic.IColumn;

/**
  * Lend column.
  */
public class LendColumn
    extends SlbFlipableColumn
    implements UnderlyingColumn2 {
	
	private boolean m_prohibitDynamicColors;
	
    @Override
    public CellColoringRule getCellColoringRule(Object contextObject) {
        return CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }

    public LendColumn() {
        this(423, 1115, ColumnType.SLB);
    }

    /**
     * The protected constructor lets subclasses supply their own ids and spec while keeping this
     * alignment, width and header.
     */
    protected LendColumn(int id, int userId, ColumnSpec spec) {
        super(id, userId, spec);
        m_alignment = 4;
        m_width = 40;
        headerText = Tags.LEND.getText();
        identifier = Tags.LEND_ID.getText();
    }

    @Override
    protected Object getCellData(TableRow order) {
      Contract2 und = order.getContract();
      if (Contract2.isEmpty(und)) {
          return null;
      }
      // Assumes the SLB data holds an entry for this row's key, since the result is dereferenced
      // directly.
      SlbRate underlying = und.getSlbData().get(getKey((Object) order));
      return underlying.getRate();
    }

    @Override
    protected String getFlipText(FlipValue data) {
        return data.getAskText();
    }

    @Override
    protected double getNumericValue3(TableRow row) {
        if (!(row instanceof ChildOrder)) {
            // Other rows get the largest double, so in ascending order they sort after every real
            // lend rate.
            return Double.MAX_VALUE;
        }
        return ((ChildOrder)row).getLendRate();
    }

	@Override
    public void renderCell(OrderRow order, boolean security, Component renderComponent) {
        if (!(order instanceof ChildOrder)) {
            return;
        }
        ((ChildOrder)order).renderLendCell(renderComponent, this, security);
    }

    @Override
    public void paintMarketCell(KeepAlivePreferenceProvider bean, Component cell, Contract2 contract, TopView view) {
        // Always paints with TopView.REGULAR, whatever view is passed in.
        AskPriceColumn.paintPriceCell(cell, contract, layout, TopView.REGULAR, bean.getKeepAlivePreference());
    }
    
    @Override
    public boolean isProhibitDynamicColors() {
        return m_prohibitDynamicColors;
    }

    @Override
    public void setProhibitDynamicColors(boolean prohibit) {
        m_prohibitDynamicColors = prohibit;
    }

}
