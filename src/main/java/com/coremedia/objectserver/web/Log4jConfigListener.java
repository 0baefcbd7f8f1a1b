package com.coremedia.objectserver.web;

/**
 * Delegates lifecycle events to the com.coremedia.logging.Log4jConfigListener.
 *
 * @see com.coremedia.logging.Log4jConfigListener
 */
public class Log4jConfigListener extends com.coremedia.logging.Log4jConfigListener {
}
