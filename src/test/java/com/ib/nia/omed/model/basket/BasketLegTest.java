package com.ib.nia.omed.model.basket;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.BasketContract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.nia.omed.view.basket.BasketFrame;

/** The legs of a basket composition: how they read and how an edited quantity reaches the stored contract. */
class BasketLegTest {

    private static final Currency USD = Currency.valueOf("USD");

    private static BasketComposition stored(BasketContract.SecLeg... legs) {
        return BasketComposition.copyOf(new BasketContract(ContractID.valueOf(920000001), "BSK", USD,
                new BasketContract.CashLeg(USD, 5), false, legs));
    }

    private static JTable tableIn(Container c) {
        for (Component child : c.getComponents()) {
            JTable t = child instanceof JTable ? (JTable) child : child instanceof Container ? tableIn((Container) child) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Test
    void compositionListsEachLegAsQuantityAndContract() {
        NumberFormat f = NumberFormat.getNumberInstance();
        f.setMaximumFractionDigits(4);
        BasketComposition basket = stored(new BasketContract.SecLeg(ContractID.valueOf(11), 100),
                new BasketContract.SecLeg(ContractID.valueOf(12), 2.12345));
        assertEquals(f.format(100) + " 11, " + f.format(2.12345) + " 12", basket.toString(),
                "quantities keep at most four decimals");
        // a leg without a contract reads blank
        assertEquals("", stored(new BasketContract.SecLeg(ContractID.INVALID_CONID, 3)).getSecurityLeg(0).toString());
    }

    @Test
    void quantityEditedInTheBasketWindowGoesIntoTheStoredContract() throws Exception {
        BasketComposition basket = stored(new BasketContract.SecLeg(ContractID.valueOf(11), 100),
                new BasketContract.SecLeg(ContractID.valueOf(12), 50));
        BasketFrame[] frame = new BasketFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new BasketFrame();
            frame[0].setComposition(basket);
            JTable table = tableIn(frame[0].getContentPane());
            assertEquals("12", table.getModel().getValueAt(1, 1));
            table.getModel().setValueAt(75, 1, 2);
        });
        try {
            BasketContract contract = basket.toContract();
            assertEquals(100.0, contract.getSecurityLeg(0).getQuantity());
            assertEquals(75.0, contract.getSecurityLeg(1).getQuantity());
            assertEquals(ContractID.valueOf(12), contract.getSecurityLeg(1).getConid());
            // a leg whose quantity was cleared is stored as zero
            basket.getSecurityLeg(0).setQuantity(null);
            assertEquals(0.0, basket.toContract().getSecurityLeg(0).getQuantity());
        } finally {
            SwingUtilities.invokeAndWait(frame[0]::destroy);
        }
    }
}
