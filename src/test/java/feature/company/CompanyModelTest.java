/*
 * Checks that a company model reports one row and is ready after it is given a lookup result
 * holding one contract, built from a field reader carrying only the symbol IBM. The row predicate
 * here accepts every item.
 */
package feature.company;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import jfix.CompanyFilter;
import jfix.FixContract;
import jfix.FixFieldReader;

/** The company side of the ticker search: the companies a lookup found. */
class CompanyModelTest {

    @Test
    void aLookupThatFoundCompaniesLeavesTheModelReady() {
        FixFieldReader reader = new FixFieldReader();
        reader.put(FixContract.SYMBOL_TAG, "IBM");
        CompanyModel model = CompanyModel.create(item -> true);
        model.setData(new CompanyFilter(List.of(new FixContract(reader))));
        assertEquals(1, model.getRowCount());
        assertTrue(model.isReady());
    }
}
