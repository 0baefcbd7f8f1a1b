package com.coremedia.objectserver.web;

/**
 * Same as com.coremedia.logging.ServletContextAppender, available in this package.
 */
public class ServletContextAppender extends com.coremedia.logging.ServletContextAppender {
}
