package jcolumn.altavista;

/**
 * One fiscal-year value of a fund research metric (last year, this year or next year), as
 * received with its type.
 */
public class AltavistaValue extends AltavistaData {

    public AltavistaValue(String value, AltavistaDataType type) {
        super(value, type);
    }
}
