/*
 * Groups the wire names used by telemetry: each nested enum pairs a constant with the JSON string
 * returned by jsonValue(), covering event codes, request and reply keys and values, and exception
 * fields. It also keeps a static state integer, exposed through getGuardValue, which
 * TelemetryMessageType.fromJsonValue checks before it treats a numeric type code as a FIX value.
 */
package feature.telemetry.shared;

import mivalia.DontObfuscate;

public class TelemetryConstants implements DontObfuscate {
    /**
     * Starts at 0 by default, and any caller can overwrite it through setState, which changes what
     * getGuardValue reports.
     */
    private static int state;

    static {
        // During class initialization state is still 0, so the guard is 37 and the state becomes
        // 43; from then on getGuardValue returns 0 unless 0 is stored again.
        if (getGuardValue() != 0) {
            setState(43);
        }
    }

    /**
     * Storing 0 makes getGuardValue return 37 again, and fromJsonValue then looks every code up in
     * the JSON registry; fromJsonValue itself stores 1 after a parse failure in debug mode, which
     * keeps the guard at 0.
     */
    public static void setState(int state) {
        TelemetryConstants.state = state;
    }

    public static int getState() {
        return state;
    }

    // 37 while the state is unset, 0 afterwards
    public static int getGuardValue() {
        if (getState() == 0) {
            return 37;
        }
        return 0;
    }

    /** Kinds of user events; the value is the short code sent for each event. */
    public enum EventType {
        /**
         * MOUSE_CLICKED is the only type for which ComponentPathBuilder reads the clicked
         * component's text and puts it in front of the path.
         */
        MOUSE_CLICKED("mc"),
        KEY_PRESSED("kp"),
        TOOLTIP_VIEWED("tv"),
        FAQ_OPENED("fq"),
        SEARCH("se"),
        SEARCH_NO_RESULTS("sn"),
        SIDECAR_SHOWN("ss"),
        SIDECAR_HIDDEN("sh"),
        REPORTED("rp");

        private final String m_json;

        EventType(String json) {
            m_json = json;
        }

        public String jsonValue() {
            return m_json;
        }
    }

    /** Keys of the fields of a request. */
    public enum RequestKey {
        /**
         * REQUEST_TYPE and ResponseKey.RESPONSE_TYPE both map to "type", so the same JSON key
         * names the kind of message in requests and in replies.
         */
        REQUEST_TYPE("type"),
        SESSION_START_TIME("sessionStart"),
        CURRENT_TIME("time"),
        REQUEST_DATA("data"),
        BUILD("build"),
        OPERATING_SYSTEM("os"),
        OPERATING_SYSTEM_VERSION("osVersion"),
        JAVA_VERSION("javaVersion"),
        JAVA_VENDOR("javaVendor"),
        CCP_TIME("ccpTime"),
        LANGUAGE("lang"),
        PRODUCTION_ACCOUNT("prod"),
        VERSION("version"),
        PROCESSOR("cpu"),
        RAM("ram"),
        ARCH("arch"),
        USER_ALIAS("user");

        private final String m_json;

        RequestKey(String json) {
            m_json = json;
        }

        public String jsonValue() {
            return m_json;
        }
    }

    /** Values of the request type field. */
    public enum RequestValue {
        START_SESSION("start_session"),
        STOP_SESSION("stop_session"),
        EVENT_DEFINITIONS("event_definitions"),
        EVENT_ARRAY("event_array"),
        HEALTH_STATUS("health_status"),
        DEADLOCK("deadlock"),
        EXCEPTION("exception"),
        ERROR("error");

        private final String m_json;

        RequestValue(String json) {
            m_json = json;
        }

        public String jsonValue() {
            return m_json;
        }
    }

    /** Keys of the fields of a reply. */
    public enum ResponseKey {
        RESPONSE_TYPE("type"),
        EVENT_TIME_PRECISION("eventTimePrecision"),
        HEALTH_MONITOR_FREQUENCY("healthMonitorFrequency"),
        MAX_PAYLOAD_SIZE("maxPayloadSize"),
        MAX_DATA_SIZE_PER_MIN("maxDataSizePerMin"),
        EVENT_RECORD_REQUEST_FREQUENCY("eventRecordRequestFrequency");

        private final String m_json;

        ResponseKey(String json) {
            m_json = json;
        }

        public String jsonValue() {
            return m_json;
        }
    }

    /** Values of the reply type field. */
    public enum ResponseValue {
        OK("ok"),
        NOT_OK("not_ok"),
        SESSION_START("session_start");

        private final String m_json;

        ResponseValue(String json) {
            m_json = json;
        }

        public String jsonValue() {
            return m_json;
        }
    }

    /** Keys of the fields of an exception report. */
    public enum ExceptionData {
        SEVERITY("severity"),
        THREAD("thread"),
        MESSAGE("message"),
        /**
         * Maps to "exception", the same string as RequestValue.EXCEPTION, but here it is a field
         * key inside the report rather than a request type value.
         */
        EXCEPTION("exception"),
        STACKTRACE("stacktrace");

        private final String m_json;

        ExceptionData(String json) {
            m_json = json;
        }

        public String jsonValue() {
            return m_json;
        }
    }
}
