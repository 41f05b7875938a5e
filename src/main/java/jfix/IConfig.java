package jfix;

import java.util.Set;

/**
 * The configuration of an account as the server sends it at logon or in an account-addition
 * reply: its key, the allowed parent account, the account codes it covers and its flags.
 */
public interface IConfig {

    /** The account key (tag 6095, or the logon account). */
    String getName();

    /** The parent account this account may trade under (tag 6845). */
    String getTag();

    /** The account codes the configuration covers (tag 8092). */
    Set<String> getFlags();

    boolean isEnabled();

    boolean isHidden();

    /** The session's account configuration, or null when not known. */
    ClientAccount getKind();
}
