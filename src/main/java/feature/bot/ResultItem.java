package feature.bot;

/**
 * One item of a result set, read from the response's t, u, ue and s fields.
 */
public interface ResultItem {

    String getT();

    String getU();

    String getUe();

    String getS();
}
