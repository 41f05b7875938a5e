/*
 * Contract for a named template that takes a description, can be switched active, reports whether
 * it is ready, and is marked Cloneable.
 */
package veldaren.sidecar;

import mivalia.DontObfuscate;

public interface ITemplate extends DontObfuscate, Cloneable
{
    public boolean isActive();

    public boolean isReady();

    public String getName();

    public void setName(String value);

    public void setDescription(String value);

    public void setActive(boolean active);
}
