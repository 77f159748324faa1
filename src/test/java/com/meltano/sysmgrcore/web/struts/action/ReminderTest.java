/*
 * Tests that the schedule actions create, move and remove Quartz reminder jobs, and that a job
 * which fires writes the expected line to the TaskService log. A job's presence is read straight
 * from the default scheduler, under the schedule's ID in the group "dateschedule". Tests that must
 * see a reminder fire attach a StringWriter appender before acting and then sleep long enough for
 * the trigger to run. The place and begin time in the expected log lines are the fixed ones that
 * form(topic) supplies.
 */
package com.meltano.sysmgrcore.web.struts.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meltano.sysmgrcore.web.struts.form.SchedularForm;
import com.meltano.task.TaskService;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;
import org.quartz.JobKey;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Reminders and how the schedule jobs start, move and stop them.
 */
public class ReminderTest extends ActionTestSupport
{
    /**
     * Uses the same layout as the form's time strings, so a time set on a form can be compared
     * with a trigger's start Date.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Returns the first trigger of the schedule's reminder job, or null when no job or trigger is
     * registered. The tests use null to mean "no reminder scheduled".
     */
    private static Trigger trigger(int id) throws Exception
    {
        List triggers = StdSchedulerFactory.getDefaultScheduler().getTriggersOfJob(JobKey.jobKey(id + "", "dateschedule"));
        return triggers.isEmpty() ? null : (Trigger) triggers.get(0);
    }

    private static SchedularForm remindForm(String topic, String remindBeginTime)
    {
        SchedularForm form = form(topic);
        form.setRemindBeginTime(remindBeginTime);
        return form;
    }

    @Test
    public void reminderLogsAtEachIntervalUntilItsEnd() throws Exception
    {
        StringWriter log = new StringWriter();
        Logger.getLogger(TaskService.class).addAppender(new WriterAppender(new SimpleLayout(), log));
        long now = System.currentTimeMillis();
        // Formatting drops the milliseconds, so the reminder's begin and end can each land up to
        // 999 ms earlier than now and now + 2500.
        SchedularForm form = remindForm("fires", FORMAT.format(new Date(now)));
        form.setRemindEndTime(FORMAT.format(new Date(now + 2500)));
        form.setIntervalType("SECOND");
        form.setInterval(1);
        form.setIsSys(1);
        execute("addSchedularAndRemind", form, request(new String[0]));
        int id = id(schedule("fires"));
        // Four seconds is past the end time, so by then the job must have finished and its trigger
        // must be gone.
        Thread.sleep(4000);
        String line = "日程提醒: schedule " + id + ", executor 1, topic fires, place 会议室, begins 2026-12-20 09:00:00;"
            + " system 1, email 0, message 0";
        // Splitting with limit -1 keeps the trailing empty piece, so the number of pieces minus
        // one is the number of matches. The line holds no regex metacharacters, so split matches
        // it literally.
        int firings = log.toString().split(line, -1).length - 1;
        // With a one-second interval, now = 10.0 s gives begin 10 and end 12, which is 3 firings,
        // while now = 10.9 gives begin 10 and end 13 (13.4 truncated), which is 4. The lower bound
        // of 2 leaves room for a late first firing.
        assertTrue(log.toString(), firings >= 2 && firings <= 4);
        assertNull(trigger(id));
    }

    @Test
    public void modifyStartsMovesOrDeletesTheReminder() throws Exception
    {
        execute("addSchedular", form("moves"), request(new String[0]));
        int id = id(schedule("moves"));
        SchedularForm form = remindForm("moves", "2030-01-01 08:00:00");
        form.setSchedularID(id);
        execute("modifySchedular", form, request(new String[0]));
        // A schedule added without a reminder gets a job once it is modified with a begin time.
        assertEquals(FORMAT.parse("2030-01-01 08:00:00"), trigger(id).getStartTime());

        execute("addSchedularAndRemind", form("moves"), request(new String[0]));
        id = id(schedule("moves"));
        form.setSchedularID(id);
        execute("modifySchedular", form, request(new String[0]));
        form.setRemindBeginTime("2030-01-02 08:00:00");
        // Modifying again with a new begin time moves the existing trigger instead of leaving the
        // old start in place.
        execute("modifySchedular", form, request(new String[0]));
        assertEquals(FORMAT.parse("2030-01-02 08:00:00"), trigger(id).getStartTime());
        // An empty begin time removes the reminder job altogether.
        form.setRemindBeginTime("");
        execute("modifySchedular", form, request(new String[0]));
        assertNull(trigger(id));
    }

    @Test
    public void historyAndDeleteStopTheReminderAndResumeRestartsIt() throws Exception
    {
        SchedularForm form = remindForm("stops", "2030-01-01 08:00:00");
        execute("addSchedularAndRemind", form, request(new String[0]));
        int id = id(schedule("stops"));
        assertNotNull(trigger(id));
        // Moving a schedule to history unschedules its job, resuming it schedules the job again,
        // and deleting it removes the job for good.
        execute("history", form, request(new String[] {"ID", id + ""}));
        assertNull(trigger(id));
        form.setSchedularID(id);
        execute("resumeSchedular", form, request(new String[0]));
        assertNotNull(trigger(id));
        execute("deleteSchedular", form, request(new String[] {"ID", id + ""}));
        assertNull(trigger(id));
    }

    @Test
    public void agreedScheduleRemindsWithItsStoredTopicPlaceTimeAndExecutor() throws Exception
    {
        StringWriter log = new StringWriter();
        Logger.getLogger(TaskService.class).addAppender(new WriterAppender(new SimpleLayout(), log));
        SchedularForm arranged = form("agreed");
        arranged.setExecutors("3");
        arranged.setStatus(2);
        execute("arrangeOtherSchedular", arranged, request(new String[0]));
        int id = id(schedule("agreed"));
        // The form's topic is empty, yet the expected log line names "agreed" and executor 3. This
        // shows that agreeSchedular builds the reminder from the stored row and not from the form.
        SchedularForm form = remindForm("", FORMAT.format(new Date(System.currentTimeMillis() + 1000)));
        form.setSchedularID(id);
        form.setIsSys(1);
        execute("agreeSchedular", form, request(new String[0]));
        Thread.sleep(2000);
        assertTrue(log.toString(), log.toString().contains("日程提醒: schedule " + id + ", executor 3, topic agreed,"
            + " place 会议室, begins 2026-12-20 09:00:00; system 1, email 0, message 0"));
    }
}
