package org.apache.jcs.auxiliary.remote.behavior;

import java.rmi.Remote;

import org.apache.jcs.engine.behavior.ICacheObserver;

/**
 * The cache observer as RMI clients call it.
 */
public interface IRemoteCacheObserver
    extends Remote, ICacheObserver
{
}
