package org.apache.jcs.engine.behavior;

import java.io.Serializable;

/**
 * An element stored in a named region of the cache: its region's name, its key and its value.
 */
public interface ICacheElement
    extends Serializable
{
    /**
     * @return the name of the region the element belongs to
     */
    String getCacheName();

    /**
     * @return the key the element is stored under
     */
    Serializable getKey();

    /**
     * @return the value the element holds
     */
    Serializable getVal();
}
