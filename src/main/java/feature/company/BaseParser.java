package feature.company;

import java.util.Comparator;

/**
 * Orders contract rows by the text of their contract cell: the plain description, ignoring case.
 */
class BaseParser implements Comparator<RowItem>
{
    @Override
    public int compare( RowItem a, RowItem b )
    {
        return String.CASE_INSENSITIVE_ORDER.compare( ContractColumn.describe( a ), ContractColumn.describe( b ) );
    }
}
