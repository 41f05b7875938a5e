/*
 * Fetches impact settings for one key and contract through a subscription. loadSettings subscribes
 * and hands back a future. Each tick registers this object under the key, and the first non-null
 * data completes the future.
 */
package feature.impact;

import feature.volatilitylab.base.TorleRelSubscriber;

import torlerel.TorleRelRegistry;
import torlerel.TorleRelType;

import java.util.concurrent.CompletableFuture;

import jclient.Contract2;

public class ImpactSettingsLoader extends TorleRelSubscriber implements ImpactDataCallback {
  private final CompletableFuture<ImpactSettings> settingsFuture;
  private String settingKey;

  public ImpactSettingsLoader(String key, Contract2 c) {
    super("impact", c, TorleRelType.IMPACT);
    this.settingKey = key;
    settingsFuture = new CompletableFuture<>();
  }

  protected @Override int getRefreshInterval() {
    return 100;
  }

  public CompletableFuture<ImpactSettings> loadSettings() {
    super.subscribe();
    return settingsFuture;
  }

  protected @Override void onTick(TorleRelRegistry reg) {
    reg.register(settingKey, this);
  }

  /**
   * Null data is ignored and leaves the future pending. Once the future is complete, later data
   * has no effect on it.
   */
  public @Override void onData(ImpactSettings data) {
    if (data != null) {
      settingsFuture.complete(data);
    }
  }
}
