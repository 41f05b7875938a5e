/*
 * Declares no methods; implementing it only adds this type.
 */
package jutils;

public interface Marker2
{
}
