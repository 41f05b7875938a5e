/*
 * Checks AccountAlias: the text an account is shown by for each AliasType, and the fallback to the
 * account id when the alias is empty. It also checks resetting an alias to the account id and
 * equality by account and alias. Through Account2, it checks that a typed name resolves to its
 * account and that aliases are kept in order and found by account id.
 */
package jfa.alias;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import advisor.Account2;
import advisor.FAController.AliasType;
import advisor.KeyedItemList;

/** An advisor's account aliases: the names an account is shown by, and names typed back to the account. */
class AccountAliasTest {

    /**
     * Puts the aliases in the order given into the advisor's list, so index-based lookups match
     * the argument order.
     */
    private static Account2 advisorWith(AccountAlias... aliases) {
        ListOfAccountAliases list = new ListOfAccountAliases();
        for (AccountAlias alias : aliases) {
            list.add(alias);
        }
        Account2 advisor = new Account2();
        advisor.setAliases(new KeyedItemList<>(list));
        return advisor;
    }

    @Test
    void accountIsShownByEachKindOfName() {
        AccountAlias smith = new AccountAlias("U123", "Smith");
        // POST_FIX shows the alias followed by the account id in parentheses.
        assertEquals("Smith (U123)", smith.getAliasFor(AliasType.POST_FIX));
        assertEquals("U123", smith.getAliasFor(AliasType.ACCOUNT));
        assertEquals("Smith", smith.getAliasFor(AliasType.ALIAS));
        assertEquals("Smith (U123)", smith.getAliasWithPostFix());

        AccountAlias plain = new AccountAlias("U9", "");
        // With an empty alias, every kind of name and the description fall back to the account id.
        assertEquals("U9", plain.getAliasFor(AliasType.ALIAS));
        assertEquals("U9", plain.getAliasFor(AliasType.POST_FIX));
        assertEquals("U9", plain.getDescription());
    }

    @Test
    void typedNamesResolveToTheirAccount() {
        AccountAlias smith = new AccountAlias("U123", "Smith");
        Account2 advisor = advisorWith(smith, new AccountAlias("U456", "Jones"));
        assertEquals("U123", advisor.resolveAlias("Smith"));
        // Index 1 holds the second alias added.
        assertEquals("Jones", advisor.getAliasNames().get(1));
        assertEquals("Brown", advisor.resolveAlias("Brown"), "an unknown name stays as typed");
        assertEquals(smith, advisor.getAlias("U123"), "aliases are listed under their account");
    }

    @Test
    void defaultAliasIsTheAccountItself() {
        AccountAlias alias = new AccountAlias("U123", "Smith");
        assertTrue(alias.isAliasDifferent());
        // Returns true because the alias changed from Smith to U123.
        assertTrue(alias.applyDefaultAlias());
        assertEquals("U123", alias.getAlias());
        assertFalse(alias.isAliasDifferent());
        assertFalse(alias.applyDefaultAlias(), "nothing to reset");
        // Equality is expected to go by account and alias together: the same account with another
        // alias is not equal.
        assertEquals(new AccountAlias("U123", "U123"), alias);
        assertFalse(alias.equals(new AccountAlias("U123", "Other")));
    }
}
