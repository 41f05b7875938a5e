package altatec.chart;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.time.Expiry;

import ia.altatec.AltaTecContent;
import ia.altatec.model.AltaTecPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jfix.OptionRight;

import org.jfree.data.xy.AbstractXYDataset;

/**
 * The volatility curves of one chart series as a dataset: each curve is a right and expiry of the
 * series with its implied volatility per strike (x strike, y volatility), plus the forward price and
 * at-the-money volatility the curve is centred on. Changes notify the chart at once.
 */
public class ChartDataModel extends AbstractXYDataset {
    private static final long serialVersionUID = 1L;

    /** One curve: its label, right and expiry, its points by strike, and its forward and ATM volatility. */
    private static final class Line {
        final String name;
        final OptionRight right;
        final Expiry expiry;
        final TreeMap<Double, Volatility> points = new TreeMap<>();
        double forwardPrice = Double.NaN;
        Volatility atmVolatility = Volatility.NAN;
        double[] strikes = new double[0];
        Volatility[] vols = new Volatility[0];

        Line(String name, OptionRight right, Expiry expiry) {
            this.name = name;
            this.right = right;
            this.expiry = expiry;
        }

        /** Copies the points into arrays, so the chart reads them by item index. */
        void index() {
            strikes = new double[points.size()];
            vols = new Volatility[points.size()];
            int i = 0;
            for (Map.Entry<Double, Volatility> e : points.entrySet()) {
                strikes[i] = e.getKey();
                vols[i] = e.getValue();
                i++;
            }
        }
    }

    private final transient AltaTecPanel model;
    private final ChartSeries series;
    private final transient BotAction botAction;
    private final transient AltaTecContent content;
    private final List<Line> lines = new ArrayList<>();

    public ChartDataModel(AltaTecPanel model, ChartSeries series, BotAction botAction, AltaTecContent content) {
        this.model = model;
        this.series = series;
        this.botAction = botAction;
        this.content = content;
    }

    /** The chart series the curves belong to. */
    public ChartSeries getSeries() {
        return series;
    }

    public AltaTecPanel getModel() {
        return model;
    }

    public AltaTecContent getContent() {
        return content;
    }

    /** The symbol of the series' underlying. */
    public String getSymbol() {
        return series == null ? "" : series.getSymbol();
    }

    /** Adds an empty curve for the right and expiry; returns its index. */
    public synchronized int addCurve(String name, OptionRight right, Expiry expiry) {
        lines.add(new Line(name, right, expiry));
        fireDatasetChanged();
        return lines.size() - 1;
    }

    /** Sets the volatility of a strike of the curve; a null or invalid volatility removes the strike. */
    public void setPoint(int curve, double strike, Volatility volatility) {
        synchronized (this) {
            Line line = lines.get(curve);
            if (volatility == null || !volatility.isValid()) {
                line.points.remove(strike);
            } else {
                line.points.put(strike, volatility);
            }
            line.index();
        }
        fireDatasetChanged();
    }

    /** Sets the forward price and at-the-money volatility the curve is drawn around. */
    public void setForward(int curve, double forwardPrice, Volatility atmVolatility) {
        synchronized (this) {
            Line line = lines.get(curve);
            line.forwardPrice = forwardPrice;
            line.atmVolatility = Volatility.notNull(atmVolatility);
        }
        fireDatasetChanged();
    }

    /** Drops every curve. */
    public void clear() {
        synchronized (this) {
            lines.clear();
        }
        fireDatasetChanged();
    }

    private synchronized Line line(int index) {
        return lines.get(index);
    }

    /** The forward price of the curve; NaN until one is set. */
    public double getPrice(int index) {
        return line(index).forwardPrice;
    }

    /** The at-the-money volatility of the curve; NAN until one is set. */
    public Volatility getVolatility(int index) {
        return line(index).atmVolatility;
    }

    public OptionRight getRight(int index) {
        return line(index).right;
    }

    public Expiry getExpiry(int index) {
        return line(index).expiry;
    }

    public String getSeriesName(int index) {
        return line(index).name;
    }

    /** Whether the curve falls in the primary partition of the colouring. */
    public boolean isPrimary(int index) {
        return botAction == null || botAction.isPrimary(index);
    }

    /** Whether the curves hold price-based or volatility-based values, or both. */
    public synchronized VolatilityFlags getVolatilityFlags() {
        VolatilityFlags flags = new VolatilityFlags();
        for (Line line : lines) {
            for (Volatility v : line.vols) {
                flags.addVolatility(v);
            }
        }
        return flags;
    }

    @Override
    public synchronized int getSeriesCount() {
        return lines.size();
    }

    @Override
    public Comparable getSeriesKey(int series) {
        String name = line(series).name;
        return name == null ? Integer.valueOf(series) : name;
    }

    @Override
    public synchronized int getItemCount(int series) {
        return lines.get(series).strikes.length;
    }

    @Override
    public synchronized Number getX(int series, int item) {
        return lines.get(series).strikes[item];
    }

    @Override
    public synchronized Number getY(int series, int item) {
        return lines.get(series).vols[item].getVol();
    }
}
