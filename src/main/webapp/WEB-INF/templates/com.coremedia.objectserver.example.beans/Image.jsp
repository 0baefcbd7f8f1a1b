<%@ page session="false" contentType="text/html; charset=UTF-8" import="com.coremedia.objectserver.example.beans.Image, com.coremedia.objectserver.web.ViewUtils" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- The default view of an image: its caption and its picture, linked to the blob. --%>
<html>
<head><title><c:out value="${self.caption}"/></title></head>
<body>
<img src="<%= ViewUtils.getLinkFormatter(request).formatLink(((Image)request.getAttribute("self")).getData(), null, request, response, false) %>" alt="<c:out value="${self.caption}"/>"/>
</body>
</html>
