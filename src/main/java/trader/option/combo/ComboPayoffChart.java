/*
 * Draws a small payoff chart for an option combo. setCombo turns the combo's legs into PayoffLeg
 * entries, sorts them and gives each distinct price a rank. It then sums every entry's payoffAt
 * value at each index from 0 to one past the highest rank. The resulting points, together with
 * their minimum and maximum, are the state that paintComponent later scales into a polyline, so
 * setCombo must run before any curve appears.
 */
package trader.option.combo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

import jclient.Record;
import jclient.Contract2;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

import jfix.ColumnFilter;
import jfix.FixCharUtil;

/**
 * 期权组合收益曲线.
 */
public class ComboPayoffChart extends JComponent {

    /**
     * 数值线的颜色.
     */
    private static final Color LINE_COLOR = new Color(0x6A, 0x00, 0x00);
    /**
     * 预设尺寸.
     */
    private static final int PREFERRED_SIZE = 70;
    /**
     * 留空的边距.
     */
    private static final int MARGIN = 5;

    /**
     * 收益曲线上每一个点的收益值.
     */
    private int[] points = {};
    /**
     * 价格波动范围的收益最低值.
     */
    private int minValue;
    /**
     * 价格波动范围的收益最高值.
     */
    private int maxValue;

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(PREFERRED_SIZE, PREFERRED_SIZE);
    }

    /**
     * 计算并绑定现价期权组合的收益曲线.
     */
    public void setCombo(final ComboDefinition combo) {
        // A null combo or one with no legs gives an empty list, which leaves the points empty, so
        // painting draws only the axes.
        computePoints(buildEntries(combo));
        repaint();
    }

    /**
     * 渲染。
     * <p>
     * 首先在组件中心绘制一条水平线，然后绘制收益曲线.
     */
    @Override
    protected void paintComponent(final Graphics graphics) {
        final Graphics2D g = (Graphics2D) graphics.create();
        // 组件的宽度和高度
        final int width = Math.max(20, Math.min(getSize().width - 2, PREFERRED_SIZE));
        final int height = Math.max(20, Math.min(getSize().height - 2, PREFERRED_SIZE));

        // 绘制一条经过中心的线
        final int centre = (height / 2);
        g.setColor(getForeground());
        g.drawLine(0, centre, width, centre);
        g.drawLine(0, 0, 0, height); // 绘制纵轴线

        // 绘制收益曲线
        if (points.length > 1) {
            // A curve needs at least two points to form one segment, and the area it may use
            // excludes MARGIN on each side.
            drawCurve(g, width - (MARGIN * 2), height - (MARGIN * 2), centre);
        }
        g.dispose();
    }

    /**
     * 按照收益数据点绘制收益曲线.
     */
    private void drawCurve(final Graphics2D g, final int width, final int height, final int centre) {
        // 曲线数据
        final int[] dataPoints = points;
        final int maxPoint = maxValue;
        final int minPoint = minValue;

        // 设置图形环境
        g.setStroke(new BasicStroke(1.5f));
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(LINE_COLOR);

        // When the maximum equals the minimum, the vertical scale below would divide by zero, so a
        // flat line is drawn at the centre instead.
        if (maxPoint == minPoint) {
            // 特殊情况，无变化、全是最高或最低值
            g.drawLine(0, centre, width, centre);
            return;
        }

        // This is integer division, so leftover pixels stay unused on the right. For example, an
        // inner width of 60 with 4 points gives steps of 20.
        final int denominator = width / (points.length - 1);
        // 纵坐标向下增长，故以最高值为基准并取负的比例
        final double numerator = (double) height / (minPoint - maxPoint);
        int xPos = MARGIN;
        int last = (int) Math.round((dataPoints[0] - maxPoint) * numerator) + MARGIN;

        for (int i = 1; i < dataPoints.length; i++) {
            final int thisPoint = (int) Math.round((dataPoints[i] - maxPoint) * numerator) + MARGIN;
            g.drawLine(xPos, last, xPos + denominator, thisPoint);
            xPos += denominator;
            last = thisPoint;
        }
    }

    /**
     * 根据期权组合生成期权动作。
     */
    private static List<PayoffLeg> buildEntries(final ComboDefinition combo) {
        // With no combo there are no entries, and computePoints clears the points.
        if (combo == null) {
            return Collections.emptyList();
        }

        if (combo.legCount() == 0) {
            return Collections.emptyList();
        }

        final var list = new ArrayList<PayoffLeg>();
        for (final ComboLeg leg : combo) {
            // check leg contract
            final Contract2 contract = leg.contract();
            // Legs without a contract add nothing to the curve.
            if (contract == null) {
                continue;
            }
            // Stock legs use the displayed quote price and the leg ratio divided by 100.
            if (contract.secType() == ColumnFilter.STOCK) {
                list.add(new PayoffLeg(
                        leg.getSideCode() == FixCharUtil.BUY.code(),
                        contract.marketData().getPrice(Record.PriceUsage.SHOW_QUOTE),
                        leg.ratio() / 100));
            }
            if (contract.secType() == ColumnFilter.FUTURE) {
                list.add(new PayoffLeg(leg.getSideCode() == FixCharUtil.BUY.code(), contract.marketData().getPrice(Record.PriceUsage.SHOW_QUOTE),
                        leg.ratio()));
            }
            // Option legs use the strike, and the right compared with '0' is passed as the boolean
            // argument.
            if (contract.secType() == ColumnFilter.OPTION || contract.secType() == ColumnFilter.FUTURE_OPTION) {
                list.add(new PayoffLeg(leg.getSideCode() == FixCharUtil.BUY.code(), contract.getStrike(),
                        contract.getRight() == '0', leg.ratio()));
            }
        }
        return list;
    }

    /**
     * 计算收益曲线上每一个点的收益值.
     */
    private void computePoints(final List<PayoffLeg> entries) {
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;

        // An empty list clears the points and returns before sorting, and minValue and maxValue
        // keep their old values.
        if (entries.isEmpty()) {
            points = new int[0];
            return;
        }

        // 对所有期权动作进行排序.
        Collections.sort(entries);

        // 按价格为每个动作分配序号
        int priceRank = 0;
        // The sentinel -1 makes the first entry start at rank 1. Equal prices that end up next to
        // each other after sorting share a rank, so prices 90, 100, 100, 110 get ranks 1, 2, 2, 3.
        double lastPrice = -1;
        for (final PayoffLeg entry : entries) {
            if (entry.price() != lastPrice) {
                priceRank++;
            }
            entry.setRank(priceRank);
            lastPrice = entry.price();
        }

        // There are two more points than ranks, so the curve has one index before the first rank
        // and one after the last. For example, 3 ranks give indices 0 through 4.
        final int cnt = priceRank + 2;
        final int[] rtn = new int[cnt];
        for (int pi = 0; pi < cnt; pi++) {
            int sum = 0;
            for (final PayoffLeg entry : entries) {
                sum += entry.payoffAt(pi);
            }
            rtn[pi] = sum;
            // The running minimum and maximum decide the vertical scale used in drawCurve.
            min = Math.min(min, sum);
            max = Math.max(max, sum);
        }

        maxValue = max;
        minValue = min;
        points = rtn;
    }
}
