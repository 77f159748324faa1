<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>日程安排</title></head>
<body>
<h3>${param.list}</h3>
<p>完成。</p>
</body>
</html>
