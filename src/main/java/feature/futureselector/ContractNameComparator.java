/*
 * Orders derivative entries by their expiry text alone, via StringUtils.compare; the selector
 * sorts each group with it, so a group's last entry has the greatest expiry.
 */
package feature.futureselector;

import java.util.Comparator;

import jsecdef.DerivativeCacheEntry;
import jutils.StringUtils;

class ContractNameComparator implements Comparator<DerivativeCacheEntry> {

    final FutureContractSelector owner;

    ContractNameComparator(FutureContractSelector owner) {
        this.owner = owner;
    }

    @Override
    public int compare(DerivativeCacheEntry o1, DerivativeCacheEntry o2) {
        return StringUtils.compare(o1.getExpiry(), o2.getExpiry());
    }
}
