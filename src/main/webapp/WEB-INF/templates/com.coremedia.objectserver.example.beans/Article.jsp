<%@ page session="false" contentType="text/html; charset=UTF-8" import="com.coremedia.objectserver.example.beans.Article, com.coremedia.objectserver.web.ViewUtils" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- The default view of an article: ${self} is the article, the other model entries are the query parameters. --%>
<html>
<head><title><c:out value="${self.title}"/></title></head>
<body>
<h1><c:out value="${self.title}"/></h1>
<p>Rank ${self.rank}</p>
<c:if test="${not empty highlight}"><p><strong><c:out value="${highlight}"/></strong></p></c:if>
<div><% ViewUtils.render(((Article)request.getAttribute("self")).getText(), null, pageContext); %></div>
<h2>Related</h2>
<ul>
<c:forEach items="${self.related}" var="related"><li><c:out value="${related.title}"/></li>
</c:forEach>
</ul>
<c:forEach items="${self.pictures}" var="picture"><p><c:out value="${picture.caption}"/></p>
</c:forEach>
</body>
</html>
