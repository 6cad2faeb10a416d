/*
 * Acts as the client-side proxy that forwards cache-service, listener and admin calls to a remote
 * cache server over Java RMI. Each public method sends its arguments through the inherited
 * RemoteRef and picks one of two protocols with the static useNewInvoke flag. The first protocol
 * passes a reflected Method, the boxed arguments and a per-method hash to a single invoke call.
 * The second opens a RemoteCall by index into the operations table, writes the arguments to its
 * stream, invokes, reads any result and then calls done. The static initializer sets the flag once
 * per class load and fills the Method fields the first protocol needs. Every method rethrows
 * runtime and declared exceptions unchanged and wraps any other checked exception in
 * UnexpectedException.
 */
package org.apache.jcs.auxiliary.remote.server;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Set;

import org.apache.jcs.access.exception.ObjectExistsException;
import org.apache.jcs.access.exception.ObjectNotFoundException;
import org.apache.jcs.auxiliary.remote.behavior.IRemoteCacheObserver;
import org.apache.jcs.auxiliary.remote.behavior.IRemoteCacheService;
import org.apache.jcs.auxiliary.remote.behavior.IRemoteCacheServiceAdmin;
import org.apache.jcs.engine.behavior.ICacheElement;
import org.apache.jcs.engine.behavior.ICacheListener;

/**
 * The 18 public methods line up one to one with the 18 entries of operations and the 18 Method
 * fields, because both protocols address a method by its position or by its reflected identity.
 * Adding, removing or reordering a method means changing all three together, and the server side
 * must agree.
 */
