/*
 * Checks two attributes read from server data. RoutedEntityType maps destination types to
 * one-letter codes and back. CurrentBidAsk.INSTANCE loads the bid and ask from field 8245 of a
 * parsed message into a new attribute stored in the given Attributes, leaving the shared instance
 * itself unset.
 */
package norrivio.attribs.blotter;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.destination.DestinationType;
import jfix.FixFieldReader;
import jfix.FixMessageBase;
import norrivio.Attributes;

/** Blotter order attributes read from the server: routed entity codes and the arrival bid/ask field. */
class BlotterAttributeCodesTest {

    @Test
    void routedEntityCodesBothWaysCaseIgnoredEmptyIsUserUnknownIsNone() {
        // FIRM has no code, so toCode returns null for it.
        assertEquals(Arrays.asList("D", "W", "S", null), Arrays.asList(RoutedEntityType.toCode(DestinationType.DESK),
                RoutedEntityType.toCode(DestinationType.WORKGROUP), RoutedEntityType.toCode(DestinationType.USER),
                RoutedEntityType.toCode(DestinationType.FIRM)));
        // fromCode ignores case, reads an empty or null code as USER, and reads any unknown code
        // such as "X" as NONE.
        assertEquals(Arrays.asList(DestinationType.DESK, DestinationType.WORKGROUP, DestinationType.USER, DestinationType.USER,
                DestinationType.USER, DestinationType.NONE), Arrays.asList(RoutedEntityType.fromCode("d"), RoutedEntityType.fromCode("W"),
                RoutedEntityType.fromCode("S"), RoutedEntityType.fromCode(""), RoutedEntityType.fromCode(null), RoutedEntityType.fromCode("X")));
    }

    private static CurrentBidAsk load(String body) throws Exception {
        Attributes attributes = new Attributes();
        // Loading runs through the shared instance but puts its result into the attributes, so the
        // value read is fetched back by class.
        CurrentBidAsk.INSTANCE.load(FixFieldReader.parse(body), attributes, "order");
        return attributes.get(CurrentBidAsk.class);
    }

    @Test
    void arrivalBidAskIsReadFromItsFieldIntoANewAttribute() throws Exception {
        // The separator char splits the fields, and the extra 11=7 field is ignored. The match
        // below shows the bid and ask may be separated by a comma or by a slash.
        CurrentBidAsk read = load("8245=10.5,10.75" + FixMessageBase.SEPARATOR_CHAR + "11=7");
        assertNotSame(CurrentBidAsk.INSTANCE, read);
        assertFalse(read.isUnset());
        assertEquals(List.of(10.5, 10.75), List.of(read.getValue().getBid(), read.getValue().getAsk()));
        assertTrue(read.matches(load("8245=10.5/10.75")));
        assertFalse(read.matches(load("8245=10.5,11")));
        assertTrue(CurrentBidAsk.INSTANCE.isUnset());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void missingOrBadBidAskFieldLoadsAsUnset() throws Exception {
        assertTrue(load("11=7").isUnset());
        assertTrue(load("8245=abc").isUnset());
        // A missing, empty or unparsable field loads as unset, and two unset values match each
        // other.
        assertTrue(load("11=7").matches(load("8245=")));
        // The raw cast lets an attribute of another type reach matches, which then answers false.
        assertFalse(load("8245=1,2").matches((norrivio.Attribute) CrossPeerId.INSTANCE));
    }

}
