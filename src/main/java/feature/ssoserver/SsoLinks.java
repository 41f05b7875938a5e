package feature.ssoserver;

/**
 * Link helpers for text panes: an action link opens its page signed in.
 */
public final class SsoLinks {

    private SsoLinks() {
    }

    public static boolean isSsoLink(String url) {
        return SsoAction.isSsoUrl(url);
    }

    public static boolean open(String url) {
        return SsoAction.open(url);
    }
}
