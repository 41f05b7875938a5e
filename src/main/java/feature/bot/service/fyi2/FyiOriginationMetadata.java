package feature.bot.service.fyi2;

import java.time.OffsetDateTime;

/**
 * Where the figures of an FYI notification come from: when it was created and the period of the
 * data it reports on. Any of the times may be unknown (null).
 */
public class FyiOriginationMetadata {
    private OffsetDateTime created;
    private OffsetDateTime dataFrom;
    private OffsetDateTime dataTo;

    public OffsetDateTime getCreated() {
        return created;
    }

    public void setCreated(OffsetDateTime created) {
        this.created = created;
    }

    public OffsetDateTime getDataFrom() {
        return dataFrom;
    }

    public void setDataFrom(OffsetDateTime dataFrom) {
        this.dataFrom = dataFrom;
    }

    public OffsetDateTime getDataTo() {
        return dataTo;
    }

    public void setDataTo(OffsetDateTime dataTo) {
        this.dataTo = dataTo;
    }

    @Override
    public String toString() {
        return "created " + created + ", data " + dataFrom + " - " + dataTo;
    }
}
