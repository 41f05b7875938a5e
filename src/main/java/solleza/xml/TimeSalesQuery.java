package solleza.xml;

/**
 * A query of the time and sales stream as its handlers see it: the answers and errors of the
 * server come with it, and its key (the symbol or local symbol it asks for) tells which
 * subscription an answer belongs to.
 */
public interface TimeSalesQuery {

  /** The symbol or local symbol the query asks for. */
  String getKey();
}
