package feature.selector.menu;

/**
 * Told whether the user accepted a selection offered by a menu.
 */
interface SelectionCallback
{
    void onResult(boolean accepted);
}
