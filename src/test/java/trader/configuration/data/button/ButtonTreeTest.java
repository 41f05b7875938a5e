/*
 * Checks the tree of trade button managers. initRoot types each node from the field that is set,
 * removes nodes it cannot type, and gives symbol nodes their parent's security type. findNodeFor
 * then picks the most specific node for a contract and custom name. The dynamicButtons feature is
 * switched on before each test and off after, because it is a shared client-context setting and
 * the lookup falls back to the root set when it is off.
 */
package trader.configuration.data.button;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import pelbetec.selection.SelectionGroup;
import trader.configuration.data.button.DynamicButtonsHelpers.NodeType;

/** Trade button sets per security type, symbol or custom name: the saved tree checked at load, and the set picked for a contract. */
class ButtonTreeTest {

    private final ButtonsMgr root = new ButtonsMgr();
    private final ButtonsMgr stocks = node(c -> c.setSecType("STK"));
    private final ButtonsMgr ibm = node(c -> c.setSymbol("IBM"));
    private final ButtonsMgr scalp = node(c -> c.setCustomName("Scalp"));
    /**
     * The tree is expected not to accept this security type, so initRoot should remove this node.
     */
    private final ButtonsMgr unnamed = node(c -> c.setSecType("XYZ"));

    private static ButtonsMgr node(java.util.function.Consumer<ButtonsMgr> set) {
        ButtonsMgr m = new ButtonsMgr();
        set.accept(m);
        return m;
    }

    /**
     * A selection group built with null arguments that returns the given contract from
     * getContract.
     */
    private static SelectionGroup on(Contract2 c) {
        return new SelectionGroup(null, null, null) {
            @Override public Contract2 getContract() { return c; }
        };
    }

    @BeforeEach
    void load() {
        ClientContext.getInstance().getFeatures().setEnabled("dynamicButtons", true);
        stocks.getChildren().add(ibm);
        root.getChildren().addAll(List.of(stocks, scalp, unnamed));
        // The tree is assembled first and typed afterwards; initRoot is passed null here.
        root.initRoot(null);
    }

    @AfterEach
    void off() {
        ClientContext.getInstance().getFeatures().setEnabled("dynamicButtons", false);
    }

    @Test
    void loadTypesEachNodeAndDropsTheInvalidOnes() {
        assertEquals(List.of(stocks, scalp), root.getChildren());
        assertEquals(NodeType.SEC_TYPE, stocks.getNodeType());
        assertEquals(NodeType.SYMBOL, ibm.getNodeType());
        assertEquals("STK", ibm.getSecType(), "a symbol takes its parent's type");
        assertEquals(NodeType.CUSTOM, scalp.getNodeType());
        assertTrue(stocks.getAllowsChildren());
        assertFalse(ibm.getAllowsChildren());
        // Renaming a symbol node trims and upper-cases the text, so " msft " becomes "MSFT".
        ibm.setUserObject(" msft ");
        assertEquals("MSFT", ibm.getLabel());
        ibm.setUserObject("  ");
        assertEquals("MSFT", ibm.getLabel(), "a blank rename is ignored");
    }

    @Test
    void theSetForAContractIsTheCustomOneThenTheSymbolThenTheTypeThenTheRoot() {
        Contract2 ibmStock = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        // Lookup order for the IBM stock: the custom name "Scalp" matches the custom node first,
        // and with an unknown name the IBM symbol node wins. AAPL has no symbol node, so the STK
        // type node is used. A future matches nothing and gets the root, and so does a null
        // selection.
        assertSame(scalp, root.findNodeFor(on(ibmStock), "Scalp"));
        assertSame(ibm, root.findNodeFor(on(ibmStock), "other"));
        assertSame(stocks, root.findNodeFor(on(new Contract2(1, "AAPL", ColumnFilter.STOCK, "SMART", "USD")), null));
        assertSame(root, root.findNodeFor(on(new Contract2(2, "ES", ColumnFilter.FUTURE, "CME", "USD")), null));
        assertSame(root, root.findNodeFor(null, null));

        // With the feature turned off mid-test, the root's own button set is returned even for a
        // contract and name that match deeper nodes.
        ClientContext.getInstance().getFeatures().setEnabled("dynamicButtons", false);
        assertSame(root.getButtons(), root.findButtonsFor(on(ibmStock), "Scalp"), "with the feature off the root set is used");
    }
}
