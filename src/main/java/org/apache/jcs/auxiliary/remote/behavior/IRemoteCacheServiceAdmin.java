package org.apache.jcs.auxiliary.remote.behavior;

import java.rmi.Remote;

import org.apache.jcs.engine.behavior.ICacheServiceAdmin;

/**
 * The cache service's administration as RMI clients call it.
 */
public interface IRemoteCacheServiceAdmin
    extends Remote, ICacheServiceAdmin
{
}