public final class RemoteCacheServer_Stub
    extends RemoteStub
    implements IRemoteCacheService, IRemoteCacheObserver, IRemoteCacheServiceAdmin, Remote
{

    /**
     * Leaves the inherited ref unset, and every method below dereferences ref. A stub built this
     * way can make calls only once a reference has been supplied some other way.
     */
    public RemoteCacheServer_Stub()
    {
    }

    public RemoteCacheServer_Stub(RemoteRef ref)
    {
        // Stores the RemoteRef that carries every call made through this stub. It must refer to a
        // remote object that exports the same interface, since both protocols identify methods by
        // index or hash that only that side can resolve.
        super(ref);
    }

    /**
     * Registers a listener for one named cache on the server. The listener travels as an ordinary
     * RMI argument. An exported remote listener is sent as its stub, so the server can call back
     * into the client. Any other serializable listener arrives as a copy.
     */
    public void addCacheListener(String cacheName, ICacheListener obj)
        throws IOException
    {
        try
        {
            // The flag is set once by the static initializer and never changed afterward, so every
            // call in one JVM takes the same branch.
            if(useNewInvoke)
            {
                // The long is the method hash that the server matches to find
                // addCacheListener(String, ICacheListener). Arguments go in an Object array in
                // declared order.
                ref.invoke(this, methodAddCacheListener0, new Object[] {
                    cacheName, obj
                }, -2128007643771256843L);
            } else
            {
                // Index 0 selects operations[0]. The index and interfaceHash must agree with the
                // server's side, or the call is not dispatched to
                // addCacheListener(String, ICacheListener).
                RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
                try
                {
                    // Arguments are written in declared order because the server reads them back
                    // by position. Swapping the two writes would hand the listener to the
                    // cacheName parameter.
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(cacheName);
                    out.writeObject(obj);
                }
                catch(IOException ex)
                {
                    // A serialization failure while writing arguments becomes a MarshalException.
                    // Because that is a RemoteException and therefore an IOException, the outer
                    // handler lets it through unchanged.
                    throw new MarshalException("error marshalling arguments", ex);
                }
                // invoke sends the call and waits for the reply. A void method has nothing to read
                // back, so done follows at once to release the call.
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            // Runtime exceptions pass through without wrapping.
            throw ex;
        }
        catch(IOException ex)
        {
            // IOException is declared, so it and its RemoteException subclasses pass through as
            // they are.
            throw ex;
        }
        catch(Exception ex)
        {
            // The throws clause allows no other checked exception, so any remaining one is wrapped
            // in UnexpectedException. That type is itself a RemoteException, so callers handling
            // IOException still see it.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Registers a listener without a cache name. It follows the same two paths as the two-argument
     * form, but uses its own hash and index 1.
     */
    public void addCacheListener(ICacheListener obj)
        throws IOException
    {
        try
        {
            if(useNewInvoke)
            {
                ref.invoke(this, methodAddCacheListener1, new Object[] {
                    obj
                }, -1650056903607964301L);
            } else
            {
                // Index 1 addresses operations[1], the single-argument addCacheListener. The
                // stream then carries only the listener.
                RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(obj);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(IOException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends a single cache name to the server's dispose. Nothing is returned, so the old protocol
     * writes, invokes and releases the call.
     */
    public void dispose(String cacheName)
        throws IOException
    {
        try
        {
            if(useNewInvoke)
            {
                // Uses a one-element argument array and the hash for dispose(String).
                ref.invoke(this, methodDispose2, new Object[] {
                    cacheName
                }, -777094358579192640L);
            } else
            {
                // Index 2 selects operations[2], "void dispose(java.lang.String)".
                RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(cacheName);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(IOException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Fetches one element by cache name and key. Unlike the void methods, this one reads a reply.
     * A null sent back by the server is read as null and passes the cast, so callers must handle
     * null.
     */
    public ICacheElement get(String cacheName, Serializable key)
        throws IOException, ObjectNotFoundException
    {
        try
        {
            if(useNewInvoke)
            {
                // The new protocol returns here directly. A reply of another type would raise
                // ClassCastException, a runtime exception that the first handler rethrows
                // unchanged.
                return (ICacheElement)ref.invoke(this, methodGet3, new Object[] {
                    cacheName, key
                }, 3329886377334026604L);
            }
            // There is no else branch because the branch above returns. Reaching this line means
            // the stream protocol is in use, with index 3 selecting the two-argument get.
            RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(cacheName);
                // The key must be serializable to cross the wire. If it is not, writeObject fails
                // and the failure surfaces as the MarshalException below.
                out.writeObject(key);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling arguments", ex);
            }
            // The server writes its return value to the reply, so invoke must complete before the
            // input stream is read.
            ref.invoke(call);
            Object result;
            try
            {
                ObjectInput in = call.getInputStream();
                // Reads the single return object that the server wrote back for this call.
                result = in.readObject();
            }
            catch(IOException ex)
            {
                // Transport or stream errors while reading the result become UnmarshalException.
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // A missing class also becomes UnmarshalException. For example, the client may
                // lack the class of a value stored in the element.
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally
            {
                // done sits in finally, so the call is released whether reading the result
                // succeeds or fails.
                ref.done(call);
            }
            return (ICacheElement)result;
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(IOException ex)
        {
            throw ex;
        }
        catch(ObjectNotFoundException ex)
        {
            // ObjectNotFoundException is declared for this overload only, so it passes through
            // instead of being wrapped.
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Identical to get(String, Serializable) except that a requesterId is passed. Here
     * ObjectNotFoundException is not declared, so such an exception would be wrapped in
     * UnexpectedException.
     */
    public ICacheElement get(String cacheName, Serializable key, long requesterId)
        throws IOException
    {
        try
        {
            if(useNewInvoke)
            {
                // The primitive long is boxed to a Long because the argument array holds objects.
                // The server unboxes it into the long parameter.
                return (ICacheElement)ref.invoke(this, methodGet4, new Object[] {
                    cacheName, key, new Long(requesterId)
                }, -1342505205249103184L);
            }
            // Index 4 addresses operations[4], "get(java.lang.String, java.io.Serializable,
            // long)". This is the entry that differs from index 3 only by the trailing long.
            RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(cacheName);
                out.writeObject(key);
                // The primitive is written with writeLong rather than writeObject. The server must
                // read it back as a raw long after the two objects.
                out.writeLong(requesterId);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            Object result;
            try
            {
                ObjectInput in = call.getInputStream();
                result = in.readObject();
            }
            catch(IOException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch(ClassNotFoundException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally
            {
                ref.done(call);
            }
            return (ICacheElement)result;
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(IOException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Asks the server for the keys of one group in one cache and returns them as a raw Set. The
     * throws clause lists only RemoteException, so the handlers below differ from the other
     * methods.
     */
    public Set getGroupKeys(String cacheName, String groupName)
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                // A null reply passes the Set cast and is returned as null.
                return (Set)ref.invoke(this, methodGetGroupKeys5, new Object[] {
                    cacheName, groupName
                }, 5642360074449906157L);
            }
            // Index 5 selects operations[5], "java.util.Set getGroupKeys(java.lang.String,
            // java.lang.String)".
            RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(cacheName);
                out.writeObject(groupName);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            Object result;
            try
            {
                ObjectInput in = call.getInputStream();
                result = in.readObject();
            }
            catch(IOException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch(ClassNotFoundException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally
            {
                ref.done(call);
            }
            return (Set)result;
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            // Only RemoteException is rethrown as is. An IOException that is not a RemoteException
            // falls to the last handler and is wrapped in UnexpectedException.
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns the server's statistics string. The call has no arguments, so both protocols skip
     * argument marshalling entirely.
     */
    public String getStats()
        throws IOException
    {
        try
        {
            if(useNewInvoke)
            {
                // null stands for an empty argument list here.
                return (String)ref.invoke(this, methodGetStats6, null, -1856584051038312520L);
            }
            RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
            // No output stream is opened because there is nothing to write. The call goes straight
            // to invoke and then reads the String reply.
            ref.invoke(call);
            Object result;
            try
            {
                ObjectInput in = call.getInputStream();
                result = in.readObject();
            }
            catch(IOException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch(ClassNotFoundException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally
            {
                ref.done(call);
            }
            return (String)result;
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(IOException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends a no-argument release to the server and expects no reply. Its index is 7.
     */
    public void release()
        throws IOException
    {
        try
        {
            if(useNewInvoke)
            {
                // Takes no arguments, so null is passed in place of an argument array.
                ref.invoke(this, methodRelease7, null, 8576058822482212403L);
            } else
            {
                RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(IOException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Removes one key from a named cache on the server. The cache name is written before the key.
     */
    public void remove(String cacheName, Serializable key)
        throws IOException
    {
        try
        {
            if(useNewInvoke)
            {
                ref.invoke(this, methodRemove8, new Object[] {
                    cacheName, key
                }, -2825099401101215073L);
            } else
            {
                // Index 8 selects the two-argument remove. The three-argument variant below uses
                // index 9.
                RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(cacheName);
                    out.writeObject(key);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(IOException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Removes a key and also passes a requesterId. The long is boxed for the new protocol and
     * written raw for the old.
     */
    public void remove(String cacheName, Serializable key, long requesterId)
        throws IOException
    {
        try
        {
            if(useNewInvoke)
            {
                ref.invoke(this, methodRemove9, new Object[] {
                    cacheName, key, new Long(requesterId)
                }, 8701843165006341519L);
            } else
            {
                RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(cacheName);
                    out.writeObject(key);
                    // writeLong must follow the two objects in this order, matching
                    // "remove(java.lang.String, java.io.Serializable, long)".
                    out.writeLong(requesterId);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(IOException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Asks the server to clear every element of one named cache. The cache name is the only
     * argument.
     */
    public void removeAll(String cacheName)
        throws IOException
    {
        try
        {
            if(useNewInvoke)
            {
                ref.invoke(this, methodRemoveAll10, new Object[] {
                    cacheName
                }, 6968107911462814157L);
            } else
            {
                // Index 10 selects operations[10], "void removeAll(java.lang.String)".
                RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(cacheName);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(IOException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Clears one named cache and also passes a requesterId.
     */
    public void removeAll(String cacheName, long requesterId)
        throws IOException
    {
        try
        {
            if(useNewInvoke)
            {
                ref.invoke(this, methodRemoveAll11, new Object[] {
                    cacheName, new Long(requesterId)
                }, -6848032528919023975L);
            } else
            {
                RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(cacheName);
                    // The long is written raw after the cache name, as the server reads it for the
                    // primitive parameter.
                    out.writeLong(requesterId);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(IOException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Unregisters a listener from one named cache. The server receives the listener the same way
     * addCacheListener sent it.
     */
    public void removeCacheListener(String cacheName, ICacheListener obj)
        throws IOException
    {
        try
        {
            if(useNewInvoke)
            {
                ref.invoke(this, methodRemoveCacheListener12, new Object[] {
                    cacheName, obj
                }, 1479045244601318419L);
            } else
            {
                RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(cacheName);
                    out.writeObject(obj);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(IOException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Unregisters a listener without naming a cache. This call uses index 13.
     */
    public void removeCacheListener(ICacheListener obj)
        throws IOException
    {
        try
        {
            if(useNewInvoke)
            {
                ref.invoke(this, methodRemoveCacheListener13, new Object[] {
                    obj
                }, -643933914060914224L);
            } else
            {
                RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(obj);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(IOException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Asks the server to shut down, with no arguments and no result. The call is addressed by
     * index 14.
     */
    public void shutdown()
        throws IOException
    {
        try
        {
            if(useNewInvoke)
            {
                ref.invoke(this, methodShutdown14, null, -7207851917985848402L);
            } else
            {
                RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(IOException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Shuts down with a host and port. The int port is boxed to an Integer for the new protocol.
     */
    public void shutdown(String host, int port)
        throws IOException
    {
        try
        {
            if(useNewInvoke)
            {
                ref.invoke(this, methodShutdown15, new Object[] {
                    host, new Integer(port)
                }, -5555909700945351654L);
            } else
            {
                RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(host);
                    // writeInt matches the primitive int parameter in "void
                    // shutdown(java.lang.String, int)". Writing the port as an object would break
                    // what the server reads.
                    out.writeInt(port);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(IOException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends one cache element for the server to store. ObjectExistsException is declared, so the
     * server can report it directly to the caller.
     */
    public void update(ICacheElement item)
        throws IOException, ObjectExistsException
    {
        try
        {
            if(useNewInvoke)
            {
                ref.invoke(this, methodUpdate16, new Object[] {
                    item
                }, -7351365130269588558L);
            } else
            {
                RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    // The element is serialized whole, so its key and value must both be
                    // serializable.
                    out.writeObject(item);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(IOException ex)
        {
            throw ex;
        }
        catch(ObjectExistsException ex)
        {
            // The declared ObjectExistsException passes through unchanged rather than being
            // wrapped.
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends an element together with a requesterId. It uses index 17, the last entry in
     * operations.
     */
    public void update(ICacheElement item, long requesterId)
        throws IOException, ObjectExistsException
    {
        try
        {
            if(useNewInvoke)
            {
                ref.invoke(this, methodUpdate17, new Object[] {
                    item, new Long(requesterId)
                }, 5379928123101907998L);
            } else
            {
                RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(item);
                    // The long follows the element on the stream, in the order the server reads
                    // them.
                    out.writeLong(requesterId);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(IOException ex)
        {
            throw ex;
        }
        catch(ObjectExistsException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Loads a class by name with Class.forName. A ClassNotFoundException becomes
     * NoClassDefFoundError, an Error rather than an exception. Inside the static initializer, that
     * Error escapes the NoSuchMethodException handler and stops the class from initializing.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    private static final long serialVersionUID = 2L;
    /**
     * False until the static initializer proves that every reflective lookup succeeds. It selects
     * the protocol for all methods.
     */
    private static boolean useNewInvoke;
    /**
     * These fields are read only when useNewInvoke is true. The numeric suffix equals the
     * operations index of the same method: methodGet4 and operations[4] both name get(String,
     * Serializable, long).
     */
    private static Method methodAddCacheListener0;
    private static Method methodAddCacheListener1;
    private static Method methodDispose2;
    private static Method methodGet3;
    private static Method methodGet4;
    private static Method methodGetGroupKeys5;
    private static Method methodGetStats6;
    private static Method methodRelease7;
    private static Method methodRemove8;
    private static Method methodRemove9;
    private static Method methodRemoveAll10;
    private static Method methodRemoveAll11;
    private static Method methodRemoveCacheListener12;
    private static Method methodRemoveCacheListener13;
    private static Method methodShutdown14;
    private static Method methodShutdown15;
    private static Method methodUpdate16;
    private static Method methodUpdate17;
    /**
     * Each entry's position is the index passed to newCall, and each string is that method's
     * signature. For example, index 15 is "void shutdown(java.lang.String, int)". Reordering
     * entries would route calls to the wrong server method.
     */
    private static final Operation operations[] = {
        new Operation("void addCacheListener(java.lang.String, org.apache.jcs.engine.behavior.ICacheListener)"), new Operation("void addCacheListener(org.apache.jcs.engine.behavior.ICacheListener)"), new Operation("void dispose(java.lang.String)"), new Operation("org.apache.jcs.engine.behavior.ICacheElement get(java.lang.String, java.io.Serializable)"), new Operation("org.apache.jcs.engine.behavior.ICacheElement get(java.lang.String, java.io.Serializable, long)"), new Operation("java.util.Set getGroupKeys(java.lang.String, java.lang.String)"), new Operation("java.lang.String getStats()"), new Operation("void release()"), new Operation("void remove(java.lang.String, java.io.Serializable)"), new Operation("void remove(java.lang.String, java.io.Serializable, long)"), new Operation("void removeAll(java.lang.String)"), new Operation("void removeAll(java.lang.String, long)"), 
        new Operation("void removeCacheListener(java.lang.String, org.apache.jcs.engine.behavior.ICacheListener)"), new Operation("void removeCacheListener(org.apache.jcs.engine.behavior.ICacheListener)"), new Operation("void shutdown()"), new Operation("void shutdown(java.lang.String, int)"), new Operation("void update(org.apache.jcs.engine.behavior.ICacheElement)"), new Operation("void update(org.apache.jcs.engine.behavior.ICacheElement, long)")
    };
    /**
     * Hash of the remote interface, passed to every newCall.
     */
    private static final long interfaceHash = 4460653813080185383L;
    /**
     * These hold Class objects loaded lazily. Each is null until its first lookup, then reused by
     * later lookups in the initializer.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class cacheObserverClass;
    static Class stringClass;
    static Class cacheListenerClass;
    static Class cacheServiceClass;
    static Class serializableClass;
    static Class remoteCacheServiceClass;
    static Class cacheServiceAdminClass;
    static Class cacheElementClass;

    // Uses the method-based invoke protocol when RemoteRef offers invoke(Remote, Method, Object[], long)
    static 
    {
        try
        {
            // Probes RemoteRef for the four-argument invoke. If it is absent, getMethod throws
            // NoSuchMethodException and control jumps to the handler, leaving every Method field
            // null.
            Class cls = remoteRefClass != null ? remoteRefClass : (remoteRefClass = loadClass("java.rmi.server.RemoteRef"));
            cls.getMethod("invoke", new Class[] {
                remoteClass != null ? remoteClass : (remoteClass = loadClass("java.rmi.Remote")),
                methodClass != null ? methodClass : (methodClass = loadClass("java.lang.reflect.Method")),
                objectArrayClass != null ? objectArrayClass : (objectArrayClass = loadClass("[Ljava.lang.Object;")),
                Long.TYPE
            });
            // The flag is set before the Method lookups. If any later getMethod fails, the handler
            // resets it to false, so the flag stays true only when every lookup succeeds.
            useNewInvoke = true;
            // Each Method is looked up on the interface that declares it. The listener methods
            // come from ICacheObserver.
            cls = cacheObserverClass != null ? cacheObserverClass : (cacheObserverClass = loadClass("org.apache.jcs.engine.behavior.ICacheObserver"));
            methodAddCacheListener0 = cls.getMethod("addCacheListener", new Class[] {
                stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")),
                cacheListenerClass != null ? cacheListenerClass : (cacheListenerClass = loadClass("org.apache.jcs.engine.behavior.ICacheListener"))
            });
            cls = cacheObserverClass != null ? cacheObserverClass : (cacheObserverClass = loadClass("org.apache.jcs.engine.behavior.ICacheObserver"));
            methodAddCacheListener1 = cls.getMethod("addCacheListener", new Class[] {
                cacheListenerClass != null ? cacheListenerClass : (cacheListenerClass = loadClass("org.apache.jcs.engine.behavior.ICacheListener"))
            });
            // The ICacheService lookups cover dispose, release, and the get, remove, removeAll and
            // update overloads that take no requesterId.
            cls = cacheServiceClass != null ? cacheServiceClass : (cacheServiceClass = loadClass("org.apache.jcs.engine.behavior.ICacheService"));
            methodDispose2 = cls.getMethod("dispose", new Class[] {
                stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))
            });
            cls = cacheServiceClass != null ? cacheServiceClass : (cacheServiceClass = loadClass("org.apache.jcs.engine.behavior.ICacheService"));
            methodGet3 = cls.getMethod("get", new Class[] {
                stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")),
                serializableClass != null ? serializableClass : (serializableClass = loadClass("java.io.Serializable"))
            });
            // The overloads with a requesterId, plus getGroupKeys, are looked up on
            // IRemoteCacheService.
            cls = remoteCacheServiceClass != null ? remoteCacheServiceClass : (remoteCacheServiceClass = loadClass("org.apache.jcs.auxiliary.remote.behavior.IRemoteCacheService"));
            methodGet4 = cls.getMethod("get", new Class[] {
                stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")),
                serializableClass != null ? serializableClass : (serializableClass = loadClass("java.io.Serializable")),
                Long.TYPE
            });
            cls = remoteCacheServiceClass != null ? remoteCacheServiceClass : (remoteCacheServiceClass = loadClass("org.apache.jcs.auxiliary.remote.behavior.IRemoteCacheService"));
            // The same String class is supplied twice, once for each String parameter.
            methodGetGroupKeys5 = cls.getMethod("getGroupKeys", new Class[] {
                stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")),
                stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))
            });
            // getStats and both shutdown forms come from ICacheServiceAdmin. An empty Class array
            // matches a method with no parameters.
            cls = cacheServiceAdminClass != null ? cacheServiceAdminClass : (cacheServiceAdminClass = loadClass("org.apache.jcs.engine.behavior.ICacheServiceAdmin"));
            methodGetStats6 = cls.getMethod("getStats", new Class[0]);
            cls = cacheServiceClass != null ? cacheServiceClass : (cacheServiceClass = loadClass("org.apache.jcs.engine.behavior.ICacheService"));
            methodRelease7 = cls.getMethod("release", new Class[0]);
            cls = cacheServiceClass != null ? cacheServiceClass : (cacheServiceClass = loadClass("org.apache.jcs.engine.behavior.ICacheService"));
            methodRemove8 = cls.getMethod("remove", new Class[] {
                stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")),
                serializableClass != null ? serializableClass : (serializableClass = loadClass("java.io.Serializable"))
            });
            cls = remoteCacheServiceClass != null ? remoteCacheServiceClass : (remoteCacheServiceClass = loadClass("org.apache.jcs.auxiliary.remote.behavior.IRemoteCacheService"));
            methodRemove9 = cls.getMethod("remove", new Class[] {
                stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")),
                serializableClass != null ? serializableClass : (serializableClass = loadClass("java.io.Serializable")),
                Long.TYPE
            });
            cls = cacheServiceClass != null ? cacheServiceClass : (cacheServiceClass = loadClass("org.apache.jcs.engine.behavior.ICacheService"));
            methodRemoveAll10 = cls.getMethod("removeAll", new Class[] {
                stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))
            });
            cls = remoteCacheServiceClass != null ? remoteCacheServiceClass : (remoteCacheServiceClass = loadClass("org.apache.jcs.auxiliary.remote.behavior.IRemoteCacheService"));
            methodRemoveAll11 = cls.getMethod("removeAll", new Class[] {
                stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")),
                Long.TYPE
            });
            cls = cacheObserverClass != null ? cacheObserverClass : (cacheObserverClass = loadClass("org.apache.jcs.engine.behavior.ICacheObserver"));
            methodRemoveCacheListener12 = cls.getMethod("removeCacheListener", new Class[] {
                stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")),
                cacheListenerClass != null ? cacheListenerClass : (cacheListenerClass = loadClass("org.apache.jcs.engine.behavior.ICacheListener"))
            });
            cls = cacheObserverClass != null ? cacheObserverClass : (cacheObserverClass = loadClass("org.apache.jcs.engine.behavior.ICacheObserver"));
            methodRemoveCacheListener13 = cls.getMethod("removeCacheListener", new Class[] {
                cacheListenerClass != null ? cacheListenerClass : (cacheListenerClass = loadClass("org.apache.jcs.engine.behavior.ICacheListener"))
            });
            cls = cacheServiceAdminClass != null ? cacheServiceAdminClass : (cacheServiceAdminClass = loadClass("org.apache.jcs.engine.behavior.ICacheServiceAdmin"));
            methodShutdown14 = cls.getMethod("shutdown", new Class[0]);
            cls = cacheServiceAdminClass != null ? cacheServiceAdminClass : (cacheServiceAdminClass = loadClass("org.apache.jcs.engine.behavior.ICacheServiceAdmin"));
            // Integer.TYPE matches the primitive int port parameter, not the boxed Integer.
            methodShutdown15 = cls.getMethod("shutdown", new Class[] {
                stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")),
                Integer.TYPE
            });
            cls = cacheServiceClass != null ? cacheServiceClass : (cacheServiceClass = loadClass("org.apache.jcs.engine.behavior.ICacheService"));
            methodUpdate16 = cls.getMethod("update", new Class[] {
                cacheElementClass != null ? cacheElementClass : (cacheElementClass = loadClass("org.apache.jcs.engine.behavior.ICacheElement"))
            });
            cls = remoteCacheServiceClass != null ? remoteCacheServiceClass : (remoteCacheServiceClass = loadClass("org.apache.jcs.auxiliary.remote.behavior.IRemoteCacheService"));
            methodUpdate17 = cls.getMethod("update", new Class[] {
                cacheElementClass != null ? cacheElementClass : (cacheElementClass = loadClass("org.apache.jcs.engine.behavior.ICacheElement")),
                Long.TYPE
            });
        }
        catch(NoSuchMethodException ex)
        {
            // Falls back to the stream protocol. Any Method fields already filled stay set but go
            // unused, because every method checks the flag first.
            useNewInvoke = false;
        }
    }

}
