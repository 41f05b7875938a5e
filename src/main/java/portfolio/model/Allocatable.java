/*
 * Declares an empty package-private interface with no members.
 */
package portfolio.model;

interface Allocatable
{
}
