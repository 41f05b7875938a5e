/*
 * Checks the band outputs and label text of the four pivot-point studies. A ClientContext built
 * with null is installed before each test and cleared after it, so that one is installed while the
 * studies are built and labelled.
 */
package com.ib.indicators.pivot;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import org.junit.jupiter.api.*;

import com.ib.indicators.pivot.base.PivotPointsIndicatorBase;
import com.ib.indicators.pivot.camarillapivot.*;
import com.ib.indicators.pivot.demarkpivot.DemarkPivotPointsIndicator;
import com.ib.indicators.pivot.fibonaccipivot.FibonacciPivotPointsIndicator;
import com.ib.indicators.pivot.floorpivot.*;
import com.ib.support.indicator.OutputDescriptor;
import jclient.ClientContext;

/** The pivot-point studies: bands drawn as fixed-period lines from resistance down to support, labelled with the user's short name for the study. */
class PivotPointsIndicatorTest {
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    private static List<String> bands(PivotPointsIndicatorBase study) {
        OutputDescriptor[] outputs = study.getOutputs();
        // Every output must carry render order i + 1 and be a fixed-period line; the band keys are
        // then collected in output order.
        for (int i = 0; i < outputs.length; i++) assertTrue(outputs[i].getRenderOrder() == i + 1 && outputs[i].isFixedPeriodLine());
        return Arrays.stream(outputs).map(o -> o.getBandName().getKey()).toList();
    }

    @Test
    void eachStudyDrawsItsBandsInOrder() {
        List<String> seven = List.of("R3", "R2", "R1", "PP", "S1", "S2", "S3");
        assertEquals(seven, bands(new FloorPivotPointsIndicator()));
        assertEquals(seven, bands(new FibonacciPivotPointsIndicator()));
        assertEquals(List.of("R1", "PP", "S1"), bands(new DemarkPivotPointsIndicator()));
        assertEquals(List.of("R5", "R4", "R3", "R2", "R1", "PP", "S1", "S2", "S3", "S4", "S5"), bands(new CamarillaPivotPointsIndicator()));
    }

    @Test
    void labelsCarryTheShortNameTheValueAndTheBand() {
        CamarillaPivotPointsIndicator camarilla = new CamarillaPivotPointsIndicator();
        FloorPivotPointsIndicator floor = new FloorPivotPointsIndicator();
        String cam = camarilla.getTitle();
        // A value label is the title, the value text, then the band key in brackets; with a null
        // period no short name is saved, so the title is used.
        assertEquals(cam + " 101.5 (R5)", camarilla.getValues("101.5", null)[0], "no saved name: the title");
        // Index 10 is the last of the eleven Camarilla bands, S5, and option labels carry no
        // value.
        assertEquals(cam + " (S5)", camarilla.getOptionLabels()[10]);
        // Index 6 is the seventh Floor band, S3.
        assertEquals(floor.getTitle() + " 101.5 (S3)", floor.getLabels("101.5", null)[6]);
    }
}
