/*
 * Callback interface passed to refreshAsync; refresh passes null instead.
 */
package com.lorsania.nameservice;

public interface UpdateListener
{

    public abstract void onComplete();
}
