/*
 * Receives combo key results from a registry on behalf of one ComboKeyRef. When the requested id
 * matches, it stores the delivered key in its owner, and it logs warnings for mismatched or failed
 * results.
 */
package app.dependency;

import com.ib.jolt.util.log.LogWriter;

import java.util.Objects;

import jalvatra.api.ComboKeyITF;

class ComboKeyListener implements Callback<String, ComboKeyITF> {
      final String comboKeyId;
      final ComboKeyRef owner;

      ComboKeyListener(ComboKeyRef r, String key) {
            this.owner = r;
            this.comboKeyId = key;
      }

      /**
       * Results for other ids are ignored. After the key is stored, its own getId is compared with
       * the requested id. A mismatch is only logged, with both ids plus the key's display name and
       * description, and the key stays stored.
       */
      @Override
      public void onComboKeyAvailable(String key, ComboKeyITF o) {
            boolean debug = DependencyCache.isDebugMode();
            boolean consistent = Objects.equals(key, this.comboKeyId);
            if (!debug) {
                  if (!consistent) {
                        return;
                  }
                  ComboKeyRef.setComboKey(this.owner, o);
                  consistent = Objects.equals(this.comboKeyId, o.getId());
            }
            if (consistent) {
                  return;
            }
            LogWriter.Warn(this.owner, "Inconsistent combo key", new Object[]{this.comboKeyId, o.getId(), o.getDisplayName(), o.getDescription()});
      }

      /**
       * Errors are logged only for this listener's own id.
       */
      @Override
      public void onComboKeyError(String key, String message) {
            if (Objects.equals(key, this.comboKeyId)) {
                  LogWriter.Warn(this, "Can't produce combokey!", new Object[]{this.comboKeyId, message});
            }

      }
}
