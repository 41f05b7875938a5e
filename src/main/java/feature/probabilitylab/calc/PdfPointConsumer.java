package feature.probabilitylab.calc;

import java.util.function.Consumer;

/**
 * Takes the points of a distribution as they are calculated. Implementations override either
 * addPoint or accept; each passes to the other.
 */
public interface PdfPointConsumer extends Consumer<CalcPoint> {

    default void addPoint(CalcPoint point) {
        accept(point);
    }

    @Override
    default void accept(CalcPoint point) {
        addPoint(point);
    }
}
