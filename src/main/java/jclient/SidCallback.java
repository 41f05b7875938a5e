package jclient;

import java.util.Properties;
import java.util.concurrent.CompletableFuture;

import feature.ssoserver.SsoCallback;
import feature.ssoserver.SsoService;

/**
 * Completes the future with the QR code SID the server's sign-on reply carries as its ticket, or
 * with the server's reason when the request was refused.
 */
class SidCallback implements SsoCallback {

    private final CompletableFuture<String> future;

    SidCallback(CompletableFuture<String> future) {
        this.future = future;
    }

    @Override
    public void onSsoResult(Properties properties, String error) {
        String sid = properties == null ? null : properties.getProperty(SsoService.TOKEN_PROPERTY);
        if (sid == null || sid.isEmpty()) {
            future.completeExceptionally(new IllegalStateException(error != null ? error : "No QR code SID in the reply"));
        } else {
            future.complete(sid);
        }
    }
}
