package com.coremedia.objectserver.jmx;

/**
 * {@link MBeanPublisher} implemented as subclass of {@link com.coremedia.jmx.MBeanPublisher}.
 */
public class MBeanPublisher extends com.coremedia.jmx.MBeanPublisher
{
}
