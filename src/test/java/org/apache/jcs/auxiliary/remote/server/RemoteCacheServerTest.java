package org.apache.jcs.auxiliary.remote.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.jcs.engine.CacheElement;
import org.apache.jcs.engine.GroupKey;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The storage jobs of a server started through main, called through the Stub it hands out.
 */
public class RemoteCacheServerTest
{
    private static RemoteCacheServer_Stub server;

    /**
     * Starts a server through main on a free port and looks it up.
     */
    static RemoteCacheServer_Stub start( int port )
        throws Exception
    {
        // main creates a new registry on the port and overwrites RemoteCacheServer.started with
        // the new server.
        RemoteCacheServer.main( new String[] { String.valueOf( port ) } );
        // The cast holds only while RMI hands out the generated RemoteCacheServer_Stub rather than
        // a dynamic proxy.
        return (RemoteCacheServer_Stub) Naming.lookup( "//127.0.0.1:" + port + "/" + RemoteCacheServer.NAME );
    }

    /**
     * @return a port that no one listens on
     */
    static int freePort()
        throws IOException
    {
        // Port 0 lets the system choose, and closing the socket frees the port for the registry.
        try ( ServerSocket socket = new ServerSocket( 0 ) )
        {
            return socket.getLocalPort();
        }
    }

    /**
     * Starts the server that every test here calls.
     */
    @BeforeClass
    public static void startServer()
        throws Exception
    {
        // One server serves every test here, so each test writes to region names of its own. Each
        // test reads only what it wrote, since release may have dropped the rest.
        server = start( freePort() );
    }

    /**
     * A put stores the element and a later put under its key replaces it.
     */
    @Test
    public void putReplacesAndGetReturnsTheElement()
        throws Exception
    {
        server.update( new CacheElement( "put", "k", "first" ) );
        assertEquals( "first", server.get( "put", "k" ).getVal() );
        // Requester 7 changes only who is told, not what is stored.
        server.update( new CacheElement( "put", "k", "second" ), 7 );
        assertEquals( "second", server.get( "put", "k", 7 ).getVal() );
    }

    /**
     * A get of an unknown key or region gives null.
     */
    @Test
    public void getOfUnknownKeyOrRegionIsNull()
        throws Exception
    {
        server.update( new CacheElement( "known", "k", "v" ) );
        assertNull( server.get( "known", "other" ) );
        assertNull( server.get( "unknown", "k" ) );
    }

    /**
     * A remove, with or without a requester, drops only its key.
     */
    @Test
    public void removeDropsOnlyThatKey()
        throws Exception
    {
        server.update( new CacheElement( "remove", "a", "1" ) );
        server.update( new CacheElement( "remove", "b", "2" ) );
        server.update( new CacheElement( "remove", "c", "3" ) );
        server.remove( "remove", "a" );
        server.remove( "remove", "b", 7 );
        assertNull( server.get( "remove", "a" ) );
        assertNull( server.get( "remove", "b" ) );
        assertEquals( "3", server.get( "remove", "c" ).getVal() );
    }

    /**
     * A removeAll empties its region and leaves the others.
     */
    @Test
    public void removeAllEmptiesOnlyThatRegion()
        throws Exception
    {
        server.update( new CacheElement( "emptied", "a", "1" ) );
        server.update( new CacheElement( "kept", "a", "2" ) );
        server.removeAll( "emptied" );
        assertNull( server.get( "emptied", "a" ) );
        assertEquals( "2", server.get( "kept", "a" ).getVal() );
    }

    /**
     * A group's keys are the attribute names of the region's group keys in it.
     */
    @Test
    public void groupKeysAreTheAttributeNamesOfThatGroup()
        throws Exception
    {
        server.update( new CacheElement( "groups", new GroupKey( "g", "x" ), "1" ) );
        server.update( new CacheElement( "groups", new GroupKey( "g", "y" ), "2" ) );
        server.update( new CacheElement( "groups", new GroupKey( "h", "z" ), "3" ) );
        // A plain key named like the group is not a GroupKey and is not counted.
        server.update( new CacheElement( "groups", "g", "4" ) );
        assertEquals( new HashSet<>( Arrays.asList( "x", "y" ) ), server.getGroupKeys( "groups", "g" ) );
        assertTrue( server.getGroupKeys( "groups", "none" ).isEmpty() );
        // An unknown region gives an empty set, not null.
        assertTrue( server.getGroupKeys( "unknown", "g" ).isEmpty() );
    }

    /**
     * A dispose drops its region and leaves the others.
     */
    @Test
    public void disposeDropsOnlyThatRegion()
        throws Exception
    {
        server.update( new CacheElement( "disposed", "a", "1" ) );
        server.update( new CacheElement( "left", "a", "2" ) );
        server.dispose( "disposed" );
        assertNull( server.get( "disposed", "a" ) );
        assertEquals( "2", server.get( "left", "a" ).getVal() );
    }

    /**
     * A release drops every region.
     */
    @Test
    public void releaseDisposesEveryRegion()
        throws Exception
    {
        server.update( new CacheElement( "one", "a", "1" ) );
        server.update( new CacheElement( "two", "a", "2" ) );
        server.release();
        assertNull( server.get( "one", "a" ) );
        assertNull( server.get( "two", "a" ) );
    }

    /**
     * The stats give each region's name and element count.
     */
    @Test
    public void statsCountTheElementsOfEachRegion()
        throws Exception
    {
        server.update( new CacheElement( "counted", "a", "1" ) );
        server.update( new CacheElement( "counted", "b", "2" ) );
        assertTrue( server.getStats(), server.getStats().contains( "counted: 2 elements" ) );
    }

    /**
     * Calls by operation number reach the server through the Skel.
     */
    @Test
    public void operationNumberProtocolGoesThroughTheSkeleton()
        throws Exception
    {
        // A static field of the generated Stub. It is true when the Stub found every remote method
        // by reflection.
        Field useNewInvoke = RemoteCacheServer_Stub.class.getDeclaredField( "useNewInvoke" );
        useNewInvoke.setAccessible( true );
        assertTrue( "the Stub found every method in its interfaces", useNewInvoke.getBoolean( null ) );
        // Makes the Stub call by operation number, which the Skel dispatches to the server.
        useNewInvoke.setBoolean( null, false );
        try
        {
            server.update( new CacheElement( "old", "k", "v" ), 7 );
            assertEquals( "v", server.get( "old", "k" ).getVal() );
        }
        finally
        {
            // Restored in finally because the field is static, and every Stub in this JVM would
            // otherwise keep the old protocol.
            useNewInvoke.setBoolean( null, true );
        }
    }
}
