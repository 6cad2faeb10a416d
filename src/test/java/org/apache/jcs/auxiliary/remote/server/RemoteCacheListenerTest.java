/*
 * Exercises the server's listener side through the Stub that RemoteCacheServerTest.start binds
 * once for the class. Each test exports Recorder listeners and adds them to one region or to every
 * region. It then drives changes through the Stub and checks the list each Recorder wrote. The
 * server calls each listener back before its update, remove, removeAll or dispose returns, so the
 * lists are complete when the asserts run.
 */
package org.apache.jcs.auxiliary.remote.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.Serializable;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.jcs.engine.CacheElement;
import org.apache.jcs.engine.behavior.ICacheElement;
import org.apache.jcs.engine.behavior.ICacheListener;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Listeners exported here and added through the Stub hear the changes the server tells them of.
 */
public class RemoteCacheListenerTest
{
    private static RemoteCacheServer_Stub server;

    /**
     * A listener that writes down what it hears.
     */
    private static class Recorder
        implements ICacheListener
    {
        /**
         * Synchronized because the server's callbacks run on RMI threads while the test thread
         * reads the list.
         */
        final List<String> heard = Collections.synchronizedList( new ArrayList<String>() );

        /**
         * Stays 0 until the first addCacheListener, whose listenerId sees 0 and sets the next id
         * through setListenerId.
         */
        long id;

        Recorder()
            throws Exception
        {
            // Exported on an anonymous port so that passing the Recorder through the Stub sends
            // its stub, and the server's calls come back over RMI.
            UnicastRemoteObject.exportObject( this, 0 );
        }

        public void handlePut( ICacheElement item )
        {
            heard.add( "put " + item.getCacheName() + " " + item.getKey() );
        }

        public void handleRemove( String cacheName, Serializable key )
        {
            heard.add( "remove " + cacheName + " " + key );
        }

        public void handleRemoveAll( String cacheName )
        {
            heard.add( "removeAll " + cacheName );
        }

        public void handleDispose( String cacheName )
        {
            heard.add( "dispose " + cacheName );
        }

        public long getListenerId()
        {
            return id;
        }

        public void setListenerId( long id )
        {
            this.id = id;
        }
    }

    /**
     * Starts the server that every test here calls.
     */
    @BeforeClass
    public static void startServer()
        throws Exception
    {
        server = RemoteCacheServerTest.start( RemoteCacheServerTest.freePort() );
    }

    /**
     * A region listener, added twice, hears each change to its region once, but its own put.
     */
    @Test
    public void regionListenerHearsOthersChangesToItsRegionOnce()
        throws Exception
    {
        Recorder listener = new Recorder();
        server.addCacheListener( "watched", listener );
        // The second add finds the id already set and only replaces the same map entry, so each
        // change is still heard once.
        server.addCacheListener( "watched", listener );
        assertTrue( listener.id > 0 );
        // Not heard: its requesterId is the listener's own id, which tell skips.
        server.update( new CacheElement( "watched", "own", "v" ), listener.id );
        // Not heard: the listener is added for "watched" only.
        server.update( new CacheElement( "elsewhere", "k", "v" ) );
        // Heard, since id + 1 is not this listener's id.
        server.update( new CacheElement( "watched", "k", "v" ), listener.id + 1 );
        server.remove( "watched", "k" );
        server.removeAll( "watched", listener.id + 1 );
        server.dispose( "watched" );
        assertEquals( Arrays.asList( "put watched k", "remove watched k", "removeAll watched", "dispose watched" ),
                      listener.heard );
    }

    /**
     * An every-region listener hears a put to any region.
     */
    @Test
    public void everyRegionListenerHearsAnyRegion()
        throws Exception
    {
        Recorder listener = new Recorder();
        server.addCacheListener( listener );
        server.update( new CacheElement( "any", "k", "v" ) );
        assertEquals( Arrays.asList( "put any k" ), listener.heard );
    }

    /**
     * Removed listeners hear nothing more.
     */
    @Test
    public void removedListenersHearNothingMore()
        throws Exception
    {
        Recorder regionListener = new Recorder();
        Recorder everyRegionListener = new Recorder();
        server.addCacheListener( "quiet", regionListener );
        server.addCacheListener( everyRegionListener );
        // The removeCacheListener(obj) below drops it from both the every-region map and the
        // "quiet" map.
        server.addCacheListener( "quiet", everyRegionListener );
        server.removeCacheListener( "quiet", regionListener );
        server.removeCacheListener( everyRegionListener );
        server.update( new CacheElement( "quiet", "k", "v" ) );
        assertTrue( regionListener.heard.isEmpty() );
        assertTrue( everyRegionListener.heard.isEmpty() );
    }

    /**
     * A put succeeds when a listener's client is gone.
     */
    @Test
    public void goneListenerIsDroppedAndThePutSucceeds()
        throws Exception
    {
        Recorder listener = new Recorder();
        server.addCacheListener( "gone", listener );
        // Its callback now throws a RemoteException, an IOException, which tell catches by
        // removing the listener, so update still returns and the element stays stored.
        UnicastRemoteObject.unexportObject( listener, true );
        server.update( new CacheElement( "gone", "k", "v" ) );
        assertEquals( "v", server.get( "gone", "k" ).getVal() );
    }
}
