package jconnection;

import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import jconnection.service.ServiceName;
import jconnection.service.ServiceType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Logs the service (data farm) disconnects of a session and keeps the latest ones, with the
 * reason the server gave, for the connection diagnostics.
 */
public class DisconnectReporter {

  private static final Logger LOG = LogManager.getLogger(DisconnectReporter.class);

  /** How many disconnects are kept. */
  static final int MAX_REPORTS = 50;

  /** One reported disconnect. */
  public static final class Report {
    private final long time;
    private final ServiceName service;
    private final ServiceType type;
    private final boolean multiRoutingAllowed;
    private final String reason;

    Report(long time, ServiceName service, ServiceType type, boolean multiRoutingAllowed, String reason) {
      this.time = time;
      this.service = service;
      this.type = type;
      this.multiRoutingAllowed = multiRoutingAllowed;
      this.reason = reason;
    }

    public long getTime() { return time; }
    public ServiceName getService() { return service; }
    public ServiceType getType() { return type; }
    public boolean isMultiRoutingAllowed() { return multiRoutingAllowed; }
    public String getReason() { return reason; }

    @Override
    public String toString() {
      return ServiceName.nameOf(service) + " (" + type + ") " + reason;
    }
  }

  private final Deque<Report> reports = new ArrayDeque<>();

  /** Logs the disconnect of the service and keeps it; the oldest report goes beyond MAX_REPORTS. */
  public void report(ServiceName service, ServiceType type, boolean multiRoutingAllowed, String reason) {
    Report r = new Report(System.currentTimeMillis(), service, type, multiRoutingAllowed, reason == null ? "" : reason);
    LOG.info("Service disconnected: {} type {} multi routing {} reason '{}'", ServiceName.nameOf(service), type,
        Boolean.valueOf(multiRoutingAllowed), r.getReason());
    synchronized (reports) {
      reports.addLast(r);
      while (reports.size() > MAX_REPORTS) {
        reports.removeFirst();
      }
    }
  }

  /** The kept disconnects, oldest first. */
  public List<Report> getReports() {
    synchronized (reports) {
      return new ArrayList<>(reports);
    }
  }

  /** The latest disconnect, or null when none was reported. */
  public Report getLastReport() {
    synchronized (reports) {
      return reports.peekLast();
    }
  }
}
