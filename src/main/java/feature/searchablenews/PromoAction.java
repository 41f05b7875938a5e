/*
 * Package-private class with only an empty constructor and no state.
 */
package feature.searchablenews;

class PromoAction
{
    PromoAction()
    {
    }
}
