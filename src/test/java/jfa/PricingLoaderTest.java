package jfa;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import allocation.profiles.Allocation;
import allocation.profiles.AllocationProfile;
import allocation.profiles.ListOfAllocationProfiles;
import allocation.profiles.ListOfAllocations;
import jfa.groups.ListOfAccts;
import jfa.unified.Group;
import jfa.unified.ListOfGroups;

/** Advisor groups read back from the unified list: linked ones become allocation profiles, the rest plain groups. */
class PricingLoaderTest {

    private static Group linked(String name, int type, Allocation... allocations) {
        ListOfAllocations list = new ListOfAllocations();
        for (Allocation a : allocations) {
            list.add(a);
        }
        return new Group(new AllocationProfile(name, list, type));
    }

    private static Group plain(String name, String method, String... accounts) {
        ListOfAccts accts = new ListOfAccts();
        accts.addAll(List.of(accounts));
        return new Group(new jfa.groups.Group(name, accts, method));
    }

    @Test
    void linkedGroupsBecomeProfilesWithTheirAmountsAndTheOthersPlainGroups() {
        ListOfGroups unified = new ListOfGroups();
        unified.add(linked("Growth", 2, new Allocation("U1", 3), new Allocation("U2", 1)));
        unified.add(plain("Income", "NetLiq", "U3", "U4"));

        ListOfAllocationProfiles profiles = new ListOfAllocationProfiles();
        PricingLoader.convertToProfiles(unified, profiles);
        jfa.groups.ListOfGroups groups = new jfa.groups.ListOfGroups();
        PricingLoader.convertGroups(unified, groups);

        assertEquals(1, profiles.size());
        AllocationProfile growth = profiles.get(0);
        assertEquals("Growth", growth.getName());
        assertEquals(2, growth.getTypeCode());
        assertEquals("U2", growth.getAllocations().get(1).getAcct());
        assertEquals(1.0, growth.getAllocations().get(1).getAmount());
        assertEquals(1, groups.size());
        assertEquals("Income", groups.get(0).getName());
        assertEquals(List.of("U3", "U4"), new ArrayList<>(groups.get(0).getAccounts()));
        assertEquals("NetLiq", groups.get(0).getDefaultMethod());
    }

    @Test
    void onlyTheFirstLinkedGroupWithAnUnknownTypeIsReported() {
        ListOfGroups unified = new ListOfGroups();
        unified.add(plain("Income", "bogus", "U3"));
        unified.add(linked("Growth", 1, new Allocation("U1", 50)));
        unified.add(linked("Odd", 9, new Allocation("U1", 50)));
        unified.add(linked("Odder", 8, new Allocation("U1", 50)));
        List<String> messages = new ArrayList<>();
        assertTrue(PricingLoader.validateGroupAllocations(unified, messages::add));
        assertEquals(1, messages.size());
        unified.setSize(2);
        assertFalse(PricingLoader.validateGroupAllocations(unified, messages::add), "unlinked groups are not checked here");
        assertFalse(PricingLoader.validateGroupAllocations((ListOfGroups) null, messages::add));
    }

    @Test
    void namesAndTypesFollowTheAllowedForms() {
        assertTrue(PricingLoader.isValidName("a".repeat(64)));
        assertFalse(PricingLoader.isValidName("a".repeat(65)));
        assertFalse(PricingLoader.isValidName("  "));
        assertTrue(PricingLoader.isValidName("Growth ~ \u007f"));
        assertFalse(PricingLoader.isValidName("Caf\u00e9"));
        assertFalse(PricingLoader.isValidName("a\tb"));
        for (int type = 1; type <= 4; type++) {
            assertEquals(type, PricingLoader.typeFromString(PricingLoader.typeToString(type)));
        }
        assertEquals(Integer.MAX_VALUE, PricingLoader.typeFromString("percent"));
        assertEquals(Integer.MAX_VALUE, PricingLoader.typeFromString(null));
    }
}
