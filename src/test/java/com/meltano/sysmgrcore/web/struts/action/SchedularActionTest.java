/*
 * Tests the schedule actions end to end: what each one forwards to, and the schedular,
 * schedular_remind and ratify_advice rows it leaves behind. The default request acts as user 1,
 * and a request whose getRemoteUser is stubbed to another login stands for a different user.
 * executorsAndTypes condenses every schedule with a given topic into executor, type and reminder
 * count. That lets one string assertion check how many rows an action created, in what order, and
 * with what.
 */
package com.meltano.sysmgrcore.web.struts.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.when;

import com.meltano.sysmgrcore.manager.db.DBUtil;
import com.meltano.sysmgrcore.web.struts.form.SchedularForm;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/**
 * Schedules.
 */
public class SchedularActionTest extends ActionTestSupport
{
    @Test
    public void addSchedularStoresEveryField() throws Exception
    {
        SchedularForm form = form("add");
        form.setExecutorID(2);
        form.setRequestID(3);
        form.setEssentiality("重要");
        form.setContent("内容");
        form.setIsLeisure(1);
        form.setIsPublicAffair(1);
        form.setStatus(1);
        form.setIsOpen(1);
        // form("add") supplies the place and times, while the planner (1), type 个人 and IS_HISTORY
        // 0 come from the action, since none of them is set here. The times read back with a
        // trailing ".0" because that is how the column's timestamp value prints.
        assertEquals("daySchedularList", execute("addSchedular", form, request(new String[0])));
        Map row = schedule("add");
        assertEquals("1 2 3 会议室 2026-12-20 09:00:00.0 2026-12-20 10:00:00.0 个人 重要 内容 1 1 1 0 1",
            row.get("PLANNER_ID") + " " + row.get("EXECUTOR_ID") + " " + row.get("REQUEST_ID") + " "
                + row.get("PLACE") + " " + row.get("BEGIN_TIME") + " " + row.get("END_TIME") + " " + row.get("TYPE")
                + " " + row.get("ESSENTIALITY") + " " + row.get("CONTENT") + " " + row.get("IS_LEISURE") + " "
                + row.get("IS_PUBLIC_AFFAIR") + " " + row.get("STATUS") + " " + row.get("IS_HISTORY") + " "
                + row.get("IS_OPEN"));
    }

    /**
     * Gives one "executor:type:reminders" entry per schedule with this topic, ordered by schedule
     * ID, so the order reflects the order of insertion. The left join counts reminders, so a
     * schedule without one shows 0 instead of disappearing.
     */
    private static String executorsAndTypes(String topic) throws Exception
    {
        List rows = DBUtil.query("select s.executor_id, s.type, count(r.remind_id) as reminds from schedular s"
            + " left join schedular_remind r on r.schedular_id = s.schedular_id where s.topic = ?"
            + " group by s.schedular_id order by s.schedular_id", new Object[] {topic});
        String text = "";
        for (int i = 0; i < rows.size(); i++)
        {
            Map row = (Map) rows.get(i);
            text += row.get("EXECUTOR_ID") + ":" + row.get("TYPE") + ":" + row.get("REMINDS") + " ";
        }
        return text.trim();
    }

    @Test
    public void addSchedularAndRemindAddsOneRowPerExecutorSkippingTheUsersOwnID() throws Exception
    {
        SchedularForm form = form("executors");
        form.setExecutors("1,2,3");
        form.setPartner("张三");
        assertEquals("daySchedularList", execute("addSchedularAndRemind", form, request(new String[0])));
        // The requesting user's own row comes first and is typed 个人, while every other executor
        // gets a row typed 他人预约. Each row has its own reminder.
        assertEquals("1:个人:1 2:他人预约:1 3:他人预约:1", executorsAndTypes("executors"));
        assertEquals("张三", schedule("executors").get("PARTNER"));

        form = form("executors own last");
        // The user's ID is listed last here, but the own row still has the lowest ID, so it is
        // inserted first. It also appears only once, since the user is not given a second row from
        // the list.
        form.setExecutors("3,1");
        execute("addSchedularAndRemind", form, request(new String[0]));
        assertEquals("1:个人:1 3:他人预约:1", executorsAndTypes("executors own last"));
    }

    @Test
    public void addSchedular1KeepsTheFormsExecutorForTheFirstRow() throws Exception
    {
        SchedularForm form = form("add1");
        form.setExecutorID(4);
        form.setExecutors("2");
        form.setDate1("2026-12-20");
        HttpServletRequest request = request(new String[0]);
        assertEquals("daySchedularList", execute("addSchedular1", form, request));
        // The first row goes to the form's executor (4) instead of the requesting user. The extra
        // executor then gets a 他人预约 row.
        assertEquals("4:个人:1 2:他人预约:1", executorsAndTypes("add1"));
        org.mockito.Mockito.verify(request).setAttribute("curDate1", "2026-12-20");
    }

