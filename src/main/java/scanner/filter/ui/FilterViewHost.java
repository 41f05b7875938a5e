package scanner.filter.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.Filter;
import scanner.Instrument;
import scanner.InstrumentList;
import scanner.ScanParameterResponse;
import scanner.ScannerListItem;
import scanner.filter.AbstractField;
import scanner.filter.AbstractFilter;
import scanner.filter.FilterContainer;
import scanner.filter.FilterContext;
import scanner.filter.FilterList;
import scanner.filter.TripleComboField;
import scanner.filter.TripleComboFilter;

import trader.common.ValidationException;

/**
 * Forwards the filter component calls to the component created by the
 * triple combo field of the given filter.
 */
public class FilterViewHost implements FilterComponent2 {
    /**
     * These labels are matched case-insensitively by isFundCategory and appended in this order by
     * populateCategories.
     */
    private static final String FUNDS_LABEL = "Funds";
    private static final String GOVERNMENT_LABEL = "Government";
    private static final String INDICES_LABEL = "Indices";

    private final FilterComponent2 delegate;
    private final TripleComboFilter comboFilter;

    public FilterComponent2 getDelegate() {
        return delegate;
    }

    public TripleComboFilter getComboFilter() {
        return comboFilter;
    }

    /** The filter the host shows: its triple combo filter. */
    public TripleComboFilter getFilter() {
        return comboFilter;
    }

    public FilterViewHost(IFilterUI.FilterView v, TripleComboFilter tcf, FilterContainer fc, AdvancedFilter filter, FilterContext ctx) {
        super();
        this.comboFilter = tcf;

        // The field's initialised state is copied from the container before the delegate component
        // is created from that field.
        tcf.getTripleField().setInitialized(fc.isInitialized());

        // this is the delegate to which we will be forwarding any
        // calls made to FilterViewHost...
        delegate = tcf.getTripleField().createComponent(v, fc, filter, ctx);
        // Registration comes after the delegate is assigned, so every forwarded call made on the
        // registered host reaches a component.
        fc.register(this, filter, ctx);
    }

    /**
     * Binds the model to the delegate built in the constructor, through the same triple field that
     * created it.
     */
    public void attachTo(TripleComboModel model, AdvancedFilter filter, FilterContext ctx) {
        comboFilter.getTripleField().bind(model, filter, ctx, delegate);
    }

    @Override
    public AbstractField getField() {
        return delegate.getField();
    }

    @Override
    public void reset() {
        delegate.reset();
    }

    @Override
    public Component getComponent() {
        return delegate.getComponent();
    }

    @Override
    public boolean matches(AdvancedFilter filter) throws ValidationException {
        return delegate.matches(filter);
    }

    @Override
    public void apply(AdvancedFilter filter) {
        delegate.apply(filter);
    }

    /**
     * On the search view the fund categories are not accepted; any other view
     * accepts every label.
     */
    public boolean matchesSearchType(FilterContainer cont, String filterTitleLabel) {
        String[] marks = IFilterUI.FilterView.marks();
        boolean matches = true;
        // Only the SEARCH view filters; with marks null a fund, government or indices label there
        // yields false.
        if (cont.getView() == IFilterUI.FilterView.SEARCH) {
            boolean fund = isFundCategory(filterTitleLabel);
            if (marks == null) {
                fund = !fund;
            }
            matches = fund;
        }
        return matches;
    }

    /**
     * Checks whether the label is one of the fund, government or indices categories.
     */
    public static boolean isFundCategory(String filterTitle) {
        String[] marks = IFilterUI.FilterView.marks();
        // Case-insensitive, so "FUNDS" and "funds" both match; a null title matches none of the
        // labels.
        boolean matches = FUNDS_LABEL.equalsIgnoreCase(filterTitle);
        if (marks == null) {
            matches = matches
                    || GOVERNMENT_LABEL.equalsIgnoreCase(filterTitle)
                    || INDICES_LABEL.equalsIgnoreCase(filterTitle);
        }
        return matches;
    }


    /**
     * Adds the fund, government and indices categories to the industry
     * parameter of the given filter, after any value it already has.
     *
     * @param sc the response holding the industry field.
     */
    public static void populateCategories(ScanParameterResponse sc, Filter f) {
        // Without an industry field, or when its code is empty, the filter is left unchanged.
        TripleComboField paramList = findIndustryField(sc);
        if (paramList == null) {
            return;
        }
        String combo = paramList.getCode();
        if (!StringUtils.isNotEmpty(combo)) {
            return;
        }

        String parm = f.getParameter(paramList.getCode());
        List valuesList = new ArrayList(5);

        // An existing value stays in front: "X" with a "," separator becomes
        // "X,Funds,Government,Indices"; an empty value adds only the three labels.
        boolean hasParam = StringUtils.isNotEmpty(parm);
        if (hasParam)
            valuesList.add(parm);

        valuesList.add(FUNDS_LABEL);
        valuesList.add(GOVERNMENT_LABEL);
        valuesList.add(INDICES_LABEL);
        String filteredValues = StringUtils.join(valuesList, paramList.getSeparator());
        // then take the params and string them together...
        f.setParameter(paramList.getCode(), filteredValues);
    }

    /**
     * Find the filter component that allows for the setting of categories
     * and industry. If its not found, returns null.
     *
     * @param sc
     * @return
     */
    private static TripleComboField findIndustryField(ScanParameterResponse sc) {
        // Searches only the US corporate bonds instrument; returns null when the list is null,
        // that instrument is absent, or none of its filters qualifies.
        InstrumentList l = sc.getInstruments();

        TripleComboField fld = null;
        Instrument bondInst = null;

        if (l != null) {
            for (ScannerListItem t : l) {
                // Every item in the list must be an Instrument, or the cast throws.
                if (Instrument.US_CORPORATE_BONDS.getCode().equals(((Instrument) t).getCode())) {
                    bondInst = (Instrument) t;
                    break;
                }
            }
        }

        FilterList fl = (bondInst == null) ? null : sc.getFilters(bondInst);
        if (fl != null) {
            for (int i = 0; i < fl.size(); i++) {
                AbstractFilter f = fl.get(i);
                if (f instanceof TripleComboFilter) {
                    TripleComboFilter fi = (TripleComboFilter) f;
                    // ok this is the one we are looking for...
                    if (fi.getTripleField().getName().toLowerCase().contains("industry"))
                        return fi.getTripleField();
                }
            }
        }
        // returns null if none is found.
        return fld;
    }
}
