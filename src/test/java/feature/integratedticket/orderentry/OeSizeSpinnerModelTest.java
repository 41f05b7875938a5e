package feature.integratedticket.orderentry;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jutils.Quantity;

/** The order entry size spinner: sizes normalised when the client asks for it, and no step down onto the floor. */
class OeSizeSpinnerModelTest {

    @Test
    void neverOffersTheFloorAsThePreviousSize() {
        OeSizeSpinnerModel model = new OeSizeSpinnerModel();
        model.setFloor(Quantity.of(10L));

        model.setQuantity(Quantity.of(100L));
        assertNotNull(model.getPreviousValue());

        model.setQuantity(Quantity.of(10L));
        assertNull(model.getPreviousValue(), "the step down would land on the floor");
    }

    @Test
    void sizesAreNormalisedOnlyWhenTheClientNormalisesSizes() {
        OeSizeSpinnerModel model = new OeSizeSpinnerModel();
        Quantity padded = Quantity.of(new BigDecimal("100.00"));
        try {
            model.setQuantity(padded);
            assertEquals(new BigDecimal("100.00"), ((Quantity) model.getValue()).rawValue());

            ClientContext.getInstance().setEnabled("normalizeSizes", true);
            model.setQuantity(padded);
            BigDecimal shown = ((Quantity) model.getValue()).rawValue();
            assertEquals(0, new BigDecimal("100").compareTo(shown));
            assertTrue(shown.scale() <= 0, "trailing zeros are stripped: " + shown);
        } finally {
            ClientContext.getInstance().setEnabled("normalizeSizes", false);
        }
    }
}
