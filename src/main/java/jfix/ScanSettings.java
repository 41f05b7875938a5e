package jfix;

/**
 * The settings a spread scan runs with. The details a quote subscription was made with are such
 * settings: a quote details window scans its strategy with the details it subscribed with.
 */
public interface ScanSettings {
}
