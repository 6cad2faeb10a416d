package org.apache.jcs.access.exception;

/**
 * Thrown when an element that may not be replaced already exists.
 */
public class ObjectExistsException
    extends Exception
{
    /**
     * Fixed, so the exception keeps one serial form when it crosses RMI.
     */
    private static final long serialVersionUID = 1L;
}
