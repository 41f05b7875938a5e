package feature.company;

import java.util.Comparator;

import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.SortContext;

import jtable.basic.NonEditableColumn;

import trader.common.tag.Tags;

/**
 * The company column of the contract table: the name of the company the row's contract belongs
 * to, or the contract's own name when no company is known.
 */
@SuppressWarnings("rawtypes")
public class CompanyNameColumn extends NonEditableColumn<RowItem, ContractModel> implements ComparatorFactory {

    private static final int PREFERRED_WIDTH = 200;

    private static final Comparator<RowItem> ORDER = Comparator.comparing(CompanyNameColumn::nameOf, String.CASE_INSENSITIVE_ORDER);

    public CompanyNameColumn() {
        super("Company".hashCode(), Tags.COMPANY_NAME.getText(), PREFERRED_WIDTH);
    }

    @Override
    public Object getCellValue(ContractModel model, RowItem row) {
        return row == null ? null : nameOf(row);
    }

    @Override
    public Comparator comparatorFor(SortContext context) {
        return ORDER;
    }

    static String nameOf(RowItem row) {
        if (row.getContract().getCompanyInfo() != null) {
            String name = String.valueOf(row.getContract().getCompanyInfo().getName());
            if (!name.isEmpty() && !"null".equals(name)) {
                return name;
            }
        }
        return row.getLabel();
    }
}
