package feature.search.typeahead;

import java.util.Objects;

import jutils.Listener;

/**
 * Suspends the manager's request processor when the session loses its connection and resumes it
 * when the connection is back. One listener per manager: listeners of the same manager are equal.
 */
class SessionEventListener implements Listener<Boolean> {
  private final TypeAheadManager manager;

  SessionEventListener(TypeAheadManager manager, SessionObserver unused) {
    this.manager = manager;
  }

  @Override
  public void onStateChanged(Boolean connected) {
    if (connected) {
      manager.onSessionResume();
    } else {
      manager.onSessionSuspended();
    }
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof SessionEventListener && ((SessionEventListener) o).manager == manager;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(manager);
  }
}
