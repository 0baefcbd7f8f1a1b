<%@ page session="false" contentType="text/html; charset=UTF-8" isELIgnored="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="os" uri="urn:objectserver:taglib-1.2" %>
<%-- The teaser view of an article, with the JSP 1.2 tags and JSTL 1.0, which evaluate the expressions themselves: its title, its rich text in the view "xhtml", and a link labelled with the parameter "more", if given. --%>
<div class="teaser" id="<os:id self="${self}"/>"><c:out value="${self.title}"/>
<os:include self="${self.text}" view="xhtml"/>
<c:if test="${more != null}"><a href="<os:link target="${self}"/>"><c:out value="${more}"/></a></c:if></div>
