/*
 * Notified with a RecordEvent when a record's field type changes.
 */
package jclient.record;

import jclient.RecordEvent;

public interface FieldTypeListener {

    void onFieldTypeChanged(RecordEvent event);
}
