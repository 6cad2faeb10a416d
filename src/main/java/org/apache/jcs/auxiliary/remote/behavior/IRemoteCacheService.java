package org.apache.jcs.auxiliary.remote.behavior;

import java.io.IOException;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Set;

import org.apache.jcs.access.exception.ObjectExistsException;
import org.apache.jcs.engine.behavior.ICacheElement;
import org.apache.jcs.engine.behavior.ICacheService;

/**
 * The cache service as RMI clients call it; the requesterId names the calling client's listener.
 */
public interface IRemoteCacheService
    extends Remote, ICacheService
{
    /**
     * Stores the item, as update(item), for the requester.
     */
    void update( ICacheElement item, long requesterId )
        throws ObjectExistsException, IOException;

    /**
     * @return the element stored under the key in the region, or null
     */
    ICacheElement get( String cacheName, Serializable key, long requesterId )
        throws IOException;

    /**
     * @return the attribute names of the region's keys in the group
     */
    Set getGroupKeys( String cacheName, String groupName )
        throws RemoteException;

    /**
     * Removes the key from the region, for the requester.
     */
    void remove( String cacheName, Serializable key, long requesterId )
        throws IOException;

    /**
     * Empties the region, for the requester.
     */
    void removeAll( String cacheName, long requesterId )
        throws IOException;
}
