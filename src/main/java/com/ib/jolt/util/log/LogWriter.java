/*
 * Turns a level, an owner and a list of parts into one log4j call. Each of the six level methods
 * goes through log, which picks the logger from the owner and returns early when that level is
 * off. Otherwise it splits off a final Throwable and joins the remaining parts after an optional
 * owner tag.
 */
package com.ib.jolt.util.log;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Writes log lines of the form "owner: part, part, ...". The logger is named after the
 * owner's class (or the owner itself when it is a class or a string); a trailing Throwable
 * is logged with its stack trace.
 */
public final class LogWriter {

    private LogWriter() {
    }

    public static void Trace(Object owner, Object... parts) {
        log(Level.TRACE, owner, parts);
    }

    public static void Debug(Object owner, Object... parts) {
        log(Level.DEBUG, owner, parts);
    }

    public static void Info(Object owner, Object... parts) {
        log(Level.INFO, owner, parts);
    }

    public static void Warn(Object owner, Object... parts) {
        log(Level.WARN, owner, parts);
    }

    public static void Error(Object owner, Object... parts) {
        log(Level.ERROR, owner, parts);
    }

    public static void Fatal(Object owner, Object... parts) {
        log(Level.FATAL, owner, parts);
    }

    public static boolean isDebug(Object owner) {
        return logger(owner).isDebugEnabled();
    }

    /**
     * Classes and strings name the logger directly. Any other owner uses its runtime class, and a
     * null owner uses the root logger.
     */
    private static Logger logger(Object owner) {
        if (owner instanceof Class) {
            return LogManager.getLogger((Class<?>) owner);
        }
        if (owner instanceof String) {
            return LogManager.getLogger((String) owner);
        }
        return owner == null ? LogManager.getRootLogger() : LogManager.getLogger(owner.getClass());
    }

    private static void log(Level level, Object owner, Object[] parts) {
        Logger logger = logger(owner);
        // Checking first skips building the message when nothing would be written.
        if (!logger.isEnabled(level)) {
            return;
        }
        Throwable thrown = null;
        int count = parts == null ? 0 : parts.length;
        // Only the last part is taken as the throwable. For example, ("failed", e) logs "failed"
        // with e attached, while a Throwable earlier in the list is printed through its toString.
        if (count > 0 && parts[count - 1] instanceof Throwable) {
            thrown = (Throwable) parts[count - 1];
            count--;
        }
        StringBuilder buf = new StringBuilder();
        // Instances get a "SimpleName@hex: " prefix from the identity hash, so two objects of one
        // class can be told apart. Class and string owners already name the logger and get no
        // prefix.
        if (owner != null && !(owner instanceof Class) && !(owner instanceof String)) {
            buf.append(owner.getClass().getSimpleName()).append('@')
               .append(Integer.toHexString(System.identityHashCode(owner))).append(": ");
        }
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                buf.append(", ");
            }
            // StringBuilder.append writes "null" for a null part.
            buf.append(parts[i]);
        }
        if (thrown != null) {
            logger.log(level, buf.toString(), thrown);
        } else {
            logger.log(level, buf.toString());
        }
    }
}
