/*
 * Wraps a whole dataviews XML document: the outer class reaches the root dataviews element, and
 * the nested class manages that root's ordered list of dataview children. Each method locks the
 * store monitor, checks that the object is still attached, and then works through the XMLBeans
 * store. A caller gets or adds the root first and then reads or edits its dataview entries by
 * index.
 */
package com.coremedia.x2004.objectserver.dataviewfactory.impl;

import com.coremedia.x2004.objectserver.dataviewfactory.Dataview;
import com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DataviewsDocumentImpl extends XmlComplexContentImpl implements DataviewsDocument
{
  private static final long serialVersionUID = 1L;

  /**
   * The root element name is namespace-qualified, so a root in another namespace is not found by
   * these accessors.
   */
  private static final QName DATAVIEWS$0 = new QName("http://www.coremedia.com/2004/objectserver/dataviewfactory", "dataviews");

  public DataviewsDocumentImpl(SchemaType sType)
  {
    super(sType);
  }

  public Dataviews getDataviews()
  {
    synchronized (monitor())
    {
      check_orphaned();
      Dataviews target = null;
      // Only the first matching root is consulted; a document without one yields null.
      target = (Dataviews)get_store().find_element_user(DATAVIEWS$0, 0);
      if (target == null)
      {
        return null;
      }
      return target;
    }
  }

  public void setDataviews(Dataviews dataviews)
  {
    synchronized (monitor())
    {
      check_orphaned();
      Dataviews target = null;
      // Reuses an existing root if there is one, otherwise creates it, then copies the given
      // content into it.
      target = (Dataviews)get_store().find_element_user(DATAVIEWS$0, 0);
      if (target == null)
      {
        target = (Dataviews)get_store().add_element_user(DATAVIEWS$0);
      }
      target.set(dataviews);
    }
  }

  public Dataviews addNewDataviews()
  {
    synchronized (monitor())
    {
      check_orphaned();
      Dataviews target = null;
      // Appends a root without checking for an existing one, unlike setDataviews.
      target = (Dataviews)get_store().add_element_user(DATAVIEWS$0);
      return target;
    }
  }

  public static class DataviewsImpl extends XmlComplexContentImpl implements Dataviews
  {
    private static final long serialVersionUID = 1L;

    private static final QName DATAVIEW$0 = new QName("http://www.coremedia.com/2004/objectserver/dataviewfactory", "dataview");

    public DataviewsImpl(SchemaType sType)
    {
      super(sType);
    }

    public Dataview[] getDataviewArray()
    {
      synchronized (monitor())
      {
        check_orphaned();
        List targetList = new ArrayList();
        // Returns a snapshot array of the live dataview elements in document order, empty when
        // none exist.
        get_store().find_all_element_users(DATAVIEW$0, targetList);
        Dataview[] result = new Dataview[targetList.size()];
        targetList.toArray(result);
        return result;
      }
    }

    public Dataview getDataviewArray(int i)
    {
      synchronized (monitor())
      {
        check_orphaned();
        Dataview target = null;
        // A missing i-th dataview yields IndexOutOfBoundsException; with one dataview, only index
        // 0 is valid.
        target = (Dataview)get_store().find_element_user(DATAVIEW$0, i);
        if (target == null)
        {
          throw new IndexOutOfBoundsException();
        }
        return target;
      }
    }

    public int sizeOfDataviewArray()
    {
      synchronized (monitor())
      {
        check_orphaned();
        return get_store().count_elements(DATAVIEW$0);
      }
    }

    public void setDataviewArray(Dataview[] dataviewArray)
    {
      synchronized (monitor())
      {
        check_orphaned();
        // Makes the dataview children match the array one for one, adding or removing elements as
        // needed.
        arraySetterHelper(dataviewArray, DATAVIEW$0);
      }
    }

    public void setDataviewArray(int i, Dataview dataview)
    {
      synchronized (monitor())
      {
        check_orphaned();
        Dataview target = null;
        target = (Dataview)get_store().find_element_user(DATAVIEW$0, i);
        if (target == null)
        {
          throw new IndexOutOfBoundsException();
        }
        target.set(dataview);
      }
    }

    public Dataview insertNewDataview(int i)
    {
      synchronized (monitor())
      {
        check_orphaned();
        Dataview target = null;
        // Inserts an empty dataview before the current i-th entry, shifting it and later entries
        // up by one.
        target = (Dataview)get_store().insert_element_user(DATAVIEW$0, i);
        return target;
      }
    }

    public Dataview addNewDataview()
    {
      synchronized (monitor())
      {
        check_orphaned();
        Dataview target = null;
        target = (Dataview)get_store().add_element_user(DATAVIEW$0);
        return target;
      }
    }

    public void removeDataview(int i)
    {
      synchronized (monitor())
      {
        check_orphaned();
        // Later dataviews move down one index after removal.
        get_store().remove_element(DATAVIEW$0, i);
      }
    }
  }
}
