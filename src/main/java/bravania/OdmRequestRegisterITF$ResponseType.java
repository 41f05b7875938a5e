/*
 * URL and String responses reach the observer's text callback; ByteArray reaches the
 * headers-and-body callback.
 */
package bravania;

public enum OdmRequestRegisterITF$ResponseType {
        URL, String, ByteArray
    }
