package twslaunch.jconnection;

/**
 * A connection setting kept in memory: a name and an int value. A new entry has an empty name.
 */
public class ConfigEntry implements ConnectionConfig {

    private String name = "";
    private int value;

    public ConfigEntry() {
    }

    public ConfigEntry(String name, int value) {
        setName(name);
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
