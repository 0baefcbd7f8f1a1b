/*
 * On each ContextRefreshedEvent, scans the Spring bean factory for definitions named "<own bean
 * name>:<type name>" and turns each suitable one into a ContentBeanDefinitionImpl. Each such
 * definition holds the implementation class and one setter Injection per property, with its value
 * resolved once at build time. getDefinition serves these prepared definitions and falls back to
 * the superclass's per-call Spring lookup for anything else. Instantiating a prepared definition
 * calls the no-arg constructor, runs every injection, then the aware callbacks and
 * afterPropertiesSet. The bean factory must be both a ConfigurableListableBeanFactory and an
 * AbstractBeanFactory, and the one converter is shared by all value conversions.
 */
package com.coremedia.objectserver.beans;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.FatalBeanException;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.PropertyValue;
import org.springframework.beans.PropertyValues;
import org.springframework.beans.SimpleTypeConverter;
import org.springframework.beans.TypeConverter;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.BeanInitializationException;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.BeanDefinitionHolder;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.RuntimeBeanReference;
import org.springframework.beans.factory.config.TypedStringValue;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.AbstractBeanFactory;
import org.springframework.beans.factory.support.ChildBeanDefinition;
import org.springframework.beans.factory.support.GenericBeanDefinition;
import org.springframework.beans.propertyeditors.StringArrayPropertyEditor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.core.io.ResourceLoader;
import org.springframework.util.ClassUtils;
import org.springframework.util.StringUtils;

/**
 * Use all definitions of a SpringContentBeanFactory to create a set of prepared definitions for
 * all beans. This way, Spring overhead during Bean creation is avoided.
 *
 * The constraints given by this procedure are that all ContentBean sub-beans are singletons
 * that are initialized during ContentBeanFactory bean construction time. The initialization
 * mechanism is limited to property injection, the ApplicationContextAware, BeanFactoryAware,
 * ResourceLoaderAware and BeanNameAware callbacks and InitializingBean. This class uses
 * application {@link ContextRefreshedEvent application events} for the definition collection.
 *
 * Please beware that all Bean definitions will be shared by all ContentBean instances that
 * point to the same type name.
 */
