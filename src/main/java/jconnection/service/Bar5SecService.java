package jconnection.service;

/** Five-second bar service of the historical data farm. */
final class Bar5SecService extends DataService {

    Bar5SecService(String name, ServiceType type) {
        super(name, type, null);
    }
}
