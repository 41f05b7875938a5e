package feature.spreadscanner.filter;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.spreadscanner.ScannedSpread;
import feature.spreadscanner.SpreadScannerContent.MoveDirection;
import feature.spreadscanner.SpreadScannerContent.MoveInputType;
import feature.spreadscanner.SpreadScannerContent.MoveUnit;

/** Choosing the move input type in the spread scanner's filter bar narrows the directions and units offered. */
class MoveTypeListenerTest {

    private static List<Object> items(JComboBox<?> combo) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            items.add(combo.getItemAt(i));
        }
        return items;
    }

    @Test
    void volatilityOffersDropOrRiseInPercentAndPriceOffersEverything() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ScannerFilter filter = new ScannerFilter();
            ScannerFilter.inputTypeCombo(filter).setSelectedItem(MoveInputType.volatility);
            ScannerFilter.inputTypeCombo(filter).setSelectedItem(MoveInputType.volatility);
            assertEquals(List.of(MoveDirection.drop, MoveDirection.rise), items(ScannerFilter.directionCombo(filter)));
            assertEquals(MoveDirection.rise, ScannerFilter.direction(filter));
            assertEquals(List.of(MoveUnit.PCT), items(ScannerFilter.unitCombo(filter)));
            assertEquals(MoveUnit.PCT, ScannerFilter.unit(filter));

            ScannerFilter.inputTypeCombo(filter).setSelectedItem(MoveInputType.price);
            assertEquals(List.of(MoveDirection.values()), items(ScannerFilter.directionCombo(filter)));
            assertEquals(List.of(MoveUnit.values()), items(ScannerFilter.unitCombo(filter)));
            assertEquals(MoveUnit.PCT, ScannerFilter.unit(filter));
        });
    }

    @Test
    void priceForASelectedStraddleOffersPercentOnly() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ScannerFilter filter = new ScannerFilter();
            ScannerFilter.inputTypeCombo(filter).setSelectedItem(MoveInputType.volatility);
            filter.setSelectedSpread(new ScannedSpread("LONG_STRADDLE", null));
            ScannerFilter.inputTypeCombo(filter).setSelectedItem(MoveInputType.price);
            assertEquals(List.of(MoveUnit.PCT), items(ScannerFilter.unitCombo(filter)));
            assertEquals(List.of(MoveDirection.values()), items(ScannerFilter.directionCombo(filter)));
        });
    }
}
