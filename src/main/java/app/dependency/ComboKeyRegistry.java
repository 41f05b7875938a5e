package app.dependency;

import jalvatra.api.ComboKeyITF;

/**
 * Where combo keys are requested by id: a request is answered through its callback once the key
 * arrives, and a cancelled callback is not answered any more.
 */
public interface ComboKeyRegistry {

      void request(String comboKeyId, Callback<String, ComboKeyITF> callback);

      void cancel(Callback<String, ComboKeyITF> callback);
}
