/*
 * Takes value as an already evaluated object and stores it directly in theValue.
 */
package com.coremedia.objectserver.web.taglib;

public class ParamTag20 extends ParamSupport {
    public void setValue(Object value) {
        theValue = value;
    }
}
