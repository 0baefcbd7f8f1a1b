package com.coremedia.objectserver.jmx;

/**
 * {@link NewMBeanServer} implemented as subclass of {@link com.coremedia.jmx.NewMBeanServer}.
 */
public class NewMBeanServer extends com.coremedia.jmx.NewMBeanServer
{
}
