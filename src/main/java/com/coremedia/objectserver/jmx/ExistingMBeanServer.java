package com.coremedia.objectserver.jmx;

/**
 * {@link ExistingMBeanServer} implemented as subclass of {@link com.coremedia.jmx.ExistingMBeanServer}.
 */
public class ExistingMBeanServer extends com.coremedia.jmx.ExistingMBeanServer
{
}
