package veldaren.wintab;

import jclient.Contract2;

/**
 * A window model that decides which instruments it can show.
 */
public interface Checks {

   boolean accept(Contract2 instrument);
}
