package jfix;

import jclient.ClientContext;

/**
 * A contract looked up by its id and exchange in a session.
 */
public class ConidLookup {

 private final ClientContext session;
 private final ConidExchangePair pair;

 public ConidLookup(ClientContext session, ConidExchangePair pair) {
  this.session = session;
  this.pair = pair;
 }

 /** The session to ask; null means the manager's own. */
 public ClientContext getSession() { return session; }

 public ConidExchangePair getPair() { return pair; }

 @Override
 public String toString() {
  return "ConidLookup[" + pair + "]";
 }
}
