/*
 * Single-method contract for turning one string into another.
 */
package scanner.sidecar.vehicle;

public interface TextConverter {
    String convert(String str);
}
