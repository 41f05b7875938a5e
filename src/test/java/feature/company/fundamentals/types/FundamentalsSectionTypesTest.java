/*
 * Checks a legacy fundamentals section. The text it is given lands in the state's legacy slot. Its
 * visibility, lock and label follow the legacy subscription and the fundamentals service held by
 * the shared client context.
 */
package feature.company.fundamentals.types;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.company.fundamentals.FundamentalsService;
import feature.company.fundamentals.FundamentalsState;
import feature.company.fundamentals.SectionType;

import jclient.ClientContext;

import jfix.Subscription;

import trader.common.tag.Tag;

/** Sections of the fundamentals view: where their text is kept and what their subscription allows. */
class FundamentalsSectionTypesTest {

    private final FundamentalsService service = ClientContext.getInstance().getSubscriptions();
    private final Subscription legacy = service.getLegacySubscription();

    /**
     * The subscription and the service are shared through the client context, so each flag is
     * reset after every test.
     */
    @AfterEach
    void restoreSubscriptions() {
        legacy.setSubscribed(false);
        legacy.setActive(false);
        service.setAvailable(false);
    }

    @Test
    void aLegacySectionKeepsTheLegacyTextAndIsOfferedOnlyWhileItsSubscriptionIsKnownAndActive() {
        LegacyFundamentalsSection section = new LegacyFundamentalsSection(new Tag("L"), "Old", null, SectionType.LEGACY);
        FundamentalsState state = new FundamentalsState("content");
        section.setFieldValue(state, "legacy text");
        assertEquals("legacy text", state.getLegacyText());
        legacy.setSubscribed(true);
        legacy.setActive(true);
        // The section is subscribed and active but still hidden while the service is not
        // available.
        assertTrue(section.isHidden());
        service.setAvailable(true);
        assertTrue(section.isEnabled());
        assertFalse(section.isLocked());
        assertEquals("Old", section.getLabel());
        // Dropping the subscription locks and hides the section again and adds a marker to its
        // label.
        legacy.setSubscribed(false);
        assertTrue(section.isLocked());
        assertTrue(section.isHidden());
        assertEquals("Old (Legacy fundamentals)", section.getLabel());
    }
}
