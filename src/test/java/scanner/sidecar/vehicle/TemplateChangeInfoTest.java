/*
 * Edits a template with a listener attached and checks each reported change. It checks the
 * change's kind, matched through a varargs type test, and its arguments, which hold the new values
 * or the names of changed filter fields. JUnit makes a new instance per test method, so each test
 * starts with a fresh template and an empty change list.
 */
package scanner.sidecar.vehicle;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jutils.ArString;
import scanner.AdvancedFilter;
import scanner.sidecar.vehicle.TemplateChangeEvent.Type;

/** A scanner side bar template tells its listeners what kind of setting changed and which values. */
class TemplateChangeInfoTest {

    private final SidecarScannerTemplate template = new SidecarScannerTemplate();
    private final List<TemplateChangeInfo> changes = new ArrayList<>();

    @Test
    void editingATemplateReportsTheKindOfChangeAndItsValues() {
        // The list itself serves as listener, so changes are kept in the order they fire.
        template.addListener(changes::add);
        template.setProduct("STK");
        template.setRegions(new ArString("STK.US", "STK.EU"));
        template.setProduct("STK");
        // A null column set still fires a COLUMNS change, with an empty argument array.
        template.setColumns(null);

        assertEquals(3, changes.size(), "setting the same product again is no change");
        // isType is true when the change matches any one of the given kinds.
        assertTrue(changes.get(0).isType(Type.PRODUCT, Type.REGIONS, Type.EXCHANGES));
        assertTrue(changes.get(1).isType(Type.PRODUCT, Type.REGIONS, Type.EXCHANGES));
        assertFalse(changes.get(2).isType(Type.PRODUCT, Type.REGIONS, Type.EXCHANGES), "a column change reloads no scan data");
        assertArrayEquals(new String[] { "STK" }, changes.get(0).getArguments());
        assertArrayEquals(new String[] { "STK.US", "STK.EU" }, changes.get(1).getArguments());
        assertTrue(changes.get(2).isType(Type.COLUMNS));
        assertEquals(0, changes.get(2).getArguments().length);
    }

    @Test
    void aFilterChangeNamesTheChangedFieldsAndMatchesOnlyItsOwnType() {
        AdvancedFilter first = new AdvancedFilter();
        first.set("priceAbove", "5");
        first.set("volumeAbove", "1000");
        // The listener is attached after the first filter is set, so only the switch to the second
        // filter is reported.
        template.setAdvancedFilter(first);
        template.addListener(changes::add);

        AdvancedFilter second = new AdvancedFilter();
        second.set("priceAbove", "10");
        second.set("volumeAbove", "1000");
        second.set("marketCapAbove", "100");
        template.setAdvancedFilter(second);

        TemplateChangeInfo info = changes.get(0);
        // priceAbove changed from 5 to 10 and marketCapAbove is new. volumeAbove keeps 1000 and is
        // left out.
        assertArrayEquals(new String[] { "priceAbove", "marketCapAbove" }, info.getArguments());
        assertTrue(info.isType(Type.PRODUCT, Type.FILTER));
        assertFalse(info.isType(Type.PRODUCT, Type.EXCHANGES, Type.REGIONS));
        assertFalse(info.isType(), "no types match nothing");
    }
}
