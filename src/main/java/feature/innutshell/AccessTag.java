/*
 * Empty type that only selects package-private constructors in this package; the callers shown
 * pass null.
 */
package feature.innutshell;

class AccessTag
{
}
