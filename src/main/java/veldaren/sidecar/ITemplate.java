package veldaren.sidecar;

import mivalia.DontObfuscate;

public interface ITemplate extends DontObfuscate, Cloneable
{
    public boolean isActive();

    @Override
    public boolean isReady();
}
