/*
 * Tests the notice and notepaper actions against a real database, using the request, execute,
 * form, row and schedule helpers inherited from ActionTestSupport. Notices are inserted straight
 * through DBUtil so that each test knows its IDs. The tests then check what the actions forward
 * to, what they put on the request, and which rows they change. The requests are Mockito mocks,
 * which is why the tests can verify setAttribute on them and stub getRemoteUser to act as another
 * user.
 */
package com.meltano.sysmgrcore.web.struts.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.meltano.sysmgrcore.manager.db.DBUtil;
import com.meltano.sysmgrcore.web.struts.form.NoticForm;
import com.meltano.sysmgrcore.web.struts.form.SchedularForm;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * Notices and notepapers.
 */
public class NoticAndNotepaperTest extends ActionTestSupport
{
    /**
     * Inserts a notice planned by user 2 for executor 1, with a fixed place, time, source and
     * content, and returns its key as a string. The tests pass that value as the ID parameter, so
     * DBUtil.insert must return the new notic_id; the + "" gives the string form that request
     * parameters take.
     */
    private static String addNotic(String topic) throws Exception
    {
        return DBUtil.insert("insert into notic (notic_planner_id, executor_id, topic, place, begin_time, source,"
            + " content) values (2, 1, ?, '礼堂', timestamp '2026-12-21 14:00:00', '办公室', '年会')",
            new Object[] {topic}) + "";
    }

    /**
     * Runs one view action with the ID parameter and asserts its forward. It then captures the
     * NoticForm that the action stored under "notic" and returns it so the caller can inspect the
     * fields.
     */
    private static NoticForm shown(String method, String id, String forward) throws Exception
    {
        HttpServletRequest request = request(new String[] {"ID", id});
        assertEquals(forward, execute(method, null, request));
        ArgumentCaptor notic = ArgumentCaptor.forClass(NoticForm.class);
        verify(request).setAttribute(eq("notic"), notic.capture());
        return (NoticForm) notic.getValue();
    }

    @Test
    public void noticIsShownWithItsPlannersName() throws Exception
    {
        String id = addNotic("通知");
        NoticForm notic = shown("getNotic", id, "notic_info");
        // The planner's name is looked up from user 2, the planner_id inserted by addNotic, while
        // the executor stays 1.
        assertEquals("通知 礼堂 2026-12-21 14:00:00 办公室 年会 张三 1", notic.getTopic() + " " + notic.getPlace() + " "
            + notic.getBeginTime() + " " + notic.getSource() + " " + notic.getContent() + " "
            + notic.getNoticPlannerName() + " " + notic.getExecutorID());
        // The arrange view keeps the planner as an ID (2) instead of a name.
        notic = shown("getArrangeNotic", id, "arrange_notic");
        assertEquals("通知 2", notic.getTopic() + " " + notic.getNoticPlannerID());
    }

    @Test
    public void arrangeNoticAddsAMeetingScheduleForTheUser() throws Exception
    {
        String id = addNotic("安排通知");
        SchedularForm form = form("会议");
        // The form's schedule ID field carries the notice ID into arrangeNotic.
        form.setSchedularID(Integer.parseInt(id));
        form.setRemindBeginTime("2030-01-01 08:00:00");
        assertEquals("noticlist", execute("arrangeNotic", form, request(new String[0])));
        Map sch = schedule("会议");
        // The new schedule belongs to the requesting user (1) and is not yet history. It also gets
        // the notice-task type and status 0.
        assertEquals("1 会议任务通知 0 0", sch.get("EXECUTOR_ID") + " " + sch.get("TYPE") + " " + sch.get("STATUS") + " "
            + sch.get("IS_HISTORY"));
        // Arranging also marks the notice itself as handled (status 1) and stores a reminder for
        // the new schedule.
        assertEquals(1, row("select status from notic where notic_id = ?", id).get("STATUS"));
        assertTrue(row("select remind_begin_time from schedular_remind where schedular_id = ?",
            sch.get("SCHEDULAR_ID")).get("REMIND_BEGIN_TIME") != null);
    }

    @Test
    public void deleteNoticDeletesEachID() throws Exception
    {
        // Two notices share a topic, and their IDs are joined by a comma, so the final count of
        // zero proves that every listed ID was deleted and not just the first.
        String ids = addNotic("删除") + "," + addNotic("删除");
        assertEquals("noticlist", execute("deleteNotic", null, request(new String[] {"ID", ids})));
        assertEquals(0, DBUtil.query("select * from notic where topic = '删除'", new Object[0]).size());
    }

    @Test
    public void notepaperIsAddedChangedShownAndDeleted() throws Exception
    {
        SchedularForm form = new SchedularForm();
        form.setContent("便签");
        // The one-second margin lets a stored time that has been cut to whole seconds still
        // compare as not earlier than the call.
        long before = System.currentTimeMillis() - 1000;
        assertEquals("notepaperList", execute("addNotepaper", form, request(new String[0])));
        Map row = row("select * from notepaper where content = ?", "便签");
        // USER_ID 1 is the user behind the default request.
        assertEquals(1, row.get("USER_ID"));
        assertTrue(((java.util.Date) row.get("TIME")).getTime() >= before);

        String id = row.get("NOTEPAPER_ID") + "";
        form.setSchedularID(Integer.parseInt(id));
        form.setContent("别人改的便签");
        HttpServletRequest other = request(new String[] {"ID", id});
        // Acting as a different user, both the modify and the delete must leave the row untouched,
        // which the CONTENT check below confirms.
        when(other.getRemoteUser()).thenReturn("wangwu");
        execute("modifyNotepaper", form, other);
        execute("deleteNotepaper", null, other);
        assertEquals("便签", row("select * from notepaper where notepaper_id = ?", id).get("CONTENT"));
        form.setContent("改过的便签");
        // This request has no ID parameter, so the notepaper to change is picked by the form's
        // schedularID.
        assertEquals("notepaperList", execute("modifyNotepaper", form, request(new String[0])));

        HttpServletRequest request = request(new String[] {"ID", id});
        // The view forwards to the edit page, and the form it stores carries the notepaper ID in
        // schedularID.
        assertEquals("modifyNotepaper", execute("getNotepaper", null, request));
        ArgumentCaptor shown = ArgumentCaptor.forClass(SchedularForm.class);
        verify(request).setAttribute(eq("schedular"), shown.capture());
        assertEquals(id + " 改过的便签", ((SchedularForm) shown.getValue()).getSchedularID() + " "
            + ((SchedularForm) shown.getValue()).getContent());

        assertEquals("notepaperList", execute("deleteNotepaper", null, request(new String[] {"ID", id})));
        assertEquals(0, DBUtil.query("select * from notepaper where notepaper_id = ?", new Object[] {id}).size());
    }
}
