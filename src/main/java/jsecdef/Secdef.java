package jsecdef;

/**
 * A security definition as filters see it.
 */
public interface Secdef {

    int getConid();

    String getSymbol();

    String getExchange();
}
