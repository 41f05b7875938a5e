/*
 * Event that carries a data value and the source it came from; both are fixed at construction.
 */
package veldaren.wintab;

public abstract class SourcedEvent<Data, Source> extends WintabEventBase {

    public Data getData() {
        return m_data;
    }

    public Source getSource() {
        return m_source;
    }

    private final Data m_data;

    private final Source m_source;

    protected SourcedEvent(Data data, Source source) {
        m_data = data;
        m_source = source;
    }

}
