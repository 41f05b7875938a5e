/*
 * Decides which order attributes belong to the peg-to-bench inline view, using the shared static
 * mode in PegToBenchPanel. In mode 0 an attribute matches when its runtime class is exactly one of
 * seven attribute classes. In any other mode only the final comparison runs, against
 * PeggedChangeAmount.
 */
package feature.pegtobench.inline;

import feature.details.common.secondaryOfferingsKey;

import norrivio.Attribute;
import norrivio.attribs.StartingPrice;
import norrivio.attribs.StockRangeLower;
import norrivio.attribs.StockRangeUpper;
import norrivio.attribs.StockRefPrice;
import norrivio.pegtobench.PeggedChangeAmount;
import norrivio.pegtobench.ReferenceChangeAmount;
import norrivio.pegtobench.ReferenceContractId;

final class PegAttributeMatcher extends secondaryOfferingsKey {

    @Override
    public boolean matches(Attribute attrib) {
        int mode  = PegToBenchPanel.getMode();
        Class attribClass = attrib.getClass();
        Class expected = PeggedChangeAmount.class;
        
        // Each mode-0 block tests the current expected class and, on a miss, moves on to the next
        // one, in the order of the imports used here, ending at StockRangeUpper.
        if (mode == 0) {
            if (attribClass == expected) {
                return true;
            }
            
            attribClass = attrib.getClass();
            expected = ReferenceChangeAmount.class;
        }
        
        if (mode == 0) {
            if (attribClass == expected) {
                return true;
            }
            
            attribClass = attrib.getClass();
            expected = ReferenceContractId.class;
        }
        
        if (mode == 0) {
            if (attribClass == expected) {
                return true;
            }
            
            attribClass = attrib.getClass();
            expected = StockRefPrice.class;
        }
        
        if (mode == 0) {
            if (attribClass == expected) {
                return true;
            }
            
            attribClass = attrib.getClass();
            expected = StartingPrice.class;
        }
        
        if (mode == 0) {
            if (attribClass == expected) {
                return true;
            }
            
            attribClass = attrib.getClass();
            expected = StockRangeLower.class;
        }
        
        if (mode == 0) {
            if (attribClass == expected) {
                return true;
            }
            
            attribClass = attrib.getClass();
            expected = StockRangeUpper.class;
        }
        
        // In mode 0 this is reached only after six misses, so it compares with StockRangeUpper; in
        // other modes expected is still PeggedChangeAmount.
        if (attribClass == expected) {
            return true;
        } else {
            return false;
        }
    }
}
