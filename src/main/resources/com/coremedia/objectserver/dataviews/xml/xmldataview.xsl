<?xml version="1.0" encoding="UTF-8"?>
<!--
  Interprets a data view template for XmlDataView, with the source bean and the factory as the
  parameters "source" and "factory". The template is copied as it is, except that each element

    <dv:property name="p"/>  or  <dv:property name="p" dataView="v"/>

  in the namespace bound to the prefix dv below stands for property p of the source bean, as
  XmlDataViewFactory.property gives it: with a data view, the data views v of the value (or of each
  element of a collection value) nest in its place; without one, a markup value gives its nodes and
  any other value its text. Namespace declarations that the template's own names do not need
  are dropped.
  The nodes come back from the Java call typed as Object, which an interpreting processor such as
  Xalan's copies as nodes (the JDK's compiling processor would copy their text form).
-->
<xsl:stylesheet version="1.0"
                xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:dv="http://www.coremedia.com/2004/objectserver/xmldataview"
                xmlns:factory="xalan://com.coremedia.objectserver.dataviews.xml.XmlDataViewFactory"
                exclude-result-prefixes="dv factory">
  <xsl:param name="source"/>
  <xsl:param name="factory"/>

  <xsl:template match="dv:property">
    <xsl:copy-of select="factory:property($factory, $source, string(@name), string(@dataView))"/>
  </xsl:template>

  <xsl:template match="*">
    <xsl:element name="{name()}" namespace="{namespace-uri()}">
      <xsl:apply-templates select="@*|node()"/>
    </xsl:element>
  </xsl:template>

  <xsl:template match="@*|text()|comment()|processing-instruction()">
    <xsl:copy/>
  </xsl:template>
</xsl:stylesheet>
