<%@ page session="false" contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="os" uri="urn:objectserver:taglib" %>
<%-- The default view of an article, with the JSP 2.0 tags: ${self} is the article, the other model entries are the query parameters. --%>
<html>
<head><title><c:out value="${self.title}"/></title></head>
<body id="<os:id self="${self}"/>">
<h1><c:out value="${self.title}"/></h1>
<p>Rank ${self.rank}</p>
<c:if test="${not empty highlight}"><p><strong><c:out value="${highlight}"/></strong></p></c:if>
<div><os:include self="${self.text}"/></div>
<h2>Related</h2>
<ul>
<c:forEach items="${self.related}" var="related"><li><os:include self="${related}" view="teaser"><os:param name="more" value="Read more"/></os:include></li>
</c:forEach>
</ul>
<c:forEach items="${self.pictures}" var="picture"><p><a href="<os:link target="${picture}"><os:param name="from" value="${self}"/></os:link>"><c:out value="${picture.caption}"/></a></p>
</c:forEach>
</body>
</html>
