package org.apache.jcs.engine.behavior;

import java.io.IOException;

/**
 * Adds and removes the listeners that hear of changes to the cache's regions.
 */
public interface ICacheObserver
{
    /**
     * Makes the listener hear the changes to one region.
     */
    void addCacheListener( String cacheName, ICacheListener obj )
        throws IOException;

    /**
     * Makes the listener hear the changes to every region.
     */
    void addCacheListener( ICacheListener obj )
        throws IOException;

    /**
     * Stops the listener hearing the changes to one region.
     */
    void removeCacheListener( String cacheName, ICacheListener obj )
        throws IOException;

    /**
     * Stops the listener hearing the changes to any region.
     */
    void removeCacheListener( ICacheListener obj )
        throws IOException;
}
