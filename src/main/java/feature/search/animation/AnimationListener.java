package feature.search.animation;

/**
 * Hears when an animation of {@link AnimationHelper} ends, for example to move the focus to the
 * component that was pointed out.
 */
public interface AnimationListener {

    /** Called on the event thread once the animation has finished and its overlay is gone. */
    void animationFinished();
}
