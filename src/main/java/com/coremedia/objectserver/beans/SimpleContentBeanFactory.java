/*
 * Maps type names to ContentBeanDefinitions in a plain HashMap, and getDefinition is a direct
 * lookup that returns null for unknown types. A class registered through setImplementation is
 * wrapped in DefinitionByClass, which creates instances with the no-arg constructor and does no
 * further initialization.
 */
package com.coremedia.objectserver.beans;

import java.util.HashMap;

public class SimpleContentBeanFactory extends AbstractContentBeanFactory {
  class DefinitionByClass implements ContentBeanDefinition {
    Class implementation;

    public DefinitionByClass( Class implementation ) {
      this.implementation = implementation;
    }

    public ContentBeanFactory getContentBeanFactory() {
      return SimpleContentBeanFactory.this;
    }

    public AbstractContentBean instantiate() {
      try {
        return (AbstractContentBean) implementation.newInstance();
      } catch ( IllegalAccessException e ) {
        throw new RuntimeException( "Instantiating " + implementation, e );
      } catch ( InstantiationException e ) {
        throw new RuntimeException( "Instantiating " + implementation, e );
      }
    }

    public void init( AbstractContentBean bean ) {
    }
  }

  public SimpleContentBeanFactory() {
  }

  /**
   * The given map is stored as is, so later setImplementation calls write into the caller's map.
   */
  public SimpleContentBeanFactory( HashMap definitions ) {
    this.definitions = definitions;
  }

  public HashMap getDefinitions() {
    return definitions;
  }

  public void setDefinitions( HashMap definitions ) {
    this.definitions = definitions;
  }

  public void setImplementation( String typeName, ContentBeanDefinition definition ) {
    definitions.put( typeName, definition );
  }

  public void setImplementation( String typeName, Class implementation ) {
    // Rejects classes that are not ContentBean before wrapping them, so the error shows at
    // registration.
    if ( !ContentBean.class.isAssignableFrom( implementation ) ) {
      throw new IllegalArgumentException( "Does not implement ContentBean: " + implementation );
    }
    setImplementation( typeName, new DefinitionByClass( implementation ) );
  }

  protected ContentBeanDefinition getDefinition( String typeName ) {
    return (ContentBeanDefinition) definitions.get( typeName );
  }

  /**
   * Values must be ContentBeanDefinitions because getDefinition casts each one it returns.
   */
  HashMap definitions = new HashMap();

}