    @Test
    public void viewsFillTheFormWithThePlannersNames() throws Exception
    {
        SchedularForm added = form("view");
        added.setPlannerID(2);
        execute("addSchedular", added, request(new String[0]));
        String id = id(schedule("view")) + "";
        // Each pair holds an action name and the forward expected from it. All four views load the
        // same stored schedule.
        String[][] views = {{"getSchedular", "schedularInfo"}, {"getRefuseSchedular", "reRequestArr"},
            {"getAuditingSchedular", "auditingSchedular"}, {"getArrangeSchedular", "arrangeSchedular"}};
        for (int i = 0; i < views.length; i++)
        {
            SchedularForm form = new SchedularForm();
            HttpServletRequest request = request(new String[] {"ID", id});
            assertEquals(views[i][1], execute(views[i][0], form, request));
            // The views fill the very form instance passed in and put that instance on the request
            // under "schedular".
            org.mockito.Mockito.verify(request).setAttribute("schedular", form);
            assertEquals("view 2026-12-20 09:00:00", form.getTopic() + " " + form.getBeginTime());
        }
        SchedularForm form = new SchedularForm();
        execute("getSchedular", form, request(new String[] {"ID", id}));
        // The planner's login and real name are looked up from user 2, the planner stored for this
        // schedule.
        assertEquals("2 zhangsan 张三", form.getPlannerID() + " " + form.getPlannerName() + " " + form.getPlannerRealName());
    }

    @Test
    public void remindViewsAddTheReminderAndPartner() throws Exception
    {
        SchedularForm added = form("remind view");
        added.setPartner("李四");
        added.setRemindBeginTime("2026-12-20 08:00:00");
        added.setIntervalType("MINUTE");
        added.setInterval(5);
        added.setIsEmail(1);
        execute("addSchedularAndRemind", added, request(new String[0]));
        String id = id(schedule("remind view")) + "";
        String[][] views = {{"getSchedularAndRemind", "schedularRemindInfo"},
            {"getModifySchedular", "modifySchedular"}, {"getResumeSchedular", "resumeSchedular"}};
        for (int i = 0; i < views.length; i++)
        {
            SchedularForm form = new SchedularForm();
            assertEquals(views[i][1], execute(views[i][0], form, request(new String[] {"ID", id})));
            // The reminder views also copy the reminder's begin time, interval, interval type and
            // e-mail flag from schedular_remind into the form.
            assertEquals("2026-12-20 08:00:00 5 MINUTE 1", form.getRemindBeginTime() + " " + form.getInterval() + " "
                + form.getIntervalType() + " " + form.getIsEmail());
        }
        SchedularForm form = new SchedularForm();
        execute("getSchedularAndRemind", form, request(new String[] {"ID", id}));
        // The planner name is user 1's login, since addSchedularAndRemind recorded the requester
        // as the planner.
        assertEquals("李四 admin", form.getPartner() + " " + form.getPlannerName());
    }

    @Test
    public void modifySchedularUpdatesTheRowAndItsReminder() throws Exception
    {
        execute("addSchedularAndRemind", form("modify"), request(new String[0]));
        int id = id(schedule("modify"));
        SchedularForm form = form("modified");
        form.setSchedularID(id);
        form.setPlace("二楼");
        form.setStatus(1);
        form.setIsMessage(1);
        // The path parameter picks the forward, and the join below checks that the schedule and
        // its reminder were both updated.
        assertEquals("allSchedular", execute("modifySchedular", form, request(new String[] {"path", "allSchedular"})));
        Map row = row("select * from schedular s join schedular_remind r on r.schedular_id = s.schedular_id"
            + " where s.schedular_id = ?", id);
        assertEquals("modified 二楼 1 1", row.get("TOPIC") + " " + row.get("PLACE") + " " + row.get("STATUS") + " "
            + row.get("IS_MESSAGE"));
    }

    @Test
    public void listForwardsFollowThePath() throws Exception
    {
        String[] paths = {"allSchedular", "arrangeSDList", "refuseArrangeSDList", "auditingSDList", "noPassList",
            "history", "query", "latest", "success", "overtime", "bookingSchedularList", "departmentSchedularList"};
        // Each known path forwards to itself. The form has no ID parameter, so no row is touched.
        for (int i = 0; i < paths.length; i++)
            assertEquals(paths[i], execute("deleteSchedular", form("x"), request(new String[] {"path", paths[i]})));
        // An unknown path falls back to daySchedularList.
        assertEquals("daySchedularList", execute("deleteSchedular", form("x"), request(new String[] {"path", "x"})));
        assertEquals("daySchedularList", execute("history", form("x"), request(new String[0])));
        // history always forwards to daySchedularList, even when a known path is given.
        assertEquals("daySchedularList", execute("history", form("x"),
            request(new String[] {"path", "refuseArrangeSDList"})));
    }

