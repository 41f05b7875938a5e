/*
 * Kinds of report line, each known by a short text prefix; typeOf finds the kind whose prefix
 * starts the line at a given offset.
 */
package talrenex;

enum ExecutionReports$RecordType {
    Trade("T:"), CashActivity("CA:"), Commission("C:"), ComboPositionTransfer("CT:"), HEADER("H:"), Ticket_History(
        "TH:");


    private final String m_prefix;


    private ExecutionReports$RecordType(String prefix) {
      m_prefix = prefix;

    }


    public String prefix() {
      return m_prefix;
    }


    public boolean matches(String line, int startOfName) {
      if (line == null) {
        return false;
      }
      return line.startsWith(prefix(), startOfName);
    }


    /**
     * Values are tried in declared order and the first match wins, e.g. a line with "CT:" at the
     * offset gives ComboPositionTransfer. The result is null when no prefix matches or the line is
     * null.
     */
    public static ExecutionReports$RecordType typeOf(String line, int startOfName) {
      ExecutionReports$RecordType t = null;
      for (ExecutionReports$RecordType rt : ExecutionReports$RecordType.values()) {
        if (t != null) {
          break;
        }
        boolean matches = rt.matches(line, startOfName);
        if (matches) {
          t = rt;
        }
      }

      return t;
    }

  }