public class PreparedSpringContentBeanFactory extends SpringContentBeanFactory
        implements ApplicationListener, ApplicationContextAware, ResourceLoaderAware {
  private static final Log LOG = LogFactory.getLog(PreparedSpringContentBeanFactory.class);
  /**
   * Assigned only by buildContentBeanDefinitions, which runs on every ContextRefreshedEvent and
   * replaces the map as a whole; null before the first one.
   */
  private Map<String, ContentBeanDefinition> definitions;
  private ResourceLoader resourceLoader;
  private ApplicationContext applicationContext;
  /**
   * Used for every TypedStringValue and collection conversion and handed to each reflective
   * BeanDefinitionValueResolver. afterPropertiesSet may register a String[] editor on it, which
   * then affects all later conversions.
   */
  private final SimpleTypeConverter converter = new SimpleTypeConverter();
  /**
   * Read only in afterPropertiesSet; when false, the converter keeps its default String[]
   * handling.
   */
  private boolean useStringArrayPropertyEditor;
  /**
   * Null means the StringArrayPropertyEditor default delimiter is used.
   */
  private String stringArrayDelimiter;

  public void setStringArrayDelimiter( String stringArrayDelimiter ) {
    this.stringArrayDelimiter = stringArrayDelimiter;
  }

  public void setUseStringArrayPropertyEditor( boolean useStringArrayPropertyEditor ) {
    this.useStringArrayPropertyEditor = useStringArrayPropertyEditor;
  }

  /**
   * Both checks are needed because getConfigurableListableBeanFactory and getAbstractBeanFactory
   * cast the stored factory without checking. Rejecting it here makes wiring fail instead of the
   * first refresh.
   */
  public void setBeanFactory( BeanFactory beanFactory ) throws BeansException {
    if (!(beanFactory instanceof ConfigurableListableBeanFactory)) {
      throw new IllegalArgumentException("Instance of " + ConfigurableListableBeanFactory.class.getName() + " required");
    }
    if (!(beanFactory instanceof AbstractBeanFactory)) {
      throw new IllegalArgumentException("Instance of " + AbstractBeanFactory.class.getName() + " required");
    }
    super.setBeanFactory(beanFactory);
  }

  public void setResourceLoader( ResourceLoader resourceLoader ) {
    this.resourceLoader = resourceLoader;
  }

  public void setApplicationContext( ApplicationContext applicationContext ) throws BeansException {
    this.applicationContext = applicationContext;
  }

  /**
   * Every refresh rebuilds the whole map, so the prepared definitions reflect the bean factory as
   * it is at that refresh. All other event types are ignored.
   */
  public void onApplicationEvent( ApplicationEvent event ) {
    if (event instanceof ContextRefreshedEvent) {
      buildContentBeanDefinitions();
    }
  }

  public String toString() {
    return getClass().getName() + "[name=" + getBeanName() + ']';
  }

  /**
   * Prepared definitions take priority. Types without one, and all types before the first refresh
   * event, fall back to the per-call Spring lookup of the superclass.
   */
  protected ContentBeanDefinition getDefinition( String typeName ) {
    ContentBeanDefinition def = definitions == null ? null : definitions.get(typeName);
    return def != null ? def : super.getDefinition(typeName);
  }

  /**
   * Example: with bean name "beans", the definition "beans:Article" is stored under key "Article".
   * Definitions that fail the suitability checks are left out, so those types keep using the
   * superclass lookup. The map is filled locally and assigned only at the end, so getDefinition
   * keeps using the previous map until then. Exceptions from createContentBeanDefinition stop the
   * whole build.
   */
  private void buildContentBeanDefinitions() {
    String prefix = getBeanName() + ':';
    Map<String, ContentBeanDefinition> definitions = new HashMap<String, ContentBeanDefinition>();
    String[] beanDefinitionNames = getConfigurableListableBeanFactory().getBeanDefinitionNames();
    for (String beanDefinitionName : beanDefinitionNames) {
      if (beanDefinitionName.startsWith(prefix)) {
        String typeName = beanDefinitionName.substring(prefix.length());
        ContentBeanDefinition contentBeanDefinition = createContentBeanDefinition(beanDefinitionName);
        if (contentBeanDefinition != null) {
          definitions.put(typeName, contentBeanDefinition);
        }
      }
    }
    if (getLogger().isInfoEnabled()) {
      getLogger().info("ContentBeanFactory \"" + getBeanName() + " Definitions: " + definitions);
    }
    this.definitions = Collections.unmodifiableMap(definitions);
  }

  /**
   * Being a singleton or abstract only triggers a warning; such definitions are still prepared.
   * Null is returned only for unsuitable definitions.
   */
  private ContentBeanDefinition createContentBeanDefinition( String beanName ) {
    AbstractBeanDefinition beanDefinition =
            (AbstractBeanDefinition) getConfigurableListableBeanFactory().getBeanDefinition(beanName);
    if (beanDefinition.isSingleton() && getLogger().isWarnEnabled()) {
      getLogger().warn("ContentBeanFactory \"" + this.beanName + ": " + "Bean '" + beanName + "' " +
              "is declared as singleton");
    }
    if (beanDefinition.isAbstract() && getLogger().isWarnEnabled()) {
      getLogger().warn("ContentBeanFactory \"" + this.beanName + ": " + "Bean '" + beanName + "' " +
              "is declared as abstract");
    }
    // Properties of the whole parent chain are merged in, so inherited values are injected too.
    PropertyValues propertyValues = collectPropertiesRecursively(beanDefinition, null);
    if (!isBeanSuitableForPreparedDefinition(beanName, beanDefinition, propertyValues)) {
      return null;
    }
    // The merged definition is used for the class name so that a child definition inherits its
    // parent's class.
    String implementationName = getConfigurableListableBeanFactory().getMergedBeanDefinition(beanName).getBeanClassName();
    Class implementation;
    try {
      implementation = ClassUtils.forName(implementationName);
    } catch (Exception e) {
      throw new RuntimeException("Error accessing class " + implementationName, e);
    }
    if (!AbstractContentBean.class.isAssignableFrom(implementation)) {
      throw new IllegalArgumentException(
              implementation.getName() + " is no " + AbstractContentBean.class.getName());
    }
    // One Injection per property, in the order of the property values. createInjection throws if
    // no setter accepts a value, and that aborts the build.
    Collection<Injection> injections = new ArrayList<Injection>();
    for (PropertyValue propertyValue : propertyValues.getPropertyValues()) {
      String methodName = createSetterName(propertyValue.getName());
      Injection injection = createInjection(implementation, methodName, propertyValue.getValue());
      injections.add(injection);
    }
    return new ContentBeanDefinitionImpl(beanName, implementation, injections);
  }

  /**
   * Check to make sure all referenced beans (if any) are singletons so that we can inject
   * the definitions
   *
   * @param beanName     bean name
   * @param definition   bean definition
   * @param propertyValues A PropertyValues object: Bean properties.
   * @return true, if all ref'd beans are singletons
   */
  private boolean isBeanSuitableForPreparedDefinition( String beanName,
                                                       BeanDefinition definition,
                                                       PropertyValues propertyValues ) {
    // instantiate only calls the no-arg constructor and never consults a factory, so constructor
    // arguments, factory beans and factory methods cannot be reproduced.
    if (!definition.getConstructorArgumentValues().isEmpty()) {
      if (getLogger().isWarnEnabled()) {
        getLogger().warn("Bean '" + beanName + "' is not suitable for prepared handling " +
                "because it requires constructor arguments.");
      }
      return false;
    }
    if (definition.getFactoryBeanName() != null) {
      if (getLogger().isWarnEnabled()) {
        getLogger().warn("Bean '" + beanName + "' is not suitable for prepared handling " +
                "because it uses a factory bean.");
      }
      return false;
    }
    if (definition.getFactoryMethodName() != null) {
      if (getLogger().isWarnEnabled()) {
        getLogger().warn("Bean '" + beanName + "' is not suitable for prepared handling " +
                "because it uses a factory method.");
      }
      return false;
    }
    for (PropertyValue val : propertyValues.getPropertyValues()) {
      if (!isValueSuitableForPreparedDefinition(beanName, val.getValue())) {
        return false;
      }
    }
    return true;
  }

  /**
   * Accepts references and nested definitions only when they are singletons, because convert
   * resolves them once and shares the instance. Typed strings always pass. A collection passes
   * when every element passes, so an empty collection passes. Every other value type, including a
   * Map, is rejected.
   */
  private boolean isValueSuitableForPreparedDefinition( String beanName, Object value ) {
    if (value instanceof RuntimeBeanReference) {
      String propBeanName = ((RuntimeBeanReference) value).getBeanName();
      BeanDefinition beanDefinition =
              getConfigurableListableBeanFactory().getBeanDefinition(propBeanName);
      if (!beanDefinition.isSingleton()) {
        if (getLogger().isWarnEnabled()) {
          getLogger().warn("Bean '" + beanName + "' is not suitable for prepared handling " +
                  "because at least one property references a non-singleton bean.");
        }
        return false;
      }
    } else if (value instanceof BeanDefinitionHolder) {
      BeanDefinitionHolder beanDefinitionHolder = (BeanDefinitionHolder) value;
      if (!beanDefinitionHolder.getBeanDefinition().isSingleton()) {
        if (getLogger().isWarnEnabled()) {
          getLogger().warn("Bean '" + beanName + "' is not suitable for prepared handling " +
                  "because at least one property references a non-singleton bean.");
        }
        return false;
      }
    } else if (value instanceof TypedStringValue) {
      return true;
    } else if (value instanceof Collection) {
      Collection valueAsCollection = (Collection) value;
      for (Object o : valueAsCollection) {
        if (!isValueSuitableForPreparedDefinition(beanName, o)) {
          return false;
        }
      }
    } else {
      return false;
    }
    return true;
  }

  private Log getLogger() {
    return LOG;
  }

  /**
   * Collects all properties from a definition including all ancestors.
   *
   * @param beanDefinition bean definition to start with
   * @param result         recursion parameter, set null for external calls
   * @return collected property values
   */
  private PropertyValues collectPropertiesRecursively( BeanDefinition beanDefinition, MutablePropertyValues result ) {
    // The first call starts from the definition's own property values. Deeper calls only add names
    // not yet present, so the nearest definition wins. Example: child sets "title", parent sets
    // "title" and "size", so the result has the child's title and the parent's size.
    if (result == null) {
      result = beanDefinition.getPropertyValues();
    } else {
      PropertyValue[] propertyValues = beanDefinition.getPropertyValues().getPropertyValues();
      for (PropertyValue propertyValue : propertyValues) {
        if (!result.contains(propertyValue.getName())) {
          result.addPropertyValue(propertyValue);
        }
      }
    }
    // A ChildBeanDefinition is always followed to its parent; a GenericBeanDefinition only when
    // its parent name has text. The recursion ends at the first definition without a parent.
    if (beanDefinition instanceof ChildBeanDefinition) {
      BeanDefinition parent = getConfigurableListableBeanFactory().getBeanDefinition(
              beanDefinition.getParentName()
      );
      collectPropertiesRecursively(parent, result);
    } else if (beanDefinition instanceof GenericBeanDefinition && hasParent(beanDefinition)) {
      String parentName = beanDefinition.getParentName();
      BeanDefinition parent = getConfigurableListableBeanFactory().getBeanDefinition(parentName);
      collectPropertiesRecursively(parent, result);
    }
    return result;
  }

  private boolean hasParent( BeanDefinition beanDefinition ) {
    return StringUtils.hasText(beanDefinition.getParentName());
  }

  /**
   * Turns a property into its setter name.
   *
   * @param propertyName name of the property
   * @return name of the setter method
   */
  private static String createSetterName( String propertyName ) {
    // Example: "title" becomes "setTitle". An empty property name makes substring(0, 1) throw.
    return "set" + propertyName.substring(0, 1).toUpperCase() + propertyName.substring(1);
  }

  /**
   * Finds a method in the implementation class that matches the given setter name
   * and accepts the converted value, and wraps it into an Injection.
   *
   * @param implementation the implementation class
   * @param methodName name of the setter method
   * @param value value to set using the setter method
   * @return Injection instance
   * @throws IllegalArgumentException if no method is found
   */
  private Injection createInjection( Class implementation, String methodName, Object value )
          throws IllegalArgumentException {
    // getMethods returns only public methods, including inherited ones. Among one-argument methods
    // with the matching name, the first whose conversion yields a non-null value wins, and
    // Class.getMethods gives no order guarantee between overloads.
    Method[] methods = implementation.getMethods();
    for (Method method : methods) {
      if (!method.getName().equals(methodName) ||
              method.getParameterTypes().length != 1) {
        continue;
      }
      Class parameterType = method.getParameterTypes()[0];
      // A null conversion result moves on to the next overload rather than failing.
      Object converted = convert(implementation, methodName, parameterType, value);
      if (converted != null) {
        return new Injection(method, converted);
      }
    }
    throw new IllegalArgumentException(
            "No method '" + methodName + "('" + value.getClass() + "') found in " + implementation.getName());
  }

  /**
   * References and nested definitions become real bean instances through Spring's resolver. A
   * typed string is converted to the parameter type, for example "42" for an int setter becomes
   * Integer 42. A collection is converted element by element only when the setter takes an array
   * or a Collection. Anything else is returned unchanged.
   */
  private Object convert( Class implementation, String setterName, Class setterParameterType, Object source ) {
    Object result = source;
    if (result instanceof RuntimeBeanReference) {
      String beanName = ((RuntimeBeanReference) result).getBeanName();
      BeanDefinition beanDefinition = getConfigurableListableBeanFactory().getBeanDefinition(beanName);
      result = resolveValueIfNecessary(getAbstractBeanFactory(), beanName, beanDefinition, implementation.getName() +
              '#' + setterName, result);
    } else if (result instanceof BeanDefinitionHolder) {
      BeanDefinitionHolder beanDefinitionHolder = (BeanDefinitionHolder) result;
      result = resolveValueIfNecessary(getAbstractBeanFactory(), beanDefinitionHolder.getBeanName(),
              beanDefinitionHolder.getBeanDefinition(), implementation.getName() + '#' + setterName, result);
    } else if (result instanceof TypedStringValue) {
      TypedStringValue typedStringValue = (TypedStringValue) result;
      if (setterParameterType != null) {
        result = converter.convertIfNecessary(typedStringValue.getValue(), setterParameterType, null);
      } else {
        result = typedStringValue.getValue();
      }
    } else if (result instanceof Collection &&
            (setterParameterType.isArray() || Collection.class.isAssignableFrom(setterParameterType))) {
      // Collection setters get their elements resolved as plain objects.
      Class elementType = setterParameterType.isArray() ? setterParameterType.getComponentType() : Object.class;
      // Example: elements "a" and "b" for a String[] setter are each converted to String, then the
      // list is converted to a two-element String[].
      List<Object> list = new ArrayList<Object>();
      for (Object o : ((Collection) result)) {
        list.add(convert(implementation, setterName, elementType, o));
      }
      result = converter.convertIfNecessary(list, setterParameterType, null);
    }
    return result;
  }

  /**
   * A new resolver is built for each value, with the shared converter. Resolving a
   * RuntimeBeanReference fetches the bean from the factory at build time, so every content bean of
   * the type later receives that same instance. Any reflective or resolution failure becomes a
   * FatalBeanException.
   */
  private Object resolveValueIfNecessary( AbstractBeanFactory abstractBeanFactory,
                                          String beanName, BeanDefinition beanDefinition,
                                          String propertyName, Object value ) {
    // BeanDefinitionValueResolver is package-private in Spring, hence reflection
    try {
      Class<?> clazz = Class.forName("org.springframework.beans.factory.support.BeanDefinitionValueResolver");
      Constructor<?> constructor = clazz.getConstructor(AbstractBeanFactory.class, String.class, BeanDefinition.class, TypeConverter.class);
      constructor.setAccessible(true);
      Object instance = constructor.newInstance(abstractBeanFactory, beanName, beanDefinition, converter);
      Method method = clazz.getMethod("resolveValueIfNecessary", Object.class, Object.class);
      method.setAccessible(true);
      return method.invoke(instance, propertyName, value);

    } catch (Exception e) {
      throw new FatalBeanException("Error converting [" + value + "] into valid value for " + beanName + "#" + propertyName, e);
    }
  }

  private AbstractBeanFactory getAbstractBeanFactory() {
    return (AbstractBeanFactory) beanFactory;
  }

  private ConfigurableListableBeanFactory getConfigurableListableBeanFactory() {
    return (ConfigurableListableBeanFactory) beanFactory;
  }

  /**
   * Registers a StringArrayPropertyEditor at the converter if configured.
   *
   * @throws Exception Property resolving exception
   */
  public void afterPropertiesSet() throws Exception {
    // Registering here puts the editor in place before a refresh event builds definitions. With
    // it, a String[] setter accepts a delimited string, for example "a,b" becomes {"a", "b"} with
    // the default comma delimiter.
    if (useStringArrayPropertyEditor) {
      converter.registerCustomEditor(ClassUtils.forName("java.lang.String[]"),
              stringArrayDelimiter == null
                      ? new StringArrayPropertyEditor()
                      : new StringArrayPropertyEditor(stringArrayDelimiter)
      );
    }
    // Runs the superclass's checks that the bean factory and bean name are set.
    super.afterPropertiesSet();
  }

  /**
   * Pairs a setter with its pre-resolved argument. The same argument object is passed to every
   * target, so all content beans of a type share injected values.
   */
  private static class Injection {
    private final Method method;
    private final Object[] parameters;

    public Injection( Method method, Object parameter ) {
      this.method = method;
      this.parameters = new Object[]{parameter};
    }

    public void inject( Object target ) {
      try {
        method.invoke(target, parameters);
      } catch (Exception e) {
        throw new RuntimeException("Error invoking " + toString() + " on " + target);
      }
    }

    public String toString() {
      return "Injection[" + method.getName() + "(" + Arrays.asList(parameters) + ")]";
    }
  }

  /**
   * Capability flags are computed once from the implementation class. The collaborators themselves
   * are read from the outer factory's fields each time aware runs, so values set after
   * construction are still used. The warnings only reflect what was null when the definition was
   * built.
   */
  private class ContentBeanDefinitionImpl implements ContentBeanDefinition {
    private final Class implementation;
    private final Collection<Injection> injections;
    private final boolean resourceLoaderAware;
    private final boolean applicationContextAware;
    private final boolean beanFactoryAware;
    private final boolean initializing;
    private final String beanName;

    public ContentBeanDefinitionImpl( String beanName, Class implementation, Collection<Injection> injections ) {
      this.implementation = implementation;
      this.injections = Collections.unmodifiableCollection(injections);
      resourceLoaderAware = ResourceLoaderAware.class.isAssignableFrom(implementation);
      if (resourceLoaderAware && resourceLoader == null) {
        getLogger().warn("Can't inject ResourceLoader to instances of " + implementation.getName() +
                " since no ResourceLoader is available");
      }
      applicationContextAware = ApplicationContextAware.class.isAssignableFrom(implementation);
      if (applicationContextAware && applicationContext == null) {
        getLogger().warn("Can't inject ApplicationContext to instances of " + implementation.getName() +
                " since no ApplicationContext is available");
      }
      beanFactoryAware = BeanFactoryAware.class.isAssignableFrom(implementation);
      if (beanFactoryAware && beanFactory == null) {
        getLogger().warn("Can't inject BeanFactory to instances of " + implementation.getName() +
                " since no BeanFactory is available");
      }
      initializing = InitializingBean.class.isAssignableFrom(implementation);
      // This beanName shadows the factory's own and holds the definition name, such as
      // "beans:Article". Null marks a class that is not BeanNameAware.
      if (BeanNameAware.class.isAssignableFrom(implementation)) {
        this.beanName = beanName;
      } else {
        this.beanName = null;
      }
    }

    public ContentBeanFactory getContentBeanFactory() {
      // Reports the owner field inherited from SpringContentBeanFactory rather than necessarily
      // this factory.
      return owner;
    }

    /**
     * Needs an accessible no-arg constructor. Failures from construction, injection or the
     * callbacks are all wrapped in a RuntimeException.
     */
    public AbstractContentBean instantiate() {
      try {
        AbstractContentBean result = (AbstractContentBean) implementation.newInstance();
        init(result);
        return result;
      } catch (Exception e) {
        throw new RuntimeException("Error creating instance of " + implementation.getName(), e);
      }
    }

    /**
     * Properties are injected before the callbacks, so afterPropertiesSet sees them.
     */
    public void init( AbstractContentBean bean ) {
      inject(bean);
      aware(bean);
    }

    public String toString() {
      return getClass().getName() + "[implementation=" + implementation.getName() + ", injections=" + injections + "]";
    }

    private void inject( AbstractContentBean bean ) {
      for (Injection injection : injections) {
        injection.inject(bean);
      }
    }

    /**
     * Callbacks run in a fixed order: ApplicationContext, BeanFactory, ResourceLoader, bean name,
     * then afterPropertiesSet last, after all collaborators are set.
     */
    private void aware( AbstractContentBean bean ) {
      if (applicationContextAware) {
        ((ApplicationContextAware) bean).setApplicationContext(applicationContext);
      }
      if (beanFactoryAware) {
        ((BeanFactoryAware) bean).setBeanFactory(beanFactory);
      }
      if (resourceLoaderAware) {
        ((ResourceLoaderAware) bean).setResourceLoader(resourceLoader);
      }
      if (beanName != null) {
        ((BeanNameAware) bean).setBeanName(beanName);
      }
      if (initializing) {
        try {
          ((InitializingBean) bean).afterPropertiesSet();
        } catch (Exception e) {
          throw new BeanInitializationException(bean + "", e);
        }
      }
    }
  }

}
