package jcolumn;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jclient.ContractFieldTag;

/**
 * How a contract description is put together: from the fields its tag source chooses, or the
 * fixed fields of a bond description.
 */
public enum DescriptionFormat {
    /** The fields the tag source chooses. */
    DEFAULT(null),
    /** Ticker, then the bond's details (issuer, coupon and maturity). */
    BOND(Arrays.asList(ContractFieldTag.TICKER, ContractFieldTag.DETAILS));

    private final List<ContractFieldTag> fixedTags;

    DescriptionFormat(List<ContractFieldTag> fixedTags) {
        this.fixedTags = fixedTags == null ? null : Collections.unmodifiableList(fixedTags);
    }

    /** The fields of the format, or the source's own when the format fixes none. */
    public List<ContractFieldTag> tagsFor(DescriptionTagSource source, jclient.Contract2 contract) {
        return fixedTags != null ? fixedTags : source.tagsFor(contract);
    }
}
