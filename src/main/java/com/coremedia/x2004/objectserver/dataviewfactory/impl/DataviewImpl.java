/*
 * Gives typed access, under a lock, to one dataview XML element: an ordered list of child property
 * elements plus the name, appliesTo, baseClass and dataViewClass attributes. Every accessor locks
 * the store's monitor, checks that the object is still attached to its document, and then reads or
 * edits the XMLBeans store, so no values live in fields. String getters return plain text, and
 * x-getters return the live XmlString node. Setters create a missing attribute before writing, and
 * unset methods delete it.
 */
package com.coremedia.x2004.objectserver.dataviewfactory.impl;

import com.coremedia.x2004.objectserver.dataviewfactory.Dataview;
import com.coremedia.x2004.objectserver.dataviewfactory.Property;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DataviewImpl extends XmlComplexContentImpl implements Dataview
{
  private static final long serialVersionUID = 1L;

  /**
   * Property child elements are matched in the dataviewfactory namespace, while the four attribute
   * names below use the empty namespace, so a lookup with any other namespace finds nothing.
   */
  private static final QName PROPERTY$0 = new QName("http://www.coremedia.com/2004/objectserver/dataviewfactory", "property");
  private static final QName NAME$2 = new QName("", "name");
  private static final QName APPLIESTO$4 = new QName("", "appliesTo");
  private static final QName BASECLASS$6 = new QName("", "baseClass");
  private static final QName DATAVIEWCLASS$8 = new QName("", "dataViewClass");

  public DataviewImpl(SchemaType sType)
  {
    super(sType);
  }

  public Property[] getPropertyArray()
  {
    synchronized (monitor())
    {
      // Throws before the store is touched if this object has been detached from its document, for
      // example after its element was removed.
      check_orphaned();
      // The store fills the list in document order. The copied array is a fixed-length snapshot
      // whose entries are the live property elements, and it is empty rather than null when there
      // are no properties.
      List targetList = new ArrayList();
      get_store().find_all_element_users(PROPERTY$0, targetList);
      Property[] result = new Property[targetList.size()];
      targetList.toArray(result);
      return result;
    }
  }

  public Property getPropertyArray(int i)
  {
    synchronized (monitor())
    {
      check_orphaned();
      Property target = null;
      target = (Property)get_store().find_element_user(PROPERTY$0, i);
      // A null from the store means there is no i-th property, which is reported as
      // IndexOutOfBoundsException; with three properties, index 3 throws.
      if (target == null)
      {
        throw new IndexOutOfBoundsException();
      }
      return target;
    }
  }

  public int sizeOfPropertyArray()
  {
    synchronized (monitor())
    {
      check_orphaned();
      return get_store().count_elements(PROPERTY$0);
    }
  }

  public void setPropertyArray(Property[] propertyArray)
  {
    synchronized (monitor())
    {
      check_orphaned();
      // Brings the property elements into line with the given array one for one, adding or
      // removing elements so that the final count equals the array length.
      arraySetterHelper(propertyArray, PROPERTY$0);
    }
  }

  public void setPropertyArray(int i, Property property)
  {
    synchronized (monitor())
    {
      check_orphaned();
      Property target = null;
      // Only an existing position can be overwritten; use insertNewProperty or addNewProperty to
      // grow the list.
      target = (Property)get_store().find_element_user(PROPERTY$0, i);
      if (target == null)
      {
        throw new IndexOutOfBoundsException();
      }
      // Copies the given property's content into the element already at index i; the passed object
      // itself is not placed in the document.
      target.set(property);
    }
  }

  public Property insertNewProperty(int i)
  {
    synchronized (monitor())
    {
      check_orphaned();
      Property target = null;
      // Inserts an empty property before the current i-th one: with two properties, inserting at 0
      // puts the new element first and moves the old ones to indices 1 and 2.
      target = (Property)get_store().insert_element_user(PROPERTY$0, i);
      return target;
    }
  }

  public Property addNewProperty()
  {
    synchronized (monitor())
    {
      check_orphaned();
      Property target = null;
      // Appends an empty property after the last one and returns it, so the caller can fill in its
      // attributes and nested dataview.
      target = (Property)get_store().add_element_user(PROPERTY$0);
      return target;
    }
  }

  public void removeProperty(int i)
  {
    synchronized (monitor())
    {
      check_orphaned();
      // Later properties shift down by one, so removing index 0 of three moves the former indices
      // 1 and 2 to 0 and 1.
      get_store().remove_element(PROPERTY$0, i);
    }
  }

  public String getName()
  {
    synchronized (monitor())
    {
      check_orphaned();
      SimpleValue target = null;
      target = (SimpleValue)get_store().find_attribute_user(NAME$2);
      // A missing attribute yields null, which lets callers tell an absent name from an empty one.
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
      // Returns the live typed attribute node or null; writing through it changes the document
      // directly.
      target = (XmlString)get_store().find_attribute_user(NAME$2);
      return target;
    }
  }

  public boolean isSetName()
  {
    synchronized (monitor())
    {
      check_orphaned();
      return get_store().find_attribute_user(NAME$2) != null;
    }
  }

  public void setName(String name)
  {
    synchronized (monitor())
    {
      check_orphaned();
      SimpleValue target = null;
      target = (SimpleValue)get_store().find_attribute_user(NAME$2);
      // Find-or-create: the first call adds the attribute and later calls overwrite its text, so
      // repeated calls reuse one name attribute.
      if (target == null)
      {
        target = (SimpleValue)get_store().add_attribute_user(NAME$2);
      }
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
      // Copies the value of the given XmlString rather than attaching that object, using the same
      // find-or-create step as setName.
      target.set(name);
    }
  }

  public void unsetName()
  {
    synchronized (monitor())
    {
      check_orphaned();
      // Afterwards isSetName is false and getName returns null.
      get_store().remove_attribute(NAME$2);
    }
  }

  public String getAppliesTo()
  {
    synchronized (monitor())
    {
      check_orphaned();
      SimpleValue target = null;
      // Unlike name, appliesTo has no isSet or unset method in this class. Presence is therefore
      // tested by comparing this result with null, and the attribute cannot be removed here.
      target = (SimpleValue)get_store().find_attribute_user(APPLIESTO$4);
      if (target == null)
      {
        return null;
      }
      return target.getStringValue();
    }
  }

  public XmlString xgetAppliesTo()
  {
    synchronized (monitor())
    {
      check_orphaned();
      XmlString target = null;
      target = (XmlString)get_store().find_attribute_user(APPLIESTO$4);
      return target;
    }
  }

  public void setAppliesTo(String appliesTo)
  {
    synchronized (monitor())
    {
      check_orphaned();
      SimpleValue target = null;
      target = (SimpleValue)get_store().find_attribute_user(APPLIESTO$4);
      if (target == null)
      {
        // Creates the attribute on first write, as the name setter does.
        target = (SimpleValue)get_store().add_attribute_user(APPLIESTO$4);
      }
      target.setStringValue(appliesTo);
    }
  }

  public void xsetAppliesTo(XmlString appliesTo)
  {
    synchronized (monitor())
    {
      check_orphaned();
      XmlString target = null;
      target = (XmlString)get_store().find_attribute_user(APPLIESTO$4);
      if (target == null)
      {
        target = (XmlString)get_store().add_attribute_user(APPLIESTO$4);
      }
      target.set(appliesTo);
    }
  }

  public String getBaseClass()
  {
    synchronized (monitor())
    {
      check_orphaned();
      SimpleValue target = null;
      // Reads baseClass the same way as name: null when the attribute is absent, its text
      // otherwise.
      target = (SimpleValue)get_store().find_attribute_user(BASECLASS$6);
      if (target == null)
      {
        return null;
      }
      return target.getStringValue();
    }
  }

  public XmlString xgetBaseClass()
  {
    synchronized (monitor())
    {
      check_orphaned();
      XmlString target = null;
      target = (XmlString)get_store().find_attribute_user(BASECLASS$6);
      return target;
    }
  }

  public boolean isSetBaseClass()
  {
    synchronized (monitor())
    {
      check_orphaned();
      return get_store().find_attribute_user(BASECLASS$6) != null;
    }
  }

  public void setBaseClass(String baseClass)
  {
    synchronized (monitor())
    {
      check_orphaned();
      SimpleValue target = null;
      target = (SimpleValue)get_store().find_attribute_user(BASECLASS$6);
      if (target == null)
      {
        target = (SimpleValue)get_store().add_attribute_user(BASECLASS$6);
      }
      target.setStringValue(baseClass);
    }
  }

  public void xsetBaseClass(XmlString baseClass)
  {
    synchronized (monitor())
    {
      check_orphaned();
      XmlString target = null;
      target = (XmlString)get_store().find_attribute_user(BASECLASS$6);
      if (target == null)
      {
        target = (XmlString)get_store().add_attribute_user(BASECLASS$6);
      }
      target.set(baseClass);
    }
  }

  public void unsetBaseClass()
  {
    synchronized (monitor())
    {
      check_orphaned();
      // Deletes the attribute, so isSetBaseClass turns false and getBaseClass returns null.
      get_store().remove_attribute(BASECLASS$6);
    }
  }

  public String getDataViewClass()
  {
    synchronized (monitor())
    {
      check_orphaned();
      SimpleValue target = null;
      // dataViewClass follows the same absent-means-null rule as the other attributes.
      target = (SimpleValue)get_store().find_attribute_user(DATAVIEWCLASS$8);
      if (target == null)
      {
        return null;
      }
      return target.getStringValue();
    }
  }

  public XmlString xgetDataViewClass()
  {
    synchronized (monitor())
    {
      check_orphaned();
      XmlString target = null;
      target = (XmlString)get_store().find_attribute_user(DATAVIEWCLASS$8);
      return target;
    }
  }

  public boolean isSetDataViewClass()
  {
    synchronized (monitor())
    {
      check_orphaned();
      return get_store().find_attribute_user(DATAVIEWCLASS$8) != null;
    }
  }

  public void setDataViewClass(String dataViewClass)
  {
    synchronized (monitor())
    {
      check_orphaned();
      SimpleValue target = null;
      target = (SimpleValue)get_store().find_attribute_user(DATAVIEWCLASS$8);
      if (target == null)
      {
        target = (SimpleValue)get_store().add_attribute_user(DATAVIEWCLASS$8);
      }
      target.setStringValue(dataViewClass);
    }
  }

  public void xsetDataViewClass(XmlString dataViewClass)
  {
    synchronized (monitor())
    {
      check_orphaned();
      XmlString target = null;
      target = (XmlString)get_store().find_attribute_user(DATAVIEWCLASS$8);
      if (target == null)
      {
        target = (XmlString)get_store().add_attribute_user(DATAVIEWCLASS$8);
      }
      // Overwrites an existing dataViewClass node in place or creates it first, then copies the
      // given value into it.
      target.set(dataViewClass);
    }
  }

  public void unsetDataViewClass()
  {
    synchronized (monitor())
    {
      check_orphaned();
      // Removes dataViewClass entirely, after which getDataViewClass returns null.
      get_store().remove_attribute(DATAVIEWCLASS$8);
    }
  }
}
