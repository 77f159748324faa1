<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.Iterator,java.util.List,com.meltano.sysmgrcore.entity.User" %>
<html>
<head><title>本部门人员</title></head>
<body>
<form>
<input type="hidden" name="displayNameInput" value="${displayNameInput}"/>
<input type="hidden" name="displayValueInput" value="${displayValueInput}"/>
<%
    List allUser = (List) request.getAttribute("allUser");
    if (allUser != null)
    {
%>
<table border="1">
<%
        for (Iterator it = allUser.iterator(); it.hasNext();)
        {
            User user = (User) it.next();
%>
<tr><td><%= user.getUserId() %></td><td><%= user.getUserRealname() %></td></tr>
<%
        }
%>
</table>
<%
    }
%>
</form>
</body>
</html>
