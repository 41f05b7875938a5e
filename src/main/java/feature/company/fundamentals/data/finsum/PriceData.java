package feature.company.fundamentals.data.finsum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The stock's closing prices over time, in ascending time order, with their lowest and highest
 * price.
 */
public final class PriceData {
    private final List<PricePoint> points;
    private final double minPrice;
    private final double maxPrice;

    public PriceData(List<PricePoint> points) {
        List<PricePoint> sorted = new ArrayList<>(points);
        sorted.sort(Comparator.comparingLong(PricePoint::time));
        this.points = Collections.unmodifiableList(sorted);
        double min = Double.NaN;
        double max = Double.NaN;
        for (PricePoint point : sorted) {
            if (Double.isNaN(min) || point.price() < min) {
                min = point.price();
            }
            if (Double.isNaN(max) || point.price() > max) {
                max = point.price();
            }
        }
        this.minPrice = min;
        this.maxPrice = max;
    }

    public List<PricePoint> points() {
        return points;
    }

    /** The lowest price; NaN without points. */
    public double minPrice() {
        return minPrice;
    }

    /** The highest price; NaN without points. */
    public double maxPrice() {
        return maxPrice;
    }
}
