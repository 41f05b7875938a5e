package veldaren.wintab;

import jclient.Contract2;

/**
 * Told when the record of a wintab model changes, and when the permission to trade it does.
 */
public interface WintabModelListener {

    void onRecordChanged(Contract2 record);

    void onPermissionChanged(boolean permitted);
}
