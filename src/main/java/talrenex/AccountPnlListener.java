package talrenex;

public interface AccountPnlListener {
}
