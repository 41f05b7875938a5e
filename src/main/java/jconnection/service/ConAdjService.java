package jconnection.service;

/** Service that delivers contract adjustments (splits, dividends) for charts. */
final class ConAdjService extends DataService {

    ConAdjService(String name, ServiceType type) {
        super(name, type, null);
    }
}
