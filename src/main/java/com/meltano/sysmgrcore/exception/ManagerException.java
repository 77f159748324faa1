/*
 * Wraps a lower-level failure, such as an SQLException, as its cause.
 */
package com.meltano.sysmgrcore.exception;

/**
 * Thrown by the user and organization managers when their store fails.
 */
public class ManagerException extends Exception
{
    public ManagerException(Throwable cause)
    {
        super(cause);
    }
}
