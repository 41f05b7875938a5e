package feature.futtermstruct;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * The prices a futures term structure point can show, with the label and the symbol the chart
 * marks such points with.
 */
public enum PriceType {
    /** The last traded price. */
    Last("Last") {
        @Override
        public Shape selectedSymbol() {
            return new Ellipse2D.Double(-SIZE / 2, -SIZE / 2, SIZE, SIZE);
        }
    },
    /** The previous close, shown when there is no last price. */
    Close("Close") {
        @Override
        public Shape selectedSymbol() {
            return new Rectangle2D.Double(-SIZE / 2, -SIZE / 2, SIZE, SIZE);
        }
    },
    /** The mark price. */
    Mark("Mark") {
        @Override
        public Shape selectedSymbol() {
            Path2D.Double diamond = new Path2D.Double();
            diamond.moveTo(0, -SIZE / 2);
            diamond.lineTo(SIZE / 2, 0);
            diamond.lineTo(0, SIZE / 2);
            diamond.lineTo(-SIZE / 2, 0);
            diamond.closePath();
            return diamond;
        }
    };

    /** The size of the symbols, in pixels. */
    private static final double SIZE = 6;

    private final String label;

    PriceType(String label) {
        this.label = label;
    }

    /** The name shown next to the symbol. */
    public String label() {
        return label;
    }

    /** The symbol of the points of this price, centred on the origin. */
    public abstract Shape selectedSymbol();

    /**
     * The price a series shows, from its name: a name ending with a price's label (e.g. "ES Mark")
     * shows that price; any other series shows Last.
     */
    public static PriceType getPriceTypeForSeries(Object series) {
        String name = String.valueOf(series).trim();
        for (PriceType type : values()) {
            if (name.regionMatches(true, Math.max(0, name.length() - type.label.length()), type.label, 0, type.label.length())) {
                return type;
            }
        }
        return Last;
    }
}
