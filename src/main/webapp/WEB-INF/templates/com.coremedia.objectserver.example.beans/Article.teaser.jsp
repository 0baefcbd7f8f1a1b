<%@ page session="false" contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- The teaser view of an article: only its title. --%>
<div class="teaser"><c:out value="${self.title}"/></div>
