/*
 * Checks CorrelationParser through a CorrelationSink that writes into a CovarianceMatrix. Each
 * reply is wrapped in the correlationAndDeviationData root, and the parser returns the ids it
 * accepted. A contract whose pm attribute is not numeric is dropped while the others are kept. A
 * contract with only r95 and no v is stored with that value and two null risk slots.
 */
package ia.var;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import app.portfolio.RequestScheduler;

/** The correlation reply parser: per-contract values stored on the matrix, bad contracts left out. */
class CorrelationParserTest {

    /**
     * Each test gets its own matrix and scheduler, and the matrix is destroyed after each test.
     */
    private final CovarianceMatrix matrix = new CovarianceMatrix(null, new RelationStore(), new RequestScheduler("CorrelationParserTest"));

    @AfterEach
    void destroy() {
        matrix.destroy();
    }

    private Set<Integer> parse(String contracts) throws Exception {
        return new CorrelationParser().parseCorrelations(
                "<correlationAndDeviationData>" + contracts + "</correlationAndDeviationData>", new CorrelationSink(matrix));
    }

    @Test
    void aContractWithANonNumericPrimaryIdIsLeftOutAndTheRestIsKept() throws Exception {
        Set<Integer> ids = parse("<contract id=\"7\" c=\"1\" v=\"0.2\" base=\"y\"/>"
                + "<contract id=\"9\" c=\"0.5\" v=\"0.3\" pm=\"abc\" pb=\"1\" pa=\"2\"/>");
        assertEquals(Set.of(7), ids);
        // The expected 0.04 equals 0.2 × 0.2 for v = 0.2 on contract 7.
        assertEquals(0.04, matrix.lookup(7), 1e-6);
    }

    @Test
    void aFirstRiskValueWithoutVolatilityIsStored() throws Exception {
        parse("<contract id=\"7\" c=\"1\" r95=\"0.1\"/>");
        // Three risk slots; only the first is filled, from r95.
        Double[] risks = matrix.getVolatilities(7);
        assertEquals(0.1, risks[0], 1e-6);
        assertArrayEquals(new Double[] {null, null}, new Double[] {risks[1], risks[2]});
    }
}
