package jconnection;

/**
 * Whether the audit log may be written: not yet known, allowed, or not allowed.
 */
enum AuditState {
    AUDIT_UNKNOWN,
    AUDIT_TRUE,
    AUDIT_FALSE
}
