package org.apache.jcs.engine.behavior;

import java.io.IOException;
import java.io.Serializable;
import java.rmi.Remote;

/**
 * A client's listener, exported by the client, that the server calls back with each change to the
 * regions it listens to.
 */
public interface ICacheListener
    extends Remote
{
    /**
     * Tells of an element put into a region.
     */
    void handlePut( ICacheElement item )
        throws IOException;

    /**
     * Tells of a key removed from a region.
     */
    void handleRemove( String cacheName, Serializable key )
        throws IOException;

    /**
     * Tells of a region emptied.
     */
    void handleRemoveAll( String cacheName )
        throws IOException;

    /**
     * Tells of a region disposed of.
     */
    void handleDispose( String cacheName )
        throws IOException;

    /**
     * @return the id that names this listener's client, 0 until the server sets one
     */
    long getListenerId()
        throws IOException;

    /**
     * Sets the id that names this listener's client.
     */
    void setListenerId( long id )
        throws IOException;
}
