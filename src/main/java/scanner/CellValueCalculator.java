/*
 * Gives one filter panel its own scan settings, built once in the constructor from the parent
 * context's settings, while every other call goes straight to the parent context. Edits the panel
 * makes to this copy's filter leave the parent's settings untouched.
 */
package scanner;

import belvalio.ScannerContent;

import scanner.filter.FilterContainer;

/**
 * The context of one filter panel of a search: the panel edits its own copy of the scanner's scan
 * settings, whose filter is merged back when the search is applied; everything else is the
 * scanner's.
 */
class CellValueCalculator implements ScannerContext {

    private final ScannerContext parent;
    private final ScanConfig config;

    CellValueCalculator(ScannerContext parent) {
        this.parent = parent;
        ScanConfig parentConfig = parent.getScanConfig();
        // A parent config that is a ScannerContent is cloned; any other config, or null, starts
        // from a new empty content.
        ScannerContent own = parentConfig instanceof ScannerContent ? ((ScannerContent) parentConfig).clone() : new ScannerContent();
        // For a config that is not a ScannerContent, only the instrument and scan type are carried
        // over.
        if (parentConfig != null && !(parentConfig instanceof ScannerContent)) {
            own.setInstrument(parentConfig.getInstrument());
            own.setScanType(parentConfig.getScanType());
        }
        // The filter is always replaced by a fresh copy, so the panel's filter edits stay off the
        // parent's filter object; a missing filter becomes an empty one.
        AdvancedFilter filter = parentConfig != null ? parentConfig.getAdvancedFilter() : null;
        own.setAdvancedFilter(filter != null ? filter.copy() : new AdvancedFilter());
        this.config = own;
    }

    @Override
    public ScanConfig getScanConfig() {
        return config;
    }

    @Override
    public boolean isModernTheme() {
        return parent.isModernTheme();
    }

    @Override
    public boolean isMosaicTab() {
        return parent.isMosaicTab();
    }

    @Override
    public ScanParameterResponse getScanParameterResponse() {
        return parent.getScanParameterResponse();
    }

    @Override
    public void register(FilterContainer panel) {
        parent.register(panel);
    }

    @Override
    public ScanConfig getPendingConfig() {
        return parent.getPendingConfig();
    }

    @Override
    public void refresh(boolean rebuild) {
        parent.refresh(rebuild);
    }

    @Override
    public void onRefresh() {
        parent.onRefresh();
    }

    @Override
    public boolean applyInstrument(Instrument instrument) {
        return parent.applyInstrument(instrument);
    }
}
