package com.ib.chart.execution;

import com.ib.chart.charting.ChartDataModel;

import java.awt.Color;

import jfix.FixCharUtil;

import cybezo.settings.AdjustableChartColor;
import cybezo.settings.ChartColorMgr;
import cybezo.settings.ShowTradesAsShapes;

/**
 * One execution as a chart marks it: its id, time, price, size and side, whether it was filled for
 * the chart's own account, and the price scale of the chart it is drawn against.
 */
public class ExecutionRecord {

    private final String execId;
    private final long time;
    private final double price;
    private final double size;
    private final char side;
    private final boolean ownAccount;
    private final int scaleIndex;

    /**
     * @param execId id of the execution
     * @param time execution time, ms since the epoch
     * @param price execution price
     * @param size executed quantity
     * @param side FIX side of the order ('1' buy, '2' sell, ...)
     * @param ownAccount whether the execution is of the account the chart trades for
     * @param scaleIndex index of the range axis the price is drawn on
     */
    public ExecutionRecord(String execId, long time, double price, double size, char side, boolean ownAccount, int scaleIndex) {
        this.execId = execId;
        this.time = time;
        this.price = price;
        this.size = size;
        this.side = side;
        this.ownAccount = ownAccount;
        this.scaleIndex = scaleIndex;
    }

    public String getExecId() {
        return execId;
    }

    public long getTime() {
        return time;
    }

    public double getPrice() {
        return price;
    }

    public double getSize() {
        return size;
    }

    /** The FIX side character of the execution. */
    public char getSide() {
        return side;
    }

    public boolean isBuy() {
        return FixCharUtil.isBuy(side);
    }

    public boolean isOwnAccount() {
        return ownAccount;
    }

    /** Index of the range axis the execution price is drawn against. */
    public int getScaleIndex() {
        return scaleIndex;
    }

    /**
     * The color the execution is marked in: the buy or sell order color of the chart, in the own
     * or other account variant, as printed or shown on screen. Dashes and triangles share it.
     */
    public Color getColor(ChartColorMgr colorMgr, ChartDataModel chart, ShowTradesAsShapes showAs) {
        AdjustableChartColor color = isBuy() ? colorMgr.selectBuyColor(ownAccount) : colorMgr.selectSellColor(ownAccount);
        if (color == null) {
            return isBuy() ? Color.BLUE : Color.RED;
        }
        return chart != null ? chart.getColor(color) : color.getScreenColor();
    }

    @Override
    public String toString() {
        return "Execution[" + execId + " " + (isBuy() ? "BUY " : "SELL ") + size + "@" + price + " t=" + time + "]";
    }
}