    @Test
    public void deleteSchedularRemovesEachIDWithItsReminder() throws Exception
    {
        execute("addSchedularAndRemind", form("delete"), request(new String[0]));
        execute("addSchedularAndRemind", form("delete"), request(new String[0]));
        List ids = DBUtil.query("select schedular_id from schedular where topic = 'delete'", new Object[0]);
        String param = id((Map) ids.get(0)) + "," + id((Map) ids.get(1));
        HttpServletRequest other = request(new String[] {"ID", param});
        when(other.getRemoteUser()).thenReturn("wangwu");
        // Another user's delete request for both IDs removes nothing, as the count of 2 shows.
        execute("deleteSchedular", form("x"), other);
        assertEquals(2, DBUtil.query("select * from schedular where topic = 'delete'", new Object[0]).size());
        assertEquals("history", execute("deleteSchedular", form("x"), request(new String[] {"ID", param, "path", "history"})));
        assertEquals(0, DBUtil.query("select * from schedular where topic = 'delete'", new Object[0]).size());
        // No schedular_remind row is left without its schedule, so deleting a schedule also
        // removes its reminder.
        assertEquals(0, DBUtil.query("select * from schedular_remind r where not exists"
            + " (select 1 from schedular s where s.schedular_id = r.schedular_id)", new Object[0]).size());
    }

    @Test
    public void historyAndResumeSchedular() throws Exception
    {
        execute("addSchedularAndRemind", form("history"), request(new String[0]));
        int id = id(schedule("history"));
        assertEquals("daySchedularList", execute("history", form("x"), request(new String[] {"ID", id + ""})));
        assertEquals(1, schedule("history").get("IS_HISTORY"));
        SchedularForm form = form("history");
        form.setSchedularID(id);
        // Resuming clears IS_HISTORY and forwards to the history list.
        assertEquals("history", execute("resumeSchedular", form, request(new String[0])));
        assertEquals(0, schedule("history").get("IS_HISTORY"));
    }

    @Test
    public void requestAndArrangeSetTheirStatus() throws Exception
    {
        execute("addSchedular", form("arrange"), request(new String[0]));
        int id = id(schedule("arrange"));
        SchedularForm form = form("arrange");
        form.setSchedularID(id);
        form.setPlannerID(3);
        form.setStatus(1);
        // Re-requesting stores the form's planner (3) and status (1). Arranging then sets status 2
        // and refusing the arrangement sets status 4.
        assertEquals("refuseArrangeSDList", execute("reRequestSchedular", form, request(new String[0])));
        assertEquals("3 1", schedule("arrange").get("PLANNER_ID") + " " + schedule("arrange").get("STATUS"));
        assertEquals("arrangeSDList", execute("arrangeSchedular", form, request(new String[0])));
        assertEquals(2, schedule("arrange").get("STATUS"));
        assertEquals("arrangeSDList", execute("refuseArr", form, request(new String[] {"ID", id + ""})));
        assertEquals(4, schedule("arrange").get("STATUS"));

        form = form("arrange other");
        form.setExecutors("1,2,3");
        assertEquals("daySchedularList", execute("arrangeOtherSchedular", form, request(new String[0])));
        // Unlike addSchedularAndRemind, every executor gets a 个人 row, the requester included, and
        // no reminder is created.
        assertEquals("1:个人:0 2:个人:0 3:个人:0", executorsAndTypes("arrange other"));
    }

    @Test
    public void agreeAndRefuseStoreStatusAndAdvice() throws Exception
    {
        execute("addSchedular", form("approve"), request(new String[0]));
        int id = id(schedule("approve"));
        SchedularForm form = new SchedularForm();
        form.setSchedularID(id);
        form.setAdvice("不同意");
        assertEquals("auditingSDList", execute("refuseSchedular", form, request(new String[0])));
        // Refusing sets status 3 and agreeing sets status 0. Each stores an advice row, and the
        // newest one records user 1 as the ratifier.
        assertEquals(3, schedule("approve").get("STATUS"));
        form.setAdvice("同意");
        assertEquals("auditingSDList", execute("agreeSchedular", form, request(new String[0])));
        assertEquals(0, schedule("approve").get("STATUS"));
        assertEquals(1, row("select ratifier_id from ratify_advice where schedular_id = ? order by advice_id desc", id)
            .get("RATIFIER_ID"));

        SchedularForm shown = new SchedularForm();
        assertEquals("viewAdvice", execute("viewAdvice", shown, request(new String[] {"ID", id + ""})));
        // The advice shown is the one from the later agreement, not the earlier refusal.
        assertEquals("approve 同意", shown.getTopic() + " " + shown.getAdvice());
    }
}
