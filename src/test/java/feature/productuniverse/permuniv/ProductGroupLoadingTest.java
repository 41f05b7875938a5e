package feature.productuniverse.permuniv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.List;

import feature.exchangegroup.PositionEntry;
import feature.productuniverse.ProductGroup;

import jclient.ClientContext;
import jclient.selectmenu.ContractGroup;

import jfix.ColumnFilter;

import mivalia.ListOfStrings;

import org.junit.jupiter.api.Test;

class ProductGroupLoadingTest {

    private static final String SEP = "\u0001";

    @Test
    void groupIsEmittedOnceAliasSizeAndItemsAreKnown() {
        ClientContext.getInstance().getSettings().setHasProductGroups(false);
        List<PositionEntry> groups = new ProductGroupLoader()
                .load(String.join(SEP, "6523=A", "6070=STK/OPT", "6813=5", "6070=FUT"));
        assertEquals(1, groups.size());
        ProductGroup group = (ProductGroup) groups.get(0);
        assertEquals("A", group.getName());
        assertEquals(List.of(ColumnFilter.lookup("STK"), ColumnFilter.lookup("OPT"), ColumnFilter.lookup("FUT")),
                group.getItems());
        assertTrue(ClientContext.getInstance().getSettings().hasProductGroups());
    }

    @Test
    void aNewAliasDropsTheFieldsOfTheUnfinishedGroup() {
        List<PositionEntry> groups = new ProductGroupLoader()
                .load(String.join(SEP, "6523=A", "6070=STK", "6523=B", "6813=2", "6070=OPT", "6523=C", "6813=1", "6070=FUT"));
        assertEquals(2, groups.size());
        assertEquals("B", groups.get(0).getName());
        assertEquals(List.of(ColumnFilter.lookup("OPT")), ((ProductGroup) groups.get(0)).getItems());
        assertEquals("C", groups.get(1).getName());
    }

    @Test
    void selectionIsRebuiltFromTheAddedIdsAndSurvivesCopying() {
        ListOfStrings added = new ListOfStrings();
        added.add(ColumnFilter.OPT.getId());
        added.add(ColumnFilter.FUT.getId());
        added.add(ColumnFilter.OPT.getId());
        ProductGroupPreferences source = new ProductGroupPreferences(new ProductGroup("G"), added, new ListOfStrings());
        ProductGroupPreferences prefs = new ProductGroupPreferences();
        prefs.copyFrom(source);
        assertEquals(2, prefs.size());
        assertTrue(prefs.contains(ColumnFilter.OPT));
        assertTrue(prefs.contains(ColumnFilter.FUT));
        assertTrue(prefs.isAdded(ColumnFilter.FUT));
        assertFalse(prefs.isRemoved(ColumnFilter.FUT));

        ProductGroupPreferences copy = prefs.copy();
        assertEquals(2, copy.size());
        assertTrue(copy.contains(ColumnFilter.FUT));
    }

    @Test
    void groupIsFullyContainedOnlyWhenEveryItemIsSelected() {
        ListOfStrings added = new ListOfStrings();
        added.add(ColumnFilter.OPT.getId());
        added.add(ColumnFilter.FUT.getId());
        ProductGroup group = new ProductGroup("G", "G", List.of("OPT", "FUT", "WAR"));
        ProductGroupPreferences prefs = new ProductGroupPreferences(group, added, new ListOfStrings());
        prefs.copyFrom(prefs.copy());
        assertFalse(prefs.containsAllGroups());
        added.add(ColumnFilter.WAR.getId());
        prefs.copyFrom(new ProductGroupPreferences(group, added, new ListOfStrings()));
        assertTrue(prefs.containsAllGroups());
    }

    @Test
    void aGroupWithASelectedItemIsNotEmpty() {
        ListOfStrings added = new ListOfStrings();
        added.add(ColumnFilter.OPT.getId());
        ProductGroupPreferences prefs = new ProductGroupPreferences(new ProductGroup("G", "G", List.of("OPT")), added, new ListOfStrings());
        prefs.copyFrom(prefs.copy());
        assertFalse(prefs.isEmpty());
    }

    @Test
    void anActiveFilterHasNoSingleItemForAGroupWithoutPreferences() {
        ProductGroupFilter filter = new ProductGroupFilter();
        filter.setUniverse(new ProductGroupUniverse());
        filter.setActive(true);
        ContractGroup group = (ContractGroup) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ContractGroup.class}, (proxy, method, args) -> method.getName().equals("getGroupName") ? "X" : null);
        assertFalse(filter.hasOneItem(group));
    }
}
