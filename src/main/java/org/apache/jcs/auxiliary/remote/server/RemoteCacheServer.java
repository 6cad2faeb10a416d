package org.apache.jcs.auxiliary.remote.server;

import java.io.IOException;
import java.io.Serializable;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.jcs.auxiliary.remote.behavior.IRemoteCacheObserver;
import org.apache.jcs.auxiliary.remote.behavior.IRemoteCacheService;
import org.apache.jcs.auxiliary.remote.behavior.IRemoteCacheServiceAdmin;
import org.apache.jcs.engine.GroupKey;
import org.apache.jcs.engine.behavior.ICacheElement;
import org.apache.jcs.engine.behavior.ICacheListener;

/**
 * The remote cache server. It holds named regions of elements for its RMI clients and tells the
 * listeners they add of each change. Exported, it is reached through RemoteCacheServer_Stub, and
 * calls by operation number come to it through RemoteCacheServer_Skel.
 */
public class RemoteCacheServer
    extends UnicastRemoteObject
    implements IRemoteCacheService, IRemoteCacheObserver, IRemoteCacheServiceAdmin
{
    /**
     * UnicastRemoteObject is Serializable, so the server carries a fixed version too.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name the server is bound under in the RMI registry.
     */
    public static final String NAME = IRemoteCacheService.class.getName();

    /**
     * The requesterId of the calls that name no requester; no added listener holds it.
     */
    private static final long NO_REQUESTER = 0;

    /**
     * The server that main started, held so that it is not collected while it serves.
     */
    private static RemoteCacheServer started;

    /**
     * Port of the registry that the server was bound in at its start.
     */
    private final int registryPort;

    /**
     * Regions by name, each mapping keys to the elements put under them.
     */
    private final Map<String, Map<Serializable, ICacheElement>> regions = new HashMap<>();

    /**
     * Listeners of each region by the region's name, each with its id.
     */
    private final Map<String, Map<ICacheListener, Long>> regionListeners = new HashMap<>();

    /**
     * Listeners of every region, each with its id.
     */
    private final Map<ICacheListener, Long> allRegionListeners = new HashMap<>();

    /**
     * The last id given to a listener.
     */
    private long lastListenerId;

    /**
     * Makes and exports a server that is bound in the registry on registryPort.
     */
    protected RemoteCacheServer( int registryPort )
        throws RemoteException
    {
        // The implicit super() exports the server on an anonymous port. registryPort is read only
        // by shutdown().
        this.registryPort = registryPort;
    }

    /**
     * Stores the item and tells every listener of its region.
     */
    @Override
    public void update( ICacheElement item )
        throws IOException
    {
        update( item, NO_REQUESTER );
    }

    /**
     * Stores the item in its region under its key, replacing what was there, and tells the
     * region's listeners but the requester's.
     */
    @Override
    public void update( ICacheElement item, long requesterId )
        throws IOException
    {
        synchronized ( this )
        {
            // The store is made under the lock, and the listeners are told after it is released,
            // so callbacks to clients never hold the lock. The store comes first, so a listener
            // that reads back on hearing finds the new element.
            regions.computeIfAbsent( item.getCacheName(), name -> new HashMap<>() ).put( item.getKey(), item );
        }
        tell( item.getCacheName(), requesterId, listener -> listener.handlePut( item ) );
    }

    /**
     * @return the element stored under the key in the region, or null
     */
    @Override
    public ICacheElement get( String cacheName, Serializable key )
    {
        return get( cacheName, key, NO_REQUESTER );
    }

    /**
     * @return the element stored under the key in the region, or null
     */
    @Override
    public synchronized ICacheElement get( String cacheName, Serializable key, long requesterId )
    {
        // An unknown region gives a throwaway empty map, so the lookup returns null without
        // creating the region.
        return region( cacheName ).get( key );
    }

    /**
     * @return the attribute names of the region's group keys in the group, in a new HashSet
     */
    @Override
    public synchronized Set getGroupKeys( String cacheName, String groupName )
    {
        Set<String> names = new HashSet<>();
        for ( Serializable key : region( cacheName ).keySet() )
        {
            // Keys of other types are skipped. With keys GroupKey(g,x), GroupKey(g,y),
            // GroupKey(h,z) and the string g, group g gives {x, y}.
            if ( key instanceof GroupKey && ( (GroupKey) key ).getGroupName().equals( groupName ) )
            {
                names.add( ( (GroupKey) key ).getAttributeName() );
            }
        }
        return names;
    }

    /**
     * Removes the key from the region and tells every listener of the region.
     */
    @Override
    public void remove( String cacheName, Serializable key )
        throws IOException
    {
        remove( cacheName, key, NO_REQUESTER );
    }

    /**
     * Removes the key from the region and tells the region's listeners but the requester's.
     */
    @Override
    public void remove( String cacheName, Serializable key, long requesterId )
        throws IOException
    {
        synchronized ( this )
        {
            // In an unknown region this touches only a throwaway map, yet the listeners are still
            // told.
            region( cacheName ).remove( key );
        }
        tell( cacheName, requesterId, listener -> listener.handleRemove( cacheName, key ) );
    }

    /**
     * Empties the region and tells every listener of the region.
     */
    @Override
    public void removeAll( String cacheName )
        throws IOException
    {
        removeAll( cacheName, NO_REQUESTER );
    }

    /**
     * Empties the region and tells the region's listeners but the requester's.
     */
    @Override
    public void removeAll( String cacheName, long requesterId )
        throws IOException
    {
        synchronized ( this )
        {
            // The emptied region stays in regions, so getStats still lists it with 0 elements.
            // dispose is what drops it.
            region( cacheName ).clear();
        }
        tell( cacheName, requesterId, listener -> listener.handleRemoveAll( cacheName ) );
    }

    /**
     * Drops the region and all in it, and tells every listener of the region.
     */
    @Override
    public void dispose( String cacheName )
        throws IOException
    {
        synchronized ( this )
        {
            // Only the elements go. The region's listeners stay added and hear of later changes
            // under the name.
            regions.remove( cacheName );
        }
        tell( cacheName, NO_REQUESTER, listener -> listener.handleDispose( cacheName ) );
    }

    /**
     * Disposes of every region.
     */
    @Override
    public void release()
        throws IOException
    {
        List<String> names;
        synchronized ( this )
        {
            // Copied under the lock because dispose removes from regions, and iterating the live
            // key set would then throw ConcurrentModificationException.
            names = new ArrayList<>( regions.keySet() );
        }
        for ( String name : names )
        {
            dispose( name );
        }
    }

    /**
     * Makes the listener hear the changes to the region.
     */
    @Override
    public void addCacheListener( String cacheName, ICacheListener obj )
        throws IOException
    {
        // The id is fetched from the client outside the lock, since it is a remote call. The
        // listener is a map key, so adding it twice keeps one entry.
        long id = listenerId( obj );
        synchronized ( this )
        {
            regionListeners.computeIfAbsent( cacheName, name -> new HashMap<>() ).put( obj, id );
        }
    }

    /**
     * Makes the listener hear the changes to every region, present and future.
     */
    @Override
    public void addCacheListener( ICacheListener obj )
        throws IOException
    {
        long id = listenerId( obj );
        synchronized ( this )
        {
            allRegionListeners.put( obj, id );
        }
    }

    /**
     * Stops the listener hearing the changes to the region.
     */
    @Override
    public synchronized void removeCacheListener( String cacheName, ICacheListener obj )
    {
        // For an unknown region this removes from a throwaway map and adds no entry.
        regionListeners.getOrDefault( cacheName, new HashMap<>() ).remove( obj );
    }

    /**
     * Stops the listener hearing the changes to any region.
     */
    @Override
    public synchronized void removeCacheListener( ICacheListener obj )
    {
        allRegionListeners.remove( obj );
        for ( Map<ICacheListener, Long> listeners : regionListeners.values() )
        {
            listeners.remove( obj );
        }
    }

    /**
     * @return a line for each region with its name and how many elements it holds
     */
    @Override
    public synchronized String getStats()
    {
        StringBuilder stats = new StringBuilder( "Remote cache server, " + regions.size() + " regions\n" );
        for ( Map.Entry<String, Map<Serializable, ICacheElement>> region : regions.entrySet() )
        {
            stats.append( "Region " ).append( region.getKey() ).append( ": " );
            stats.append( region.getValue().size() ).append( " elements\n" );
        }
        return stats.toString();
    }

    /**
     * Stops the server bound in the registry that its start bound it in.
     */
    @Override
    public void shutdown()
        throws IOException
    {
        shutdown( "", registryPort );
    }

    /**
     * Unbinds the server's name from the registry at host:port, an empty host meaning this
     * machine, and unexports the server.
     */
    @Override
    public void shutdown( String host, int port )
        throws IOException
    {
        try
        {
            // Unbinding comes first. Where the name is not bound this throws, and the server stays
            // exported and serving.
            LocateRegistry.getRegistry( host, port ).unbind( NAME );
        }
        catch ( NotBoundException e )
        {
            throw new IOException( NAME + " is not bound in the registry at " + host + ":" + port, e );
        }
        // Forced, so the server unexports even while calls are in progress, this one among them.
        unexportObject( this, true );
    }

    /**
     * @return the region of that name, or an empty one that is not stored
     */
    private Map<Serializable, ICacheElement> region( String cacheName )
    {
        // The default map is never put in regions, so writes to it are lost. get, remove and
        // removeAll rely on that for unknown regions.
        return regions.getOrDefault( cacheName, new HashMap<>() );
    }

    /**
     * Gives the listener the next id where it has none.
     * 
     * @return the listener's id
     */
    private long listenerId( ICacheListener listener )
        throws IOException
    {
        // This is a remote call to the client, and 0 means the server has given no id yet. A
        // listener with a nonzero id keeps it. Only the counter's increment is locked.
        long id = listener.getListenerId();
        if ( id == 0 )
        {
            synchronized ( this )
            {
                id = ++lastListenerId;
            }
            listener.setListenerId( id );
        }
        return id;
    }

    /**
     * Tells the change to the region's listeners and to the listeners of every region, but to the
     * one whose id is requesterId; a listener whose call fails is dropped.
     */
    private void tell( String cacheName, long requesterId, Change change )
    {
        Map<ICacheListener, Long> listeners;
        synchronized ( this )
        {
            // The snapshot is taken under the lock and the calls are made outside it. A listener
            // added both ways appears once, because the maps are keyed by listener.
            listeners = new HashMap<>( allRegionListeners );
            listeners.putAll( regionListeners.getOrDefault( cacheName, new HashMap<>() ) );
        }
        for ( Map.Entry<ICacheListener, Long> listener : listeners.entrySet() )
        {
            // Long against long unboxes, so the ids compare by value.
            if ( listener.getValue() != requesterId )
            {
                try
                {
                    change.tell( listener.getKey() );
                }
                catch ( IOException e )
                {
                    // A gone client fails with a RemoteException, which is an IOException. The
                    // listener is dropped from every region, and the rest are still told.
                    removeCacheListener( listener.getKey() );
                }
            }
        }
    }

    /**
     * A change to a region, told to one listener.
     */
    private interface Change
    {
        /**
         * Tells the change to the listener.
         */
        void tell( ICacheListener listener )
            throws IOException;
    }

    /**
     * Starts the server: creates the RMI registry on the port given as args[0], by default 1099,
     * and binds a new server in it under NAME.
     */
    public static void main( String[] args )
        throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt( args[0] ) : Registry.REGISTRY_PORT;
        // Fails where the port is already in use.
        Registry registry = LocateRegistry.createRegistry( port );
        started = new RemoteCacheServer( port );
        // rebind replaces any earlier binding under NAME.
        registry.rebind( NAME, started );
        System.out.println( "RemoteCacheServer bound as " + NAME + " in the RMI registry on port " + port );
    }
}
