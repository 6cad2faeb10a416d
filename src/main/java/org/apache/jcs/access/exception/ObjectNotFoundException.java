package org.apache.jcs.access.exception;

/**
 * Thrown when a looked-up element does not exist.
 */
public class ObjectNotFoundException
    extends Exception
{
    /**
     * Fixed, so the exception keeps one serial form when it crosses RMI.
     */
    private static final long serialVersionUID = 1L;
}
