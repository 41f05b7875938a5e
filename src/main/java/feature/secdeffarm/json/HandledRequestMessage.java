package feature.secdeffarm.json;

/**
 * A JSON request whose replies go to a MessageHandler.
 */
public abstract class HandledRequestMessage extends JsonRequestMessage {

    protected HandledRequestMessage(String name) {
        super(name);
    }

    /** Writes the fields of the request. */
    public abstract void writeFields(StringBuilder sb);

    @Override
    public final void buildFields(StringBuilder sb) {
        writeFields(sb);
    }

    @Override
    public abstract MessageHandler createHandler();
}
