/*
 * Holds a combo key for one id that is delivered later. Constructing it with a non-null id
 * registers a ComboKeyListener with the registry, which later fills comboKey through setComboKey,
 * and destroy cancels that request. A null id gives a ref that is already resolved to
 * ComboKeyITF.NULL and makes no registry request; create maps every null id to the shared
 * NULL_REF.
 */
package app.dependency;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.log.LogWriter;

import java.util.function.Supplier;

import jalvatra.api.ComboKeyITF;

public class ComboKeyRef implements Supplier<ComboKeyITF>, Destroyable {
      /**
       * Shared ref for a null id; it has no registry and no listener.
       */
      public static final ComboKeyRef NULL_REF = new ComboKeyRef((String) null, (ComboKeyRegistry) null);
      private final ComboKeyRegistry registry;
      /**
       * The listener handed to the registry, kept so that destroy cancels the same object. It is
       * null for the null-id ref.
       */
      private final Callback<String, ComboKeyITF> cache;
      private final String comboKeyId;
      private ComboKeyITF comboKey;

      public static ComboKeyRef create(String id, ComboKeyRegistry r) {
            return id == null ? NULL_REF : new ComboKeyRef(id, r);
      }

      public boolean isResolved() {
            return this.comboKey != null;
      }

      /**
       * Before the key arrives, this logs a warning and returns a new PendingComboKey that reports
       * this ref's id, so outside debug mode callers always get a non-null key object.
       */
      @Override
      public ComboKeyITF get() {
            boolean debug = DependencyCache.isDebugMode();
            ComboKeyITF key = this.comboKey;
            if (!debug && key == null) {
                  LogWriter.Warn(this, "Missing combokey", new Object[]{this.comboKeyId});
                  key = new PendingComboKey(this);
            }

            return key;
      }

      private ComboKeyRef(String id, ComboKeyRegistry r) {
            this.registry = r;
            this.comboKeyId = id;
            if (id != null) {
                  this.cache = new ComboKeyListener(this, id);
                  this.registry.request(id, this.cache);
            } else {
                  this.comboKey = ComboKeyITF.NULL;
                  this.cache = null;
            }

      }

      /**
       * Does nothing for the null-id ref, which has neither a registry nor a listener to cancel.
       */
      @Override
      public void destroy() {
            boolean debug = DependencyCache.isDebugMode();
            if (!debug && this.registry == null) {
                  return;
            } else {
                  if (!debug && this.cache == null) {
                        return;
                  }

                  this.registry.cancel(this.cache);
            }
      }

      /**
       * Package-level accessors that let ComboKeyListener store the delivered key and
       * PendingComboKey read the id.
       */
      static String getKey(ComboKeyRef ref) {
            return ref.comboKeyId;
      }

      static ComboKeyITF setComboKey(ComboKeyRef ref, ComboKeyITF key) {
            ref.comboKey = key;
            return key;
      }

}
