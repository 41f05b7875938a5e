package jconnection.service;

/** Service that delivers news article bodies. */
final class NewsBodyService extends DataService {

    NewsBodyService(String name, ServiceType type) {
        super(name, type, null);
    }
}
