package scanner.sidecar.vehicle;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import jutils.ArString;
import scanner.ScanType;
import trader.common.ValidationException;
import trader.common.tag.Tags;

/** Saving a sidecar scanner: the template is refused until it has a name, instruments, locations and a valid scan type. */
class TemplateValidatorTest {

    private static SidecarScannerTemplate complete() {
        SidecarScannerTemplate template = new SidecarScannerTemplate();
        template.setName("Top gainers");
        template.setInstruments(ArString.of("STK.US"));
        template.setLocations(ArString.of("STK.US.MAJOR"));
        template.setScanType(ScanType.MARKET_STATISTICS);
        return template;
    }

    private static String refusal(SidecarScannerTemplate template) {
        return assertThrows(ValidationException.class, () -> new TemplateValidator(template).validate()).getMessage();
    }

    @Test
    void completeTemplateIsAcceptedAndANamelessOneIsRefusedWithTheNameMessage() {
        SidecarScannerTemplate template = complete();
        assertDoesNotThrow(() -> new TemplateValidator(template).validate());

        template.setName("");
        assertEquals(Tags.NAME_REQUIRED.getText(), refusal(template));
    }

    @Test
    void eachMissingPartIsReportedAndTheFirstOneRefusesTheSave() {
        SidecarScannerTemplate noInstruments = complete();
        noInstruments.setInstruments(new ArString());
        assertEquals(Tags.INSTRUMENT_REQUIRED.getText(), refusal(noInstruments));

        SidecarScannerTemplate noLocations = complete();
        noLocations.setLocations(new ArString());
        assertEquals(Tags.LOCATION_REQUIRED.getText(), refusal(noLocations));

        SidecarScannerTemplate noScan = complete();
        noScan.setScanType(ScanType.NONE);
        assertEquals(Tags.SCAN_TYPE_REQUIRED.getText(), refusal(noScan));
        noScan.setScanType(ScanType.INVALID);
        assertEquals(Tags.SCAN_TYPE_INVALID.getText(), refusal(noScan));

        // everything missing: all four problems are listed, in form order
        SidecarScannerTemplate empty = new SidecarScannerTemplate();
        empty.setInstruments(new ArString());
        empty.setLocations(new ArString());
        assertEquals(4, new TemplateValidator(empty).getErrors().size());
        assertEquals(Tags.NAME_REQUIRED.getText(), refusal(empty));
    }
}
