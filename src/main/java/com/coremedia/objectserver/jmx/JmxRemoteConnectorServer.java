package com.coremedia.objectserver.jmx;

/**
 * {@link JmxRemoteConnectorServer} implemented as subclass of {@link com.coremedia.jmx.JmxRemoteConnectorServer}.
 */
public class JmxRemoteConnectorServer extends com.coremedia.jmx.JmxRemoteConnectorServer
{
}
