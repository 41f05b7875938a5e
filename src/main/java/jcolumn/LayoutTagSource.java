package jcolumn;

import java.util.List;

import jclient.Contract2;
import jclient.ContractFieldTag;
import jclient.TableRow;

import jfix.ExchangeInfo;

/**
 * The description fields the contract column chooses for a row of a layout: a benchmark
 * partition's, the row layout's adjusted ones, or the exchange's own.
 */
class LayoutTagSource implements DescriptionTagSource {

    protected final ContractSingleDescColumn column;
    protected final TableRow row;
    protected final Layout layout;

    LayoutTagSource(ContractSingleDescColumn column, TableRow row, Layout layout) {
        this.column = column;
        this.row = row;
        this.layout = layout;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ContractFieldTag> tagsFor(Contract2 contract) {
        if (contract instanceof ExchangeInfo) {
            List<ContractFieldTag> tags = ContractSingleDescColumn.getFieldTagsFor(column, (ExchangeInfo) contract, layout, row);
            if (tags != null) {
                return tags;
            }
        }
        return new DefaultTagSource().tagsFor(contract);
    }
}
