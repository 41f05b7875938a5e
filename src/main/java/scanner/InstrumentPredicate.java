package scanner;

/**
 * Test that picks instruments, e.g. the ones to remove from an instrument list.
 */
public interface InstrumentPredicate
{
    boolean matches( Instrument instrument );
}
