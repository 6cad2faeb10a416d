package org.apache.jcs.auxiliary.remote.server;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;

import org.junit.Test;

/**
 * Shutdown through the Stub unbinds and unexports the server.
 */
public class RemoteCacheShutdownTest
{
    /**
     * shutdown(host, port) unbinds and unexports the server.
     */
    @Test
    public void shutdownAtHostAndPortStopsTheServer()
        throws Exception
    {
        // Each test starts a server of its own, since shutdown ends it.
        int port = RemoteCacheServerTest.freePort();
        RemoteCacheServer_Stub server = RemoteCacheServerTest.start( port );
        server.shutdown( "127.0.0.1", port );
        assertStopped( server, port );
    }

    /**
     * shutdown() unbinds the server from its own registry and unexports it.
     */
    @Test
    public void shutdownStopsTheServerInItsOwnRegistry()
        throws Exception
    {
        int port = RemoteCacheServerTest.freePort();
        RemoteCacheServer_Stub server = RemoteCacheServerTest.start( port );
        server.shutdown();
        assertStopped( server, port );
    }

    /**
     * A shutdown naming a registry without the binding fails, and the server goes on.
     */
    @Test
    public void shutdownWhereTheNameIsNotBoundFailsAndTheServerServes()
        throws Exception
    {
        RemoteCacheServer_Stub server = RemoteCacheServerTest.start( RemoteCacheServerTest.freePort() );
        int emptyPort = RemoteCacheServerTest.freePort();
        // A registry with nothing bound in it.
        LocateRegistry.createRegistry( emptyPort );
        try
        {
            // The empty host is this machine. NotBoundException comes back as the IOException
            // whose message says not bound.
            server.shutdown( "", emptyPort );
            fail( "shut down where the name is not bound" );
        }
        catch ( IOException e )
        {
            assertTrue( e.getMessage(), e.getMessage().contains( "not bound" ) );
        }
        // Still answering, since the failed unbind left it exported.
        assertNull( server.get( "region", "k" ) );
    }

    private static void assertStopped( RemoteCacheServer_Stub server, int port )
        throws Exception
    {
        try
        {
            Naming.lookup( "//127.0.0.1:" + port + "/" + RemoteCacheServer.NAME );
            fail( "still bound" );
        }
        catch ( NotBoundException e )
        {
            // unbound, as it should be
        }
        try
        {
            // The stub of an unexported object fails with a RemoteException.
            server.get( "region", "k" );
            fail( "still exported" );
        }
        catch ( RemoteException e )
        {
            // unexported, as it should be
        }
    }
}
