/*
 * Represents the associationType attribute value as an XMLBeans string enumeration. Both
 * constructors hand the schema type to the enumeration holder base, and the public one always
 * passes false.
 */
package com.coremedia.x2004.objectserver.dataviewfactory.impl;

import com.coremedia.x2004.objectserver.dataviewfactory.AssociationType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class AssociationTypeImpl extends JavaStringEnumerationHolderEx implements AssociationType
{
  private static final long serialVersionUID = 1L;

  public AssociationTypeImpl(SchemaType sType)
  {
    super(sType, false);
  }

  protected AssociationTypeImpl(SchemaType sType, boolean b)
  {
    super(sType, b);
  }
}
