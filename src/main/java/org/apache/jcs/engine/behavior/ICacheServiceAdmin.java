package org.apache.jcs.engine.behavior;

import java.io.IOException;

/**
 * Administers a cache service: its statistics and its shutdown.
 */
public interface ICacheServiceAdmin
{
    /**
     * @return readable statistics of the service
     */
    String getStats()
        throws IOException;

    /**
     * Stops the service.
     */
    void shutdown()
        throws IOException;

    /**
     * Stops the service bound in the RMI registry at host:port.
     */
    void shutdown( String host, int port )
        throws IOException;
}
