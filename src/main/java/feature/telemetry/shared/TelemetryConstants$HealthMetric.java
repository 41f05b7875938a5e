/*
 * Maps each health metric to its payload key and renders it as "key=value " text, so successive
 * format results can be appended into one space-separated line.
 */
package feature.telemetry.shared;

/**
 * Health payload key names.
 */
public enum TelemetryConstants$HealthMetric {
    CPUAVG("cpuAvg"),
    CPU50("cpu50"),
    CPU90("cpu90"),
    GC50("gc50"),
    GC90("gc90"),
    GCCOUNT("gcCount"),
    THREADS("threads"),
    AWTTIMEOUTS("awtTimeouts"),
    JSERRORS("jsErrors"),
    WAITING("waiting"),
    BLOCKING("blocking"),
    MEMTOTAL("memTotal"),
    MEMFREEE("memFree");

    private String m_name;
    TelemetryConstants$HealthMetric(String name) {
        m_name = name;
    }

    /**
     * For CPUAVG and 0.5 the double overload yields "cpuAvg=0.5 "; the long and double overloads
     * only convert the number with String.valueOf and call this method.
     */
    public String format(String value) {
        return new StringBuilder(m_name).append("=").append(value).append(" ").toString();
    }

    public String format(long value) {
        return this.format(String.valueOf(value));
    }

    public String format(double value) {
        return this.format(String.valueOf(value));
    }
}
