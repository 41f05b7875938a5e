package feature.bot.statemachine.commands;

import java.util.ArrayList;
import java.util.List;

import scanner.AdvancedFilter;
import scanner.Instrument;
import scanner.Location;
import scanner.ScanType;

/**
 * What a bot scan request asks the scanner for: the scan types to run and either the instruments
 * and locations to scan (an instrument based request) or the sec types, countries and location
 * filter the instrument and locations are picked by, with the filters and the number of rows.
 */
public class BotScanParameters {

    /** How many result rows each scan returns. */
    public static class ResultSettings {
        private int count;

        public ResultSettings(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    private final List<ScanType> scanTypes = new ArrayList<>();
    private final List<Instrument> instruments = new ArrayList<>();
    private final List<Location> locations = new ArrayList<>();
    private final List<String> secTypes = new ArrayList<>();
    private final List<String> countries = new ArrayList<>();
    private final List<String> locationFilter = new ArrayList<>();
    private boolean instrumentBased;
    private AdvancedFilter advancedFilter;
    private ResultSettings resultSettings = new ResultSettings(10);

    /** The scan types to run, one scan each. */
    public List<ScanType> getScanTypes() {
        return scanTypes;
    }

    /** Whether the request names its instruments and locations itself. */
    public boolean isInstrumentBased() {
        return instrumentBased;
    }

    public void setInstrumentBased(boolean instrumentBased) {
        this.instrumentBased = instrumentBased;
    }

    /** The instruments of an instrument based request. */
    public List<Instrument> getInstruments() {
        return instruments;
    }

    /** The locations of an instrument based request. */
    public List<Location> getLocations() {
        return locations;
    }

    /** The sec types the instrument and locations are picked by. */
    public List<String> getSecTypes() {
        return secTypes;
    }

    /** The countries the instrument and locations are picked by. */
    public List<String> getCountries() {
        return countries;
    }

    /** Further location names the picked locations must match. */
    public List<String> getLocationFilter() {
        return locationFilter;
    }

    /** The filters the scans apply; null for none. */
    public AdvancedFilter getAdvancedFilter() {
        return advancedFilter;
    }

    public void setAdvancedFilter(AdvancedFilter advancedFilter) {
        this.advancedFilter = advancedFilter;
    }

    public ResultSettings getResultSettings() {
        return resultSettings;
    }

    public void setResultSettings(ResultSettings resultSettings) {
        this.resultSettings = resultSettings;
    }
}
