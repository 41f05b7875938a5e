package feature.configure.data_holders.layout;

import java.awt.Color;
import java.util.List;

/**
 * Supplies the colours a row of swatches offers, in the order they are shown.
 */
public interface SwatchSource {

    List<Color> getColors();
}
