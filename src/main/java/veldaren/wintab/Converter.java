package veldaren.wintab;

/**
 * A window model that can be unavailable (for example while its data source is down).
 */
public interface Converter {

   boolean isAvailable();
}
