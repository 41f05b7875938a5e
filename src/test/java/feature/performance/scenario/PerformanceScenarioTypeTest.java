/*
 * Checks PerformanceScenarioType: the seven percentage steps of each scenario, its label, and how
 * a stored choice is found again. A choice can be found by key, by name, by index, or read back
 * through Java serialization. An unknown index or name falls back to the thirty percent scenario,
 * while a key that is not a number throws.
 */
package feature.performance.scenario;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import org.junit.jupiter.api.Test;
import trader.common.tag.Tags;

/** Performance scenarios: the price-move steps of each choice, its label, and the choice saved and read back. */
class PerformanceScenarioTypeTest {

    @Test
    void eachScenarioMovesPriceBySevenStepsUpToItsRange() {
        // Steps need not be evenly spaced; the hundred percent scenario puts 0.50 and 0.75 between
        // zero and its full range.
        assertArrayEquals(new double[] {-0.30, -0.20, -0.10, 0, 0.10, 0.20, 0.30}, PerformanceScenarioType.MOVE_30.getPercentages());
        assertArrayEquals(new double[] {-1.0, -0.75, -0.50, 0, 0.50, 0.75, 1.00}, PerformanceScenarioType.MOVE_100.getPercentages());
        // For indexes 0 to 5, each step array is symmetric around a zero middle, and its last step
        // equals the scenario's domain range.
        for (int i = 0; i < 6; i++) {
            PerformanceScenarioType type = PerformanceScenarioType.fromIndex(i);
            double[] steps = type.getPercentages();
            assertEquals(7, steps.length);
            assertEquals(0, steps[3]);
            assertEquals(type.getDomainRangePriceChange(), steps[6], 1e-12, type.getName());
            assertEquals(-steps[6], steps[0], 1e-12, type.getName());
        }
        // getPercentage reads from the seven-element array, so index 7 falls outside it.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> PerformanceScenarioType.MOVE_5.getPercentage(7));
        // The label shows the range as a percentage with one decimal, followed by the move tag
        // text.
        assertEquals("75.0% " + Tags.MOVE.getText(), PerformanceScenarioType.MOVE_75.toString());
    }

    @Test
    void aSavedChoiceIsReadBackByKeyNameOrStreamAndUnknownOnesGiveThirtyPercent() throws Exception {
        PerformanceScenarioType saved = PerformanceScenarioType.MOVE_60;
        // The native value round-trips through findByKey, and the lower-case name is accepted by
        // fromName.
        assertSame(saved, PerformanceScenarioType.findByKey(saved.getNativeValue()));
        assertSame(saved, PerformanceScenarioType.fromName("move_60"));
        // Index 42 and a name with no matching scenario both fall back to the thirty percent
        // scenario.
        assertSame(PerformanceScenarioType.MOVE_30, PerformanceScenarioType.fromIndex(42));
        assertSame(PerformanceScenarioType.MOVE_30, PerformanceScenarioType.fromName("move_7"));
        assertThrows(NumberFormatException.class, () -> PerformanceScenarioType.findByKey("x"));
        // Writing and reading the value back gives the same instance, so identity comparisons on
        // the type keep working after a round trip.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(PerformanceScenarioType.MOVE_10);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            assertSame(PerformanceScenarioType.MOVE_10, in.readObject(), "read back as the shared constant");
        }
    }
}
