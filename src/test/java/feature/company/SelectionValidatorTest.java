/*
 * Checks which batches count as combo lists and how they are split. An empty batch and a batch
 * holding a plain order are not combo lists, while a batch of two combo-create entries is.
 * collectLegs hands its consumer the orders and the combo definitions as two lists.
 */
package feature.company;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.junit.jupiter.api.Test;

import jalrorio.ComboDefinition;
import jclient.Contract2;
import jsecdef.*;
import trader.common.tag.Tags;

/** A created combo handed on as a batch entry: recognising such a batch and splitting it into its orders and combo definitions. */
class SelectionValidatorTest {

    @Test
    void comboBatchIsSplitIntoOrdersAndDefinitionsInStep() {
        DerivativeCacheEntry first = new DerivativeCacheEntry(), second = new DerivativeCacheEntry();
        ComboDefinition one = new ComboDefinition(), two = new ComboDefinition();
        OrderBatch batch = new OrderBatch();
        assertFalse(SelectionValidator.isComboList(batch));
        batch.add(new SelectionValidator(Contract2.EMPTY, first, one, Tags.COMBO_CREATE));
        batch.add(new SelectionValidator(Contract2.EMPTY, second, two, Tags.COMBO_CREATE));
        assertTrue(SelectionValidator.isComboList(batch));
        List<Object> calls = new ArrayList<>();
        // The consumer records the first two orders together with the definitions list. The single
        // expected call therefore also shows that order i pairs with definition i.
        SelectionValidator.collectLegs(batch, (orders, legs) -> calls.add(List.of(orders.get(0), orders.get(1), legs)));
        assertEquals(List.of(List.of(first, second, List.of(one, two))), calls);

        OrderBatch plain = new OrderBatch();
        plain.add(first);
        assertFalse(SelectionValidator.isComboList(plain));
    }
}
