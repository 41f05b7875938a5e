package feature.company;

import java.util.Comparator;

import jfix.ContractProbe;

import jutils.StringUtils;

final class DialogSorter
    implements Comparator<ContractProbe>
{
    // orders probes by the position of their type in the search type list; unlisted types go last
    @Override
    public int compare(ContractProbe o1, ContractProbe o2)
    {
        int t1 = StringUtils.indexOf(CompanyTickerSearchDialog.getSearchTypes(), o1.getType());
        int t2 = StringUtils.indexOf(CompanyTickerSearchDialog.getSearchTypes(), o2.getType());

        // A type missing from the list gets index length, placing it after every listed type.
        if (t1 == -1) {
            t1 = CompanyTickerSearchDialog.getSearchTypes().length;
        }

        if (t2 == -1) {
            t2 = CompanyTickerSearchDialog.getSearchTypes().length;
        }

        // Equal indexes, including two unlisted types, compare as 0.
        if (t1 > t2) {
            return 1;
        }

        return t1 < t2 ? -1 : 0;
    }
}
