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
     * @param l
     *            method hash when the method number is negative, otherwise the
     *            interface hash
     */
    @Override
    public void dispatch( Remote obj, RemoteCall theCall, int methodnumber, long l )
        throws Exception
    {
        if ( methodnumber < 0 )
        {
            if ( l == -2128007643771256843L )
                methodnumber = 0;
            else if ( l == -1650056903607964301L )
                methodnumber = 1;
            else if ( l == -777094358579192640L )
                methodnumber = 2;
            else if ( l == 3329886377334026604L )
                methodnumber = 3;
            else if ( l == -1342505205249103184L )
                methodnumber = 4;
            else if ( l == 5642360074449906157L )
                methodnumber = 5;
            else if ( l == -1856584051038312520L )
                methodnumber = 6;
            else if ( l == 8576058822482212403L )
                methodnumber = 7;
            else if ( l == -2825099401101215073L )
                methodnumber = 8;
            else if ( l == 8701843165006341519L )
                methodnumber = 9;
            else if ( l == 6968107911462814157L )
                methodnumber = 10;
            else if ( l == -6848032528919023975L )
                methodnumber = 11;
            else if ( l == 1479045244601318419L )
                methodnumber = 12;
            else if ( l == -643933914060914224L )
                methodnumber = 13;
            else if ( l == -7207851917985848402L )
                methodnumber = 14;
            else if ( l == -5555909700945351654L )
                methodnumber = 15;
            else if ( l == -7351365130269588558L )
                methodnumber = 16;
            else if ( l == 5379928123101907998L )
                methodnumber = 17;
            else
                throw new UnmarshalException( "invalid method hash" );
        }
        else
        {
            if ( l != interfaceHash )
            {
                throw new SkeletonMismatchException( "interface hash mismatch" );
            }
        }

        RemoteCacheServer remotecacheserverimpl = (RemoteCacheServer) obj;
        switch ( methodnumber )
        {
            // Methods are hardcoded here.
            case 0: // addCacheListener(String, ICacheListener)
                String cacheName = null;
                ICacheListener icachelistener = null;
                try
                {
                    ObjectInput objectinput = theCall.getInputStream();
                    cacheName = (String) objectinput.readObject();
                    icachelistener = (ICacheListener) objectinput.readObject();
                }
                catch ( IOException ioexception )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", ioexception );
                }
                catch ( ClassNotFoundException classnotfoundexception )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", classnotfoundexception );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                remotecacheserverimpl.addCacheListener( cacheName, icachelistener );
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException ioexception1 )
                {
                    throw new MarshalException( "error marshalling return", ioexception1 );
                }
                break;

            case 1: // addCacheListener(ICacheListener)
                ICacheListener icachelistener1 = null;
                try
                {
                    ObjectInput objectinput1 = theCall.getInputStream();
                    icachelistener1 = (ICacheListener) objectinput1.readObject();
                }
                catch ( IOException ioexception2 )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", ioexception2 );
                }
                catch ( ClassNotFoundException classnotfoundexception1 )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", classnotfoundexception1 );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                remotecacheserverimpl.addCacheListener( icachelistener1 );
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException ioexception3 )
                {
                    throw new MarshalException( "error marshalling return", ioexception3 );
                }
                break;

            case 2: // dispose(String)
                String s4 = null;
                try
                {
                    ObjectInput objectinput2 = theCall.getInputStream();
                    s4 = (String) objectinput2.readObject();
                }
                catch ( IOException ioexception4 )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", ioexception4 );
                }
                catch ( ClassNotFoundException classnotfoundexception2 )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", classnotfoundexception2 );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                remotecacheserverimpl.dispose( s4 );
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException ioexception5 )
                {
                    throw new MarshalException( "error marshalling return", ioexception5 );
                }
                break;

            case 3: // get(String, Serializable)
                String regionName = null;
                Serializable serializable = null;
                try
                {
                    ObjectInput objectinput3 = theCall.getInputStream();
                    regionName = (String) objectinput3.readObject();
                    serializable = (Serializable) objectinput3.readObject();
                }
                catch ( IOException ioexception6 )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", ioexception6 );
                }
                catch ( ClassNotFoundException classnotfoundexception3 )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", classnotfoundexception3 );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                ICacheElement icacheelement = remotecacheserverimpl.get( regionName, serializable );
                try
                {
                    ObjectOutput objectoutput = theCall.getResultStream( true );
                    objectoutput.writeObject( icacheelement );
                }
                catch ( IOException ioexception7 )
                {
                    throw new MarshalException( "error marshalling return", ioexception7 );
                }
                break;

            case 4: // get(String, Serializable, long)
                String regionName1 = null;
                Serializable serializable1 = null;
                long l3 = 0L;
                try
                {
                    ObjectInput objectinput4 = theCall.getInputStream();
                    regionName1 = (String) objectinput4.readObject();
                    serializable1 = (Serializable) objectinput4.readObject();
                    l3 = objectinput4.readLong();
                }
                catch ( IOException ioexception8 )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", ioexception8 );
                }
                catch ( ClassNotFoundException classnotfoundexception4 )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", classnotfoundexception4 );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                ICacheElement icacheelement1 = remotecacheserverimpl.get( regionName1, serializable1, l3 );
                try
                {
                    ObjectOutput objectoutput1 = theCall.getResultStream( true );
                    objectoutput1.writeObject( icacheelement1 );
                }
                catch ( IOException ioexception9 )
                {
                    throw new MarshalException( "error marshalling return", ioexception9 );
                }
                break;

            case 5: // getGroupKeys(String, String)
                String arg0 = null;
                String arg1 = null;

                try
                {
                    ObjectInput stream = theCall.getInputStream();
                    arg0 = (String) stream.readObject();
                    arg1 = (String) stream.readObject();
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
                Set rv = remotecacheserverimpl.getGroupKeys( arg0, arg1 );
                try
                {
                    ObjectOutput out = theCall.getResultStream( true );
                    out.writeObject( rv );
                }
                catch ( IOException e )
                {
                    throw new MarshalException( "error marshalling return", e );
                }
                break;

            case 6: // getStats()
                theCall.releaseInputStream();
                String rv2 = remotecacheserverimpl.getStats();
                try
                {
                    ObjectOutput out2 = theCall.getResultStream( true );
                    out2.writeObject( rv2 );
                }
                catch ( IOException ioexception10 )
                {
                    throw new MarshalException( "error marshalling return", ioexception10 );
                }
                break;

            case 7: // release()
                theCall.releaseInputStream();
                remotecacheserverimpl.release();
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException ioexception11 )
                {
                    throw new MarshalException( "error marshalling return", ioexception11 );
                }
                break;

            case 8: // remove(String, Serializable)
                String cacheName2 = null;
                Serializable serializable2 = null;
                try
                {
                    ObjectInput objectinput5 = theCall.getInputStream();
                    cacheName2 = (String) objectinput5.readObject();
                    serializable2 = (Serializable) objectinput5.readObject();
                }
                catch ( IOException ioexception12 )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", ioexception12 );
                }
                catch ( ClassNotFoundException classnotfoundexception5 )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", classnotfoundexception5 );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                remotecacheserverimpl.remove( cacheName2, serializable2 );
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException ioexception13 )
                {
                    throw new MarshalException( "error marshalling return", ioexception13 );
                }
                break;

            case 9: // remove(String, Serializable, long)
                String regionName2 = null;
                Serializable serializable3 = null;
                long l4 = 0L;
                try
                {
                    ObjectInput objectinput6 = theCall.getInputStream();
                    regionName2 = (String) objectinput6.readObject();
                    serializable3 = (Serializable) objectinput6.readObject();
                    l4 = objectinput6.readLong();
                }
                catch ( IOException ioexception14 )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", ioexception14 );
                }
                catch ( ClassNotFoundException classnotfoundexception6 )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", classnotfoundexception6 );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                remotecacheserverimpl.remove( regionName2, serializable3, l4 );
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException ioexception15 )
                {
                    throw new MarshalException( "error marshalling return", ioexception15 );
                }
                break;

            case 10: // removeAll(String)
                String s13 = null;
                try
                {
                    ObjectInput objectinput7 = theCall.getInputStream();
                    s13 = (String) objectinput7.readObject();
                }
                catch ( IOException ioexception16 )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", ioexception16 );
                }
                catch ( ClassNotFoundException classnotfoundexception7 )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", classnotfoundexception7 );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                remotecacheserverimpl.removeAll( s13 );
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException ioexception17 )
                {
                    throw new MarshalException( "error marshalling return", ioexception17 );
                }
                break;

            case 11: // removeAll(String, long)
                String regionName3 = null;
                long l5 = 0L;
                try
                {
                    ObjectInput objectinput8 = theCall.getInputStream();
                    regionName3 = (String) objectinput8.readObject();
                    l5 = objectinput8.readLong();
                }
                catch ( IOException ioexception18 )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", ioexception18 );
                }
                catch ( ClassNotFoundException classnotfoundexception8 )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", classnotfoundexception8 );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                remotecacheserverimpl.removeAll( regionName3, l5 );
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException ioexception19 )
                {
                    throw new MarshalException( "error marshalling return", ioexception19 );
                }
                break;

            case 12: // removeCacheListener(String, ICacheListener)
                String cacheName3 = null;
                ICacheListener icachelistener4 = null;
                try
                {
                    ObjectInput objectinput9 = theCall.getInputStream();
                    cacheName3 = (String) objectinput9.readObject();
                    icachelistener4 = (ICacheListener) objectinput9.readObject();
                }
                catch ( IOException ioexception20 )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", ioexception20 );
                }
                catch ( ClassNotFoundException classnotfoundexception9 )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", classnotfoundexception9 );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                remotecacheserverimpl.removeCacheListener( cacheName3, icachelistener4 );
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException ioexception21 )
                {
                    throw new MarshalException( "error marshalling return", ioexception21 );
                }
                break;

            case 13: // removeCacheListener(ICacheListener)
                ICacheListener icachelistener5 = null;
                try
                {
                    ObjectInput objectinput10 = theCall.getInputStream();
                    icachelistener5 = (ICacheListener) objectinput10.readObject();
                }
                catch ( IOException ioexception22 )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", ioexception22 );
                }
                catch ( ClassNotFoundException classnotfoundexception10 )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", classnotfoundexception10 );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                remotecacheserverimpl.removeCacheListener( icachelistener5 );
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException ioexception23 )
                {
                    throw new MarshalException( "error marshalling return", ioexception23 );
                }
                break;

            case 14: // shutdown()
                theCall.releaseInputStream();
                remotecacheserverimpl.shutdown();
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException ioexception24 )
                {
                    throw new MarshalException( "error marshalling return", ioexception24 );
                }
                break;

            case 15: // shutdown(String, int)
                String cacheName4 = null;
                int i6 = 0;
                try
                {
                    ObjectInput objectinput11 = theCall.getInputStream();
                    cacheName4 = (String) objectinput11.readObject();
                    i6 = objectinput11.readInt();
                }
                catch ( IOException ioexception25 )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", ioexception25 );
                }
                catch ( ClassNotFoundException classnotfoundexception11 )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", classnotfoundexception11 );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                remotecacheserverimpl.shutdown( cacheName4, i6 );
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException ioexception26 )
                {
                    throw new MarshalException( "error marshalling return", ioexception26 );
                }
                break;

            case 16: // update(ICacheElement)
                ICacheElement icacheelement2 = null;
                try
                {
                    ObjectInput objectinput12 = theCall.getInputStream();
                    icacheelement2 = (ICacheElement) objectinput12.readObject();
                }
                catch ( IOException ioexception27 )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", ioexception27 );
                }
                catch ( ClassNotFoundException classnotfoundexception12 )
                {
                    throw new UnmarshalException( "error unmarshalling arguments", classnotfoundexception12 );
                }
                finally
                {
                    theCall.releaseInputStream();
                }
                remotecacheserverimpl.update( icacheelement2 );
                try
                {
                    theCall.getResultStream( true );
                }
                catch ( IOException ioexception28 )
                {
                    throw new MarshalException( "error marshalling return", ioexception28 );
                }
                break;

            case 17: // update(ICacheElement, long)
                ICacheElement ical = null;
                long id = 0L;
                try
                {
                    ObjectInput in = theCall.getInputStream();
                    ical = (ICacheElement) in.readObject();
                    id = in.readLong();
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
                remotecacheserverimpl.update( ical, id );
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
                throw new UnmarshalException( "invalid method number" );
        }
    }

    /**
     * Throws the given throwable without the compiler requiring it to be
     * declared.
     */
    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException rethrowAsUnchecked( Throwable thrown ) throws T {
    	throw (T) thrown;
    }

    @Override
    public Operation[] getOperations()
    {
        try
        {
            return (Operation[]) operations.clone();
        }
        catch ( Throwable t )
        {
            throw rethrowAsUnchecked( t );
        }
    }
}
