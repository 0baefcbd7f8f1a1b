/*
 * Receives self and view as already evaluated values and stores them in theSelf and theView.
 */
package com.coremedia.objectserver.web.taglib;

public class IncludeTag20 extends IncludeSupport {
    public void setSelf(Object self) {
        this.theSelf = self;
    }

    public void setView(String view) {
        this.theView = view;
    }
}
