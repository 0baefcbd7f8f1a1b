package com.coremedia.objectserver.blob;

import com.coremedia.cap.common.Blob;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.MimeType;

import org.springframework.beans.BeanWrapperImpl;

/**
 * The blob held by a property of a bean. It reads the property each time the blob is used, and is
 * linked by bean id and property name (BeanPropertyBlobLinkScheme).
 */
public class BeanPropertyBlob implements Blob {
  private Object bean;
  private String property;

  public BeanPropertyBlob(Object bean, String property) {
    this.bean = bean;
    this.property = property;
  }

  public Object getBean() {
    return bean;
  }

  public void setBean(Object bean) {
    this.bean = bean;
  }

  public String getProperty() {
    return property;
  }

  public void setProperty(String property) {
    this.property = property;
  }

  /**
   * The blob value of the bean's property.
   */
  protected Blob getBlob() {
    return (Blob)new BeanWrapperImpl(bean).getPropertyValue(property);
  }

  // --- Blob ----------------------------------------------------------------

  public MimeType getContentType() {
    return getBlob().getContentType();
  }

  public int getSize() {
    return getBlob().getSize();
  }

  public void writeOn(OutputStream out) throws IOException {
    getBlob().writeOn(out);
  }

  public byte[] asBytes() {
    return getBlob().asBytes();
  }

  public InputStream getInputStream() {
    return getBlob().getInputStream();
  }

  public String toString() {
    return "BeanPropertyBlob[" + bean + "#" + property + "]";
  }
}
