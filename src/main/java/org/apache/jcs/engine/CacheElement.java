package org.apache.jcs.engine;

import java.io.Serializable;

import org.apache.jcs.engine.behavior.ICacheElement;

/**
 * An element that clients put into a region of the cache: the region's name, a key and a value.
 */
public class CacheElement
    implements ICacheElement
{
    /**
     * Elements cross RMI both ways, so the version is fixed.
     */
    private static final long serialVersionUID = 1L;

    private final String cacheName;

    /**
     * The server uses this as a HashMap key, so its equals and hashCode decide which put replaces
     * which.
     */
    private final Serializable key;

    private final Serializable val;

    /**
     * Makes an element for the region cacheName that holds val under key.
     */
    public CacheElement( String cacheName, Serializable key, Serializable val )
    {
        this.cacheName = cacheName;
        this.key = key;
        this.val = val;
    }

    /**
     * @return the name of the region the element belongs to
     */
    @Override
    public String getCacheName()
    {
        return cacheName;
    }

    /**
     * @return the key the element is stored under
     */
    @Override
    public Serializable getKey()
    {
        return key;
    }

    /**
     * @return the value the element holds
     */
    @Override
    public Serializable getVal()
    {
        return val;
    }
}
