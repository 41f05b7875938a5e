/*
 * Installs a fresh client context as the current session and checks its chart indicator registry.
 * Each of the four pivot calculators' class names, used as a key, must give the matching indicator
 * type. That indicator's title must equal the descriptor name looked up by the same key, and its
 * status must be hidden.
 */
package jplugin;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.ib.indicators.pivot.camarillapivot.CamarillaPivotCalculator;
import com.ib.indicators.pivot.camarillapivot.CamarillaPivotPointsIndicator;
import com.ib.indicators.pivot.demarkpivot.DemarkPivotCalculator;
import com.ib.indicators.pivot.demarkpivot.DemarkPivotPointsIndicator;
import com.ib.indicators.pivot.fibonaccipivot.FibonacciPivotCalculator;
import com.ib.indicators.pivot.fibonaccipivot.FibonacciPivotPointsIndicator;
import com.ib.indicators.pivot.floorpivot.FloorPivotCalculator;
import com.ib.indicators.pivot.floorpivot.FloorPivotPointsIndicator;
import com.ib.support.indicator.Indicator;

import jclient.ClientContext;

import solleza.indicator.IndicatorDescriptor;

/** The session's chart indicator registry holds the pivot-point studies under the keys charts keep them by. */
class ChartPluginsTest {
    /**
     * The session is built with null and installed from the instance initializer, so each test
     * method sees its own session as the installed one.
     */
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    /**
     * Installing null afterwards keeps this session from leaking into other tests that read the
     * installed context.
     */
    @AfterEach void uninstall() { ClientContext.install(null); }

    @Test
    void thePivotStudiesAreFoundByTheirKeysAndStayOutOfTheStudyLists() {
        IndicatorRegistry registry = session.getCharts().getIndicatorRegistry();
        Map<String, Class<?>> studies = Map.of(
                CamarillaPivotCalculator.class.getName(), CamarillaPivotPointsIndicator.class,
                DemarkPivotCalculator.class.getName(), DemarkPivotPointsIndicator.class,
                FibonacciPivotCalculator.class.getName(), FibonacciPivotPointsIndicator.class,
                FloorPivotCalculator.class.getName(), FloorPivotPointsIndicator.class);
        studies.forEach((key, type) -> {
            Indicator<?> study = registry.getIndicator(key);
            // The key doubles as the assertion message, so a failure names the study.
            assertInstanceOf(type, study, key);
            // the chart colours look the study up by the same key
            assertEquals(study.getTitle(), IndicatorDescriptor.lookup(key).getName());
            // the pivot studies are not shown in the lists of studies offered
            assertTrue(registry.getStatus(key).isHidden(), key);
        });
    }
}
