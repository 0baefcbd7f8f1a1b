/*
 * Adds no members and behaves exactly like WebappResourceViewEngine.
 */
package com.coremedia.objectserver.web;

public class JspEngine extends WebappResourceViewEngine {

}
