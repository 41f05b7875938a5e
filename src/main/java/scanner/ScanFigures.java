package scanner;

/**
 * The figures a scan response reports for one contract: its rank and the texts the response
 * parser writes as it reads the result.
 */
public interface ScanFigures {

    int getRank();

    String getBenchmark();

    void setBenchmark(String value);

    void setProjection(String value);

    void setDistance(String value);

    void setInScanTime(String value);

    void setLegs(String value);

    void setUnderComp(String value);

    /** Sets the legs the same way as setLegs. */
    void setLegsValue(String value);

    void setFrozen(String value);

    void setRestricted(String value);
}
