<%@ page session="false" contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="os" uri="urn:objectserver:taglib" %>
<%-- The picture of an image, linked to its blob, with the parameter "alt" as its text. --%>
<img src="<os:link target="${self.data}"/>" alt="<c:out value="${alt}"/>"/>
