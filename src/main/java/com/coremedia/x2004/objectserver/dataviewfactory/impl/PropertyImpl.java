/*
 * Gives locked access, with an attachment check, to one property XML element. The element may nest
 * a full dataview element and carries name, associationType, dataview and declaredIn attributes. A
 * nested dataview can itself hold properties, so the two types form a recursive tree navigated
 * through getDataview and the dataview's property list. Reads return null for anything absent,
 * setters create a missing node before writing, and associationType is exchanged as an enumeration
 * constant rather than free text.
 */
package com.coremedia.x2004.objectserver.dataviewfactory.impl;

import com.coremedia.x2004.objectserver.dataviewfactory.AssociationType;
import com.coremedia.x2004.objectserver.dataviewfactory.Dataview;
import com.coremedia.x2004.objectserver.dataviewfactory.Property;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class PropertyImpl extends XmlComplexContentImpl implements Property
{
  private static final long serialVersionUID = 1L;

  /**
   * The nested dataview is a namespace-qualified child element, whereas DATAVIEW2$6 is an
   * unqualified attribute with the same local name. The Dataview2 accessors work on that
   * attribute, not on the element.
   */
  private static final QName DATAVIEW$0 = new QName("http://www.coremedia.com/2004/objectserver/dataviewfactory", "dataview");
  private static final QName NAME$2 = new QName("", "name");
  private static final QName ASSOCIATIONTYPE$4 = new QName("", "associationType");
  private static final QName DATAVIEW2$6 = new QName("", "dataview");
  private static final QName DECLAREDIN$8 = new QName("", "declaredIn");

  public PropertyImpl(SchemaType sType)
  {
    super(sType);
  }

  public Dataview getDataview()
  {
    synchronized (monitor())
    {
      check_orphaned();
      Dataview target = null;
      // Only the first nested dataview element is returned, or null when there is none.
      target = (Dataview)get_store().find_element_user(DATAVIEW$0, 0);
      if (target == null)
      {
        return null;
      }
      return target;
    }
  }

  public boolean isSetDataview()
  {
    synchronized (monitor())
    {
      check_orphaned();
      // Presence is decided by counting child elements, so it is true whenever at least one nested
      // dataview exists.
      return get_store().count_elements(DATAVIEW$0) != 0;
    }
  }

  public void setDataview(Dataview dataview)
  {
    synchronized (monitor())
    {
      check_orphaned();
      Dataview target = null;
      // Reuses the first nested dataview if present, otherwise appends one, then copies the
      // argument's content into it.
      target = (Dataview)get_store().find_element_user(DATAVIEW$0, 0);
      if (target == null)
      {
        target = (Dataview)get_store().add_element_user(DATAVIEW$0);
      }
      target.set(dataview);
    }
  }

  public Dataview addNewDataview()
  {
    synchronized (monitor())
    {
      check_orphaned();
      Dataview target = null;
      // Appends a new dataview element without looking for an existing one, whereas setDataview
      // reuses the first.
      target = (Dataview)get_store().add_element_user(DATAVIEW$0);
      return target;
    }
  }

  public void unsetDataview()
  {
    synchronized (monitor())
    {
      check_orphaned();
      // Removes only the first nested dataview element.
      get_store().remove_element(DATAVIEW$0, 0);
    }
  }

  public String getName()
  {
    synchronized (monitor())
    {
      check_orphaned();
      SimpleValue target = null;
      // An absent name yields null. This class has no isSet or unset for name, so presence is
      // checked against null and the attribute cannot be removed here.
      target = (SimpleValue)get_store().find_attribute_user(NAME$2);
      if (target == null)
      {
        return null;
      }
      return target.getStringValue();
    }
  }

  public XmlString xgetName()
  {
    synchronized (monitor())
    {
      check_orphaned();
      XmlString target = null;
      target = (XmlString)get_store().find_attribute_user(NAME$2);
      return target;
    }
  }

  public void setName(String name)
  {
    synchronized (monitor())
    {
      check_orphaned();
      SimpleValue target = null;
      target = (SimpleValue)get_store().find_attribute_user(NAME$2);
      if (target == null)
      {
        target = (SimpleValue)get_store().add_attribute_user(NAME$2);
      }
      // The first call adds the name attribute, and later calls overwrite its text.
      target.setStringValue(name);
    }
  }

  public void xsetName(XmlString name)
  {
    synchronized (monitor())
    {
      check_orphaned();
      XmlString target = null;
      target = (XmlString)get_store().find_attribute_user(NAME$2);
      if (target == null)
      {
        target = (XmlString)get_store().add_attribute_user(NAME$2);
      }
      // Copies the given node's value into the attribute rather than attaching the node itself.
      target.set(name);
    }
  }

  public AssociationType.Enum getAssociationType()
  {
    synchronized (monitor())
    {
      check_orphaned();
      SimpleValue target = null;
      target = (SimpleValue)get_store().find_attribute_user(ASSOCIATIONTYPE$4);
      if (target == null)
      {
        return null;
      }
      // The stored value comes back as the matching AssociationType.Enum constant through the
      // attribute's enumeration value, or as null when the attribute is missing.
      return (AssociationType.Enum)target.getEnumValue();
    }
  }

  public AssociationType xgetAssociationType()
  {
    synchronized (monitor())
    {
      check_orphaned();
      AssociationType target = null;
      // Returns the live attribute node typed as AssociationType, or null when absent.
      target = (AssociationType)get_store().find_attribute_user(ASSOCIATIONTYPE$4);
      return target;
    }
  }

  public boolean isSetAssociationType()
  {
    synchronized (monitor())
    {
      check_orphaned();
      return get_store().find_attribute_user(ASSOCIATIONTYPE$4) != null;
    }
  }

  public void setAssociationType(AssociationType.Enum associationType)
  {
    synchronized (monitor())
    {
      check_orphaned();
      SimpleValue target = null;
      target = (SimpleValue)get_store().find_attribute_user(ASSOCIATIONTYPE$4);
      if (target == null)
      {
        target = (SimpleValue)get_store().add_attribute_user(ASSOCIATIONTYPE$4);
      }
      // Writes the enumeration constant, creating the attribute first if absent.
      target.setEnumValue(associationType);
    }
  }

  public void xsetAssociationType(AssociationType associationType)
  {
    synchronized (monitor())
    {
      check_orphaned();
      AssociationType target = null;
      target = (AssociationType)get_store().find_attribute_user(ASSOCIATIONTYPE$4);
      if (target == null)
      {
        target = (AssociationType)get_store().add_attribute_user(ASSOCIATIONTYPE$4);
      }
      // Copies from another AssociationType node, using the same find-or-create step.
      target.set(associationType);
    }
  }

  public void unsetAssociationType()
  {
    synchronized (monitor())
    {
      check_orphaned();
      // Afterwards getAssociationType returns null and isSetAssociationType is false.
      get_store().remove_attribute(ASSOCIATIONTYPE$4);
    }
  }

  public String getDataview2()
  {
    synchronized (monitor())
    {
      check_orphaned();
      SimpleValue target = null;
      // Reads the text of the unqualified dataview attribute, not the nested dataview element;
      // null when the attribute is absent.
      target = (SimpleValue)get_store().find_attribute_user(DATAVIEW2$6);
      if (target == null)
      {
        return null;
      }
      return target.getStringValue();
    }
  }

  public XmlString xgetDataview2()
  {
    synchronized (monitor())
    {
      check_orphaned();
      XmlString target = null;
      target = (XmlString)get_store().find_attribute_user(DATAVIEW2$6);
      return target;
    }
  }

  public boolean isSetDataview2()
  {
    synchronized (monitor())
    {
      check_orphaned();
      return get_store().find_attribute_user(DATAVIEW2$6) != null;
    }
  }

  public void setDataview2(String dataview2)
  {
    synchronized (monitor())
    {
      check_orphaned();
      SimpleValue target = null;
      target = (SimpleValue)get_store().find_attribute_user(DATAVIEW2$6);
      if (target == null)
      {
        target = (SimpleValue)get_store().add_attribute_user(DATAVIEW2$6);
      }
      // Creates the dataview attribute if needed; this never touches the nested dataview element.
      target.setStringValue(dataview2);
    }
  }

  public void xsetDataview2(XmlString dataview2)
  {
    synchronized (monitor())
    {
      check_orphaned();
      XmlString target = null;
      target = (XmlString)get_store().find_attribute_user(DATAVIEW2$6);
      if (target == null)
      {
        target = (XmlString)get_store().add_attribute_user(DATAVIEW2$6);
      }
      target.set(dataview2);
    }
  }

  public void unsetDataview2()
  {
    synchronized (monitor())
    {
      check_orphaned();
      // Deletes only the attribute; any nested dataview element stays in place.
      get_store().remove_attribute(DATAVIEW2$6);
    }
  }

  public String getDeclaredIn()
  {
    synchronized (monitor())
    {
      check_orphaned();
      SimpleValue target = null;
      // declaredIn follows the same absent-means-null rule as the other string attributes.
      target = (SimpleValue)get_store().find_attribute_user(DECLAREDIN$8);
      if (target == null)
      {
        return null;
      }
      return target.getStringValue();
    }
  }

  public XmlString xgetDeclaredIn()
  {
    synchronized (monitor())
    {
      check_orphaned();
      XmlString target = null;
      target = (XmlString)get_store().find_attribute_user(DECLAREDIN$8);
      return target;
    }
  }

  public boolean isSetDeclaredIn()
  {
    synchronized (monitor())
    {
      check_orphaned();
      return get_store().find_attribute_user(DECLAREDIN$8) != null;
    }
  }

  public void setDeclaredIn(String declaredIn)
  {
    synchronized (monitor())
    {
      check_orphaned();
      SimpleValue target = null;
      target = (SimpleValue)get_store().find_attribute_user(DECLAREDIN$8);
      if (target == null)
      {
        target = (SimpleValue)get_store().add_attribute_user(DECLAREDIN$8);
      }
      // Adds declaredIn on first write and overwrites it afterwards.
      target.setStringValue(declaredIn);
    }
  }

  public void xsetDeclaredIn(XmlString declaredIn)
  {
    synchronized (monitor())
    {
      check_orphaned();
      XmlString target = null;
      target = (XmlString)get_store().find_attribute_user(DECLAREDIN$8);
      if (target == null)
      {
        target = (XmlString)get_store().add_attribute_user(DECLAREDIN$8);
      }
      target.set(declaredIn);
    }
  }

  public void unsetDeclaredIn()
  {
    synchronized (monitor())
    {
      check_orphaned();
      // Afterwards isSetDeclaredIn is false and getDeclaredIn returns null.
      get_store().remove_attribute(DECLAREDIN$8);
    }
  }
}
