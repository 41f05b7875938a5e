/*
 * Declares no members, so implementing it only gives a model this type for instanceof checks.
 */
package jcolumn.model;

public interface VolumeAwareModel {
}
