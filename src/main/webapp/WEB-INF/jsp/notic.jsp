<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>通知</title></head>
<body>
<h3>${param.view}</h3>
<table border="1">
<tr><td>ID</td><td>${notic.noticID}</td></tr>
<tr><td>主题</td><td>${notic.topic}</td></tr>
<tr><td>地点</td><td>${notic.place}</td></tr>
<tr><td>开始时间</td><td>${notic.beginTime}</td></tr>
<tr><td>结束时间</td><td>${notic.endTime}</td></tr>
<tr><td>来源</td><td>${notic.source}</td></tr>
<tr><td>内容</td><td>${notic.content}</td></tr>
<tr><td>通知人</td><td>${notic.noticPlannerID} ${notic.noticPlannerName}</td></tr>
<tr><td>执行人</td><td>${notic.executorID}</td></tr>
<tr><td>状态</td><td>${notic.status}</td></tr>
</table>
</body>
</html>
