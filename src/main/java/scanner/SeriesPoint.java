package scanner;

import java.util.LinkedHashMap;

import twslaunch.trader.common.url.ServerLocation;

/**
 * The region a scan starts on for each server location: a server in Europe starts on European
 * stocks, one in Asia on Asian stocks, any other on North American stocks.
 */
class SeriesPoint extends LinkedHashMap<String, ScannerTabable.Region> {

    SeriesPoint() {
        put(ServerLocation.Location.US.toString(), new ScannerTabable.Region("North America", "NA"));
        put(ServerLocation.Location.EU.toString(), new ScannerTabable.Region("Europe", "EU"));
        put(ServerLocation.Location.HK.toString(), new ScannerTabable.Region("Asia", "HK"));
    }
}
