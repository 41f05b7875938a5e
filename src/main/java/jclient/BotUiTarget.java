package jclient;

/** A menu or item the assistant can point the user at; it is only offered in its mode. */
public interface BotUiTarget {

    /** The application mode the target belongs to. */
    ApplicationMode requiredMode();
}
