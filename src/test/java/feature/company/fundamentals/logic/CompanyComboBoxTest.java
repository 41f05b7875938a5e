package feature.company.fundamentals.logic;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.plaf.ComboBoxUI;

import org.junit.jupiter.api.Test;

import feature.company.fundamentals.types.BaseFundamentalsSection;
import feature.company.fundamentals.types.FundamentalItem;
import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

/** The company selector combo: which feature an item is marked with, which items are flagged, and switching to the navigation look and back. */
class CompanyComboBoxTest {

    private static FundamentalItem item(boolean flagged, SelectorKind... kinds) {
        return new FundamentalItem() {
            @Override
            public String getLabel() {
                return "item";
            }

            @Override
            public BaseFundamentalsSection getCategory() {
                return null;
            }

            @Override
            public SelectorKind[] getSelectorKinds() {
                return kinds;
            }

            @Override
            public boolean isFlagged() {
                return flagged;
            }
        };
    }

    @Test
    void anItemIsMarkedWithItsFirstKindUnlessItHasNone() {
        CompanyComboBox combo = new CompanyComboBox(false);
        assertSame(SelectorCategory.PRICE, combo.getSelector(item(false, SelectorCategory.PRICE, SelectorCategory.NONE)));
        assertNull(combo.getSelector(item(false, SelectorCategory.NONE, SelectorCategory.PRICE)));
        assertNull(combo.getSelector(item(false, SelectorCategory.EMPTY)));
        assertNull(combo.getSelector(item(false, (SelectorKind) null)));
        assertNull(combo.getSelector(item(false, (SelectorKind[]) null)));
        assertNull(combo.getSelector("text"));
        assertTrue(combo.isItemFlagged(item(true)));
        assertFalse(combo.isItemFlagged(item(false)));
        assertFalse(combo.isItemFlagged("text"));
    }

    @Test
    void theNavigationLookIsUndoneByRestoringTheEarlierOne() {
        CompanyComboBox combo = new CompanyComboBox(false);
        ComboBoxUI before = combo.getUI();
        combo.restoreUi(); // nothing saved yet
        assertSame(before, combo.getUI());
        combo.useNavigationUi();
        assertTrue(combo.getUI() instanceof NavigationCombo$BladeNavigationComboUI);
        combo.restoreUi();
        assertSame(before, combo.getUI());
    }
}
