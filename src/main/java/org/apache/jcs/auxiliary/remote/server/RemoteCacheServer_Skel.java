/*
 * Serves remote calls for a cache server. Each incoming call is first resolved to a method index,
 * either from a per-method hash (when the method number is negative) or from a method number that
 * must be accompanied by the interface hash. Then the arguments are read from the call's input
 * stream in a fixed order, the input stream is released, the matching RemoteCacheServer method is
 * invoked, and the result stream is opened, with the return value written to it for methods that
 * return one. The index used in the hash chain, the switch cases and the position in the
 * operations table must all agree, so adding or reordering a method means changing all three
 * together. No state is kept between calls besides the two static tables.
 */
package org.apache.jcs.auxiliary.remote.server;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Set;

import org.apache.jcs.engine.behavior.ICacheElement;
import org.apache.jcs.engine.behavior.ICacheListener;

/**
 * RMI skeleton for the RemoteCacheServer. Incoming calls are unmarshalled and
 * dispatched to the server by method number or method hash.
 */
public final class RemoteCacheServer_Skel
    implements Skeleton
{
    /**
     * Hash of the remote interface that callers must match when they pass a
     * method number.
     */
    private static final long interfaceHash = 4460653813080185383L;

    /**
     * Operations of the remote cache server, indexed by method number.
     */
    private static final Operation operations[] = {
    new Operation( "void addCacheListener(java.lang.String, org.apache.jcs.engine.behavior.ICacheListener)" ),
    new Operation( "void addCacheListener(org.apache.jcs.engine.behavior.ICacheListener)" ),
    new Operation( "void dispose(java.lang.String)" ),
    new Operation( "org.apache.jcs.engine.behavior.ICacheElement get(java.lang.String, java.io.Serializable)" ),
    new Operation( "org.apache.jcs.engine.behavior.ICacheElement get(java.lang.String, java.io.Serializable, long)" ),
    new Operation( "java.util.Set getGroupKeys(java.lang.String, java.lang.String)" ),
    new Operation( "java.lang.String getStats()" ),
    new Operation( "void release()" ),
    new Operation( "void remove(java.lang.String, java.io.Serializable)" ),
    new Operation( "void remove(java.lang.String, java.io.Serializable, long)" ),
    new Operation( "void removeAll(java.lang.String)" ),
    new Operation( "void removeAll(java.lang.String, long)" ),
    new Operation( "void removeCacheListener(java.lang.String, org.apache.jcs.engine.behavior.ICacheListener)" ),
    new Operation( "void removeCacheListener(org.apache.jcs.engine.behavior.ICacheListener)" ),
    new Operation( "void shutdown()" ),
    new Operation( "void shutdown(java.lang.String, int)" ),
    new Operation( "void update(org.apache.jcs.engine.behavior.ICacheElement)" ),
    new Operation( "void update(org.apache.jcs.engine.behavior.ICacheElement, long)" ) };

    /**
     * This takes a remote object (the cache server base) and makes a call to
     * the specific remote method based on the method number. The methods are
     * hard coded.
     * 
     * @param obj
     *            remote object
     * @param theCall
     *            RMI call
     * @param methodnumber
     *            method to be called; a negative number means the method is
     *            selected by the hash
     * @param hash
     *            method hash when the method number is negative, otherwise the
     *            interface hash
     */
    @Override
    public void dispatch( Remote obj, RemoteCall theCall, int methodnumber, long hash )
        throws Exception
    {
        // A negative method number means the method is chosen by its own hash. A method number of
        // zero or more is trusted only if the hash equals the interface hash.
        if ( methodnumber < 0 )
        {
            // Each constant maps to exactly one index, and that index must equal the position of
            // the same signature in the operations table. For example, a hash matching the second
            // branch sets the index to 1, which is addCacheListener(ICacheListener). An unknown
            // hash fails here, before any argument is read.
            if ( hash == -2128007643771256843L )
                methodnumber = 0;
            else if ( hash == -1650056903607964301L )
                methodnumber = 1;
            else if ( hash == -777094358579192640L )
                methodnumber = 2;
            else if ( hash == 3329886377334026604L )
                methodnumber = 3;
            else if ( hash == -1342505205249103184L )
                methodnumber = 4;
            else if ( hash == 5642360074449906157L )
                methodnumber = 5;
            else if ( hash == -1856584051038312520L )
                methodnumber = 6;
            else if ( hash == 8576058822482212403L )
                methodnumber = 7;
            else if ( hash == -2825099401101215073L )
                methodnumber = 8;
            else if ( hash == 8701843165006341519L )
                methodnumber = 9;
            else if ( hash == 6968107911462814157L )
                methodnumber = 10;
            else if ( hash == -6848032528919023975L )
                methodnumber = 11;
            else if ( hash == 1479045244601318419L )
                methodnumber = 12;
            else if ( hash == -643933914060914224L )
                methodnumber = 13;
            else if ( hash == -7207851917985848402L )
                methodnumber = 14;
            else if ( hash == -5555909700945351654L )
                methodnumber = 15;
            else if ( hash == -7351365130269588558L )
                methodnumber = 16;
            else if ( hash == 5379928123101907998L )
                methodnumber = 17;
            else
                throw new UnmarshalException( "invalid method hash" );
        }
        else
        {
            // The method number itself is not range-checked here. A number such as 18 sent with
            // the correct interface hash passes this test and is then rejected by the switch
            // default.
            if ( hash != interfaceHash )
            {
                // The mismatch is raised before the input stream is touched, so no arguments are
                // consumed.
                throw new SkeletonMismatchException( "interface hash mismatch" );
            }
        }

        // The cast fails with a ClassCastException if the dispatched object is not a
        // RemoteCacheServer, and no stream has been read at that point.
        RemoteCacheServer server = (RemoteCacheServer) obj;
        switch ( methodnumber )
        {
            // Methods are hardcoded here.
            case 0: // addCacheListener(String, ICacheListener)
                // The locals start as null so they are definitely assigned after the try. Every
                // catch below throws, so the server call is only reached with values that were
                // actually read.
                String cacheName = null;
                ICacheListener listener = null;
                try
                {
                    ObjectInput in = theCall.getInputStream();
                    // Arguments must be read in exactly the order the caller wrote them. Reading
                    // the listener first would make the String cast fail.
                    cacheName = (String) in.readObject();
                    listener = (ICacheListener) in.readObject();
                }
                catch ( IOException e )
                {
                    // Both I/O and class-loading failures are reported as UnmarshalException with
                    // the cause attached, and the server method is then not invoked.
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                catch ( ClassNotFoundException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                finally
                {
                    // The finally block releases the input stream whether reading succeeded or
                    // not. It has to be released before the result stream is requested below.
                    theCall.releaseInputStream();
                }
                // Any exception thrown by the server method leaves dispatch directly. In that case
                // the result stream is never opened with a normal-return flag.
                server.addCacheListener( cacheName, listener );
                try
                {
                    // Even for a void method the result stream must be opened with true to mark a
                    // normal return. Nothing is written to it.
                    theCall.getResultStream( true );
                }
                catch ( IOException e )
                {
                    throw new MarshalException( "error marshalling return", e );
                }
                break;

            // This is the single-argument overload: only the listener is on the stream, with no
            // cache name before it.
            case 1: // addCacheListener(ICacheListener)
                ICacheListener listener1 = null;
                try
                {
                    ObjectInput in = theCall.getInputStream();
                    // The object read from the stream must implement ICacheListener, or the cast
                    // throws ClassCastException, which is not caught by the handlers below.
                    listener1 = (ICacheListener) in.readObject();
                }
                catch ( IOException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                catch ( ClassNotFoundException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                // Which caches this registers the listener with is decided by the server, since no
                // name is passed.
                server.addCacheListener( listener1 );
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException e )
                {
                    throw new MarshalException( "error marshalling return", e );
                }
                break;

            case 2: // dispose(String)
                String cacheName1 = null;
                try
                {
                    ObjectInput in = theCall.getInputStream();
                    // A single String is expected on the stream, and a null name is passed through
                    // as read.
                    cacheName1 = (String) in.readObject();
                }
                catch ( IOException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                catch ( ClassNotFoundException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                // The server call happens only after the input stream has been released in the
                // finally block above.
                server.dispose( cacheName1 );
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException e )
                {
                    throw new MarshalException( "error marshalling return", e );
                }
                break;

            // Arguments are the region name followed by the key.
            case 3: // get(String, Serializable)
                String regionName = null;
                Serializable key = null;
                try
                {
                    ObjectInput in = theCall.getInputStream();
                    regionName = (String) in.readObject();
                    // The key can be any Serializable object, so its class must be loadable here
                    // or a ClassNotFoundException is wrapped as an unmarshal failure.
                    key = (Serializable) in.readObject();
                }
                catch ( IOException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                catch ( ClassNotFoundException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                // The element may be null, for example when the key is absent, and it is still
                // written as the return value.
                ICacheElement element = server.get( regionName, key );
                try
                {
                    ObjectOutput out = theCall.getResultStream( true );
                    // The return value is written after the normal-return flag. A failure while
                    // serializing the element becomes a MarshalException.
                    out.writeObject( element );
                }
                catch ( IOException e )
                {
                    throw new MarshalException( "error marshalling return", e );
                }
                break;

            case 4: // get(String, Serializable, long)
                String regionName1 = null;
                Serializable key1 = null;
                // The requester id defaults to 0 only to satisfy definite assignment; the value
                // read from the stream always replaces it before use.
                long requesterId = 0L;
                try
                {
                    ObjectInput in = theCall.getInputStream();
                    regionName1 = (String) in.readObject();
                    key1 = (Serializable) in.readObject();
                    // The long is read as a primitive after the two objects, matching the order in
                    // the signature. Reading it earlier would misinterpret the stream.
                    requesterId = in.readLong();
                }
                catch ( IOException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                catch ( ClassNotFoundException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                // This passes the requester id through with the lookup; the server decides how it
                // is used.
                ICacheElement element1 = server.get( regionName1, key1, requesterId );
                try
                {
                    ObjectOutput out = theCall.getResultStream( true );
                    out.writeObject( element1 );
                }
                catch ( IOException e )
                {
                    throw new MarshalException( "error marshalling return", e );
                }
                break;

            // Both arguments are Strings, read as cache name then group name.
            case 5: // getGroupKeys(String, String)
                String cacheName4 = null;
                String groupName = null;

                try
                {
                    ObjectInput in = theCall.getInputStream();
                    cacheName4 = (String) in.readObject();
                    groupName = (String) in.readObject();
                }
                catch ( IOException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                catch ( ClassNotFoundException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                // The set is a raw type, so its contents are written as whatever objects the
                // server put in it, and each must be serializable.
                Set groupKeys = server.getGroupKeys( cacheName4, groupName );
                try
                {
                    ObjectOutput out = theCall.getResultStream( true );
                    // The whole set is serialized in one writeObject call, including a null set if
                    // the server returns one.
                    out.writeObject( groupKeys );
                }
                catch ( IOException e )
                {
                    throw new MarshalException( "error marshalling return", e );
                }
                break;

            case 6: // getStats()
                // With no arguments there is nothing to read, but the input stream is still
                // released before the server is called.
                theCall.releaseInputStream();
                // Only this call and the get and getGroupKeys cases write a value back; the other
                // cases return nothing.
                String stats = server.getStats();
                try
                {
                    ObjectOutput out = theCall.getResultStream( true );
                    out.writeObject( stats );
                }
                catch ( IOException e )
                {
                    throw new MarshalException( "error marshalling return", e );
                }
                break;

            case 7: // release()
                // The release is done without opening the input stream, because no arguments were
                // sent.
                theCall.releaseInputStream();
                // Server-side release runs before the result stream is opened. If it throws, no
                // normal return is sent.
                server.release();
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException e )
                {
                    throw new MarshalException( "error marshalling return", e );
                }
                break;

            case 8: // remove(String, Serializable)
                String cacheName2 = null;
                Serializable key2 = null;
                try
                {
                    ObjectInput in = theCall.getInputStream();
                    cacheName2 = (String) in.readObject();
                    // Here the key is read into key2; the numbered local names only keep each
                    // case's variables distinct within the one switch scope.
                    key2 = (Serializable) in.readObject();
                }
                catch ( IOException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                catch ( ClassNotFoundException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                // This is the removal without a requester id; the overload with the id follows in
                // the next case.
                server.remove( cacheName2, key2 );
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException e )
                {
                    throw new MarshalException( "error marshalling return", e );
                }
                break;

            case 9: // remove(String, Serializable, long)
                String regionName2 = null;
                Serializable key3 = null;
                long requesterId1 = 0L;
                try
                {
                    ObjectInput in = theCall.getInputStream();
                    regionName2 = (String) in.readObject();
                    key3 = (Serializable) in.readObject();
                    // As in the get overload, the long follows the region name and key on the
                    // stream.
                    requesterId1 = in.readLong();
                }
                catch ( IOException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                catch ( ClassNotFoundException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                // The requester id read above is handed to the server unchanged.
                server.remove( regionName2, key3, requesterId1 );
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException e )
                {
                    throw new MarshalException( "error marshalling return", e );
                }
                break;

            case 10: // removeAll(String)
                String cacheName5 = null;
                try
                {
                    ObjectInput in = theCall.getInputStream();
                    // Only the cache name is read, and it selects what the server clears.
                    cacheName5 = (String) in.readObject();
                }
                catch ( IOException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                catch ( ClassNotFoundException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                // After this the result stream is opened with no payload, as for every void method
                // here.
                server.removeAll( cacheName5 );
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException e )
                {
                    throw new MarshalException( "error marshalling return", e );
                }
                break;

            case 11: // removeAll(String, long)
                String regionName3 = null;
                long requesterId2 = 0L;
                try
                {
                    ObjectInput in = theCall.getInputStream();
                    regionName3 = (String) in.readObject();
                    // With no key in this overload, the long directly follows the region name.
                    requesterId2 = in.readLong();
                }
                catch ( IOException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                catch ( ClassNotFoundException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                // This matches overload index 11, which is distinct from the single-argument
                // removeAll at index 10.
                server.removeAll( regionName3, requesterId2 );
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException e )
                {
                    throw new MarshalException( "error marshalling return", e );
                }
                break;

            case 12: // removeCacheListener(String, ICacheListener)
                String cacheName3 = null;
                ICacheListener listener2 = null;
                try
                {
                    ObjectInput in = theCall.getInputStream();
                    cacheName3 = (String) in.readObject();
                    // Argument order mirrors the add overload at index 0: cache name first, then
                    // listener.
                    listener2 = (ICacheListener) in.readObject();
                }
                catch ( IOException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                catch ( ClassNotFoundException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                // Cache name and listener are passed to the server exactly as read.
                server.removeCacheListener( cacheName3, listener2 );
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException e )
                {
                    throw new MarshalException( "error marshalling return", e );
                }
                break;

            case 13: // removeCacheListener(ICacheListener)
                ICacheListener listener3 = null;
                try
                {
                    ObjectInput in = theCall.getInputStream();
                    // Only a listener is on the stream for this overload, as in index 1.
                    listener3 = (ICacheListener) in.readObject();
                }
                catch ( IOException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                catch ( ClassNotFoundException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                // Deregistration scope is decided by the server, since no cache name is supplied.
                server.removeCacheListener( listener3 );
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException e )
                {
                    throw new MarshalException( "error marshalling return", e );
                }
                break;

            case 14: // shutdown()
                // No arguments are sent for the parameterless shutdown, so the stream is released
                // without reading.
                theCall.releaseInputStream();
                // If the shutdown succeeds, the normal-return flag is still sent afterwards in the
                // try block below.
                server.shutdown();
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException e )
                {
                    throw new MarshalException( "error marshalling return", e );
                }
                break;

            case 15: // shutdown(String, int)
                String host = null;
                int port = 0;
                try
                {
                    ObjectInput in = theCall.getInputStream();
                    // The host arrives as an object and the port as a primitive int, in that
                    // order.
                    host = (String) in.readObject();
                    // readInt consumes exactly four bytes, so a caller that wrote a different
                    // primitive would desynchronise the stream and fail here or later.
                    port = in.readInt();
                }
                catch ( IOException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                catch ( ClassNotFoundException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                // Both values are forwarded unchanged; the shown code performs no range check on
                // the port.
                server.shutdown( host, port );
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException e )
                {
                    throw new MarshalException( "error marshalling return", e );
                }
                break;

            case 16: // update(ICacheElement)
                ICacheElement element2 = null;
                try
                {
                    ObjectInput in = theCall.getInputStream();
                    // The element's concrete class must be loadable on this side for
                    // deserialization to succeed.
                    element2 = (ICacheElement) in.readObject();
                }
                catch ( IOException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                catch ( ClassNotFoundException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                // The element is handed to the server as deserialized.
                server.update( element2 );
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException e )
                {
                    throw new MarshalException( "error marshalling return", e );
                }
                break;

            case 17: // update(ICacheElement, long)
                ICacheElement element3 = null;
                long requesterId3 = 0L;
                try
                {
                    ObjectInput in = theCall.getInputStream();
                    element3 = (ICacheElement) in.readObject();
                    // The requester id follows the element on the stream.
                    requesterId3 = in.readLong();
                }
                catch ( IOException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                catch ( ClassNotFoundException e )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", e );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                // This overload carries the requester id alongside the element; index 16 sends the
                // element alone.
                server.update( element3, requesterId3 );
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException e )
                {
                    throw new MarshalException( "error marshalling return", e );
                }
                break;

            default:
                // This is reached only by a method number outside 0 to 17 that came with the
                // matching interface hash, since every hash in the chain above maps into range.
                throw new UnmarshalException( "invalid method number" );
        }
    }

    /**
     * Throws the given throwable without the compiler requiring it to be
     * declared.
     */
    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException rethrowAsUnchecked( Throwable thrown ) throws T {
    	// Because of type erasure, the cast to T is unchecked at run time, so a checked throwable
    	// passes out without the caller having to declare it. The method never returns normally;
    	// its RuntimeException return type only lets callers write it after a throw keyword.
    	throw (T) thrown;
    }

    /**
     * Returns the operation descriptors in method-number order.
     */
    @Override
    public Operation[] getOperations()
    {
        // Cloning gives the caller a new array each time, so replacing its entries leaves the
        // static table unchanged. The clone is shallow, so the Operation objects themselves are
        // shared.
        try
        {
            return operations.clone();
        }
        catch ( Throwable t )
        {
            // Whatever was caught is rethrown unchanged, with its original type, through the
            // unchecked helper.
            throw rethrowAsUnchecked( t );
        }
    }
}
