/*
 * A FIX message body with two uses: the five-argument constructor builds an outgoing body that
 * appendTo writes as tags 6040, 320, 58, 6203 and 6204. The reader constructor keeps only tags 320
 * and 6118 of an incoming message, read back through getReqId and getNote.
 */
package jfix;

public class FixMessageBody extends FixComponent {
    private final String reqId;
    private String text;
    private String note;
    private String detail;

    private int msgType;
    private int flags;
    private String extra;

    public String getReqId() {
        return reqId;
    }

    public String getNote() {
        return note;
    }

    public String getDetail() {
        return detail;
    }


    public FixMessageBody(String reqId,
                          String text,
                          int msgType,
                          int flags,
                          String extra) {
        this.reqId = reqId;
        this.text = text;
        this.msgType = msgType;
        this.flags = flags;
        this.extra = extra;
    }

    public FixMessageBody(FixFieldReader map) {
        this.reqId = map.getString(320);
        this.note = map.getString(6118);
    }

    @Override
    public void appendTo(StringBuffer buf) {
        appendField(buf, 6040,
                msgType);
        appendField(buf, 320, reqId);
        appendField(buf, 58, text);

        // A zero flags value, as the reader constructor leaves it, omits tag 6203.
        if (flags != 0)
            appendField(buf, 6203, flags);

        appendField(buf, 6204, extra);
    }
}
