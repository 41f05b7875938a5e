package feature.group;

/**
 * Controls a window group that windows are added to and removed from.
 */
public interface GroupController {
}
