package tordenex;

/** Default export options: standard file name, rows in table order, no investment line. */
class DefaultSorter implements CurrencySelectionSorter {
	@Override
	public String getFileName() {
		return null;
	}

	@Override
	public IOrderExportDetails$SortingType getSortingType() {
		return IOrderExportDetails$SortingType.NONE;
	}
}
