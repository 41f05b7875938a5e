package jcolumn;

import java.util.List;

import jclient.Contract2;
import jclient.ContractFieldTag;

/**
 * Chooses the contract fields a description shows and writes their texts.
 */
interface DescriptionTagSource {

    /** The fields to show for the contract, in order. */
    List<ContractFieldTag> tagsFor(Contract2 contract);

    /** The field's text for the contract; empty when it has none. */
    default String format(ContractFieldTag tag, Contract2 contract) {
        return tag.textOf(contract);
    }
}
