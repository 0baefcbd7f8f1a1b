/*
 * Receives target and view as already evaluated values and stores them directly in theTarget and
 * theView.
 */
package com.coremedia.objectserver.web.taglib;

public class LinkTag20 extends LinkSupport {
    public void setTarget(Object target) {
        this.theTarget = target;
    }

    public void setView(String view) {
        this.theView = view;
    }

}
