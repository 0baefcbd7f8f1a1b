package com.coremedia.objectserver.util;

import com.coremedia.springframework.beans.RequiredPropertyNotSetException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.springframework.beans.factory.InitializingBean;

/**
 * Implementation of a bean customizer that wraps a customized bean
 * by passing it to a given wrapper object and returning that wrapper
 * in place of the customized bean.<br>
 */
public class BeanWrappingBeanCustomizer extends com.coremedia.objectserver.util.BeanCustomizer implements InitializingBean {


  /**
   * The same wrapper instance is returned for every customized bean, and each call replaces its
   * delegate.
   */
  private Object wrapper;
  
  /**
   * The setter method to set the given customized object on the wrapper.
   * The default name of the setter method is "setDelegate".
   */
  private String wrapMethod = "setDelegate";

  /**
   * The setter-method to call.
   */
  private Method method;
  
  /**
   * The objects type to be set on the wrapper.
   */
  private Class targetType;

  public Object getWrapper() {
    return wrapper;
  }

  public void setWrapper(Object wrapperBean) {
    this.wrapper = wrapperBean;
  }

  public Class getTargetType() {
    return targetType;
  }

  public void setTargetType(Class targetType) {
    this.targetType = targetType;
  }

  public void setWrapMethod(String wrapMethod) {
    this.wrapMethod = wrapMethod;
  }

  protected Object customizedBean(Object bean) {
    try {
      // Checked reflection exceptions are rethrown unchecked so that they fail bean creation in
      // the context.
      return internalCustomizedBean(bean);
    } catch (Exception ex) {
      // ensure that exception is passed to application context
      throw new RuntimeException(ex);
    }
  }
  
  private Object internalCustomizedBean(Object bean) throws IllegalAccessException, InvocationTargetException {
    // The setter's return value is ignored, and the wrapper itself is returned.
    method.invoke(wrapper, new Object[]{bean});
    return wrapper;
  }
  

  public void afterPropertiesSet() throws Exception {
    RequiredPropertyNotSetException.ifNull("wrapper", wrapper);
    RequiredPropertyNotSetException.ifNull("customizedBeanName", getCustomizedBeanName());
    super.afterPropertiesSet();
    
    // now resolve method to call
    Class wrapType = wrapper.getClass();
    // Looks up a public method by its exact parameter type, so targetType must equal the declared
    // parameter type, not a subtype.
    method = wrapType.getMethod(this.wrapMethod, new Class[] { targetType });
    if (method == null) {
      throw new IllegalStateException(wrapMethod + "(" + targetType + ") not defined for " + wrapType);
    }
  }
}
