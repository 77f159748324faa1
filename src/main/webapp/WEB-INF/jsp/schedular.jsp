<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>日程安排</title></head>
<body>
<h3>${param.view}</h3>
<table border="1">
<tr><td>ID</td><td>${schedular.schedularID}</td></tr>
<tr><td>主题</td><td>${schedular.topic}</td></tr>
<tr><td>地点</td><td>${schedular.place}</td></tr>
<tr><td>开始时间</td><td>${schedular.beginTime}</td></tr>
<tr><td>结束时间</td><td>${schedular.endTime}</td></tr>
<tr><td>类型</td><td>${schedular.type}</td></tr>
<tr><td>重要性</td><td>${schedular.essentiality}</td></tr>
<tr><td>内容</td><td>${schedular.content}</td></tr>
<tr><td>安排人</td><td>${schedular.plannerID} ${schedular.plannerName} ${schedular.plannerRealName}</td></tr>
<tr><td>执行人</td><td>${schedular.executorID}</td></tr>
<tr><td>参与人</td><td>${schedular.partner}</td></tr>
<tr><td>状态</td><td>${schedular.status}</td></tr>
<tr><td>空闲 / 公务 / 公开</td><td>${schedular.isLeisure} / ${schedular.isPublicAffair} / ${schedular.isOpen}</td></tr>
<tr><td>提醒</td><td>${schedular.remindBeginTime} - ${schedular.remindEndTime}, ${schedular.interval} ${schedular.intervalType}</td></tr>
<tr><td>系统 / 邮件 / 短信</td><td>${schedular.isSys} / ${schedular.isEmail} / ${schedular.isMessage}</td></tr>
<tr><td>审批意见</td><td>${schedular.advice}</td></tr>
</table>
</body>
</html>
