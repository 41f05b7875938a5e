package feature.search.typeahead;

import jclient.PostLogonObserverSupport;

/**
 * Starts the manager's request processor after the first logon; after a later logon the processor
 * is resumed if the session had been suspended.
 */
class SessionObserver implements PostLogonObserverSupport.Observer {
  private final TypeAheadManager manager;

  SessionObserver(TypeAheadManager manager) {
    this.manager = manager;
  }

  @Override
  public void onPostLogon(PostLogonObserverSupport.Scope scope) {
    if (scope == PostLogonObserverSupport.Scope.FIRST_LOGON) {
      TypeAheadManager.start(manager);
    } else {
      manager.onSessionResume();
    }
  }
}
