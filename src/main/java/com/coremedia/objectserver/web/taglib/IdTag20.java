/*
 * Takes self as an already evaluated object and stores it directly as theSelf.
 */
package com.coremedia.objectserver.web.taglib;

public class IdTag20 extends IdSupport {
    public void setSelf(Object self) {
        this.theSelf = self;
    }

}
