/*
 * Event holding one value, set at construction and never changed.
 */
package veldaren.wintab;

public abstract class ValueEvent<Data> extends WintabEventBase {

    public Data getData() {
        return m_value;
    }

    final private Data m_value;

    protected ValueEvent(Data value) {
        m_value = value;
    }

}
