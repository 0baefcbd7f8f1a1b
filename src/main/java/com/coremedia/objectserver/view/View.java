package com.coremedia.objectserver.view;

/**
 * A view generates a representation of an <code>self</code> object for the default (HTML) or for any other
 * target media type.
 */
public interface View {
}
