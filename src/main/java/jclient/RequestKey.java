package jclient;

import java.util.Objects;

import jfix.ProxyMessage;

/**
 * Names a model summary reply: the model it is about (tag 6700) and the part of the summary it
 * carries (tag 6914).
 */
final class RequestKey {

    private static final int TAG_MODEL = 6700;
    private static final int TAG_DATA_TYPE = 6914;

    private final String model;
    private final String dataType;

    RequestKey(String model, String dataType) {
        this.model = model == null ? "" : model;
        this.dataType = dataType == null ? "" : dataType;
    }

    /** The key of a received reply. */
    static RequestKey of(ProxyMessage msg) {
        return new RequestKey(msg.getString(TAG_MODEL), msg.getString(TAG_DATA_TYPE));
    }

    String getModel() {
        return model;
    }

    String getDataType() {
        return dataType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RequestKey)) {
            return false;
        }
        RequestKey other = (RequestKey) o;
        return model.equals(other.model) && dataType.equals(other.dataType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(model, dataType);
    }

    @Override
    public String toString() {
        return model + "/" + dataType;
    }
}
