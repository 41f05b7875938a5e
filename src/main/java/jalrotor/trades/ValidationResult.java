/*
 * Collects, for one named source, the JSON text of messages that a CtciLoginThread rejects, and
 * writes them as a block under a heading. The error list is made on the first rejection, so
 * writeErrors writes nothing when every message passed.
 */
package jalrotor.trades;

import java.util.ArrayList;
import java.util.List;

import jfix.ProxyMessage;

import twslaunch.jutils.LineWriter;

public class ValidationResult {
    /**
     * The default checker that check uses.
     */
    public static final CtciLoginThread NO_CHECK = new CtciSessionManager();

    private final String source;
    private List<String> errors;

    public ValidationResult(String source){
        this.source = source;
    }

    private List<String> getErrors(){
        if(DayStorage.accessMarker() != null && errors == null)
            errors = new ArrayList<String>();

        return errors;
    }

    /**
     * Returns the checker's verdict and records objJson only when the message is rejected.
     */
    public boolean checkAndRecord(ProxyMessage proto, String objJson, CtciLoginThread log){
        boolean valid = log.accepts(proto);

        if(DayStorage.accessMarker() != null && !valid){
            getErrors().add(objJson);
        }

        return valid;
    }

    public boolean check(ProxyMessage proto, String objJson){
        return checkAndRecord(proto, objJson, NO_CHECK);
    }

    public void writeErrors(LineWriter db){
        if(DayStorage.accessMarker() != null){
            if(errors == null)
                return;
            db.writeLine("Unexpected lines are found in " + source + ":");
        }
        for(String line: errors) {
            db.writeLine(line);
            if(DayStorage.accessMarker() == null)
                break;
        }
    }
}
