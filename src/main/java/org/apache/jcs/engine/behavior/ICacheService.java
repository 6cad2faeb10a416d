package org.apache.jcs.engine.behavior;

import java.io.IOException;
import java.io.Serializable;

import org.apache.jcs.access.exception.ObjectExistsException;
import org.apache.jcs.access.exception.ObjectNotFoundException;

/**
 * Stores, reads and removes the elements of named regions.
 */
public interface ICacheService
{
    /**
     * Stores the item in its region under its key, replacing what was there.
     */
    void update( ICacheElement item )
        throws ObjectExistsException, IOException;

    /**
     * @return the element stored under the key in the region, or null
     */
    ICacheElement get( String cacheName, Serializable key )
        throws ObjectNotFoundException, IOException;

    /**
     * Removes the key from the region.
     */
    void remove( String cacheName, Serializable key )
        throws IOException;

    /**
     * Empties the region.
     */
    void removeAll( String cacheName )
        throws IOException;

    /**
     * Drops the region and all in it.
     */
    void dispose( String cacheName )
        throws IOException;

    /**
     * Disposes of every region.
     */
    void release()
        throws IOException;
}
