package twslaunch.jconnection;

/**
 * A named connection setting with its value, e.g. the server configuration a login uses.
 */
public interface ConnectionConfig {

    String getName();

    void setName(String name);

    int getValue();

    void setValue(int value);
}
