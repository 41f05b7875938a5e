package twslaunch.jclient.context;

/** The application around the session, as far as parts need to know it. */
public interface IApplicationContext {

    /** Who the user is. */
    IApplicationContext$UserScope getUserScope();
}
