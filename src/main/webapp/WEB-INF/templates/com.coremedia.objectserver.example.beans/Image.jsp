<%@ page session="false" contentType="text/html; charset=UTF-8" isELIgnored="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="os" uri="urn:objectserver:taglib-1.2" %>
<%-- The default view of an image, with the JSP 1.2 tags and JSTL 1.0: its picture in the view "thumbnail", and its blob by bean id and property. --%>
<html>
<head><title><c:out value="${self.caption}"/></title></head>
<body>
<os:include self="${self}" view="thumbnail"><os:param name="alt" value="${self.caption}"/></os:include>
<os:id self="${self}" var="id"/>
<p><a href="<c:url value="/servlet/property/${id}/data"/>">Download</a></p>
</body>
</html>
