/*
 * Turns schedules into timed Quartz reminders. One TaskService per JVM, created lazily under a
 * lock, owns a started Quartz scheduler. startExecuteJob builds a job and a trigger that share the
 * schedule ID as their name within the caller's group; updateExecuteJob repeats that to overwrite,
 * and deleteJob removes them by the same key. At each firing Quartz runs a fresh RemindJob, which
 * parses the ID back out of the job name and reloads the schedule.
 */
package com.meltano.task;

import com.meltano.schedularmanage.Schedular;
import com.meltano.sysmgrcore.manager.db.SchedularManagerImpl;
import com.frameworkset.util.StringUtil;

import java.sql.SQLException;
import java.util.Collections;

import org.apache.log4j.Logger;
import org.quartz.CalendarIntervalScheduleBuilder;
import org.quartz.DateBuilder.IntervalUnit;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.ScheduleBuilder;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

/**
 * 日程提醒: a Quartz scheduler held in memory, started on first use. A schedule's reminder is a job
 * named by the schedule's ID, firing from remindBeginTime until remindEndTime (none: no end) every
 * interval units of intervalType (SECOND, MINUTE, HOUR, DAY, WEEK, MONTH or YEAR), or once when no
 * interval is set. Each firing reads the schedule as stored then and logs one reminder line; no mail
 * or message is sent.
 */
public class TaskService
{
    private static Logger log = Logger.getLogger(TaskService.class);

    private static TaskService taskService;

    private Scheduler scheduler;

    private TaskService() throws SchedulerException
    {
        scheduler = StdSchedulerFactory.getDefaultScheduler();
        scheduler.start();
    }

    public static synchronized TaskService getTaskService() throws SchedulerException
    {
        // If creating or starting the scheduler throws, the exception leaves getTaskService with
        // taskService still null, so the next call tries again.
        if (taskService == null)
            taskService = new TaskService();
        return taskService;
    }

    /**
     * Schedules the reminder of sch in group, in the place of any job of the same name.
     */
    public void startExecuteJob(String group, Schedular sch) throws SchedulerException
    {
        // The job name is the decimal ID; for example, ID 42 gives "42". RemindJob relies on this
        // form to parse the ID back.
        String name = sch.getSchedularID() + "";
        JobDetail job = JobBuilder.newJob(RemindJob.class).withIdentity(name, group).build();
        ScheduleBuilder schedule = SimpleScheduleBuilder.simpleSchedule();
        // Both a positive interval and a non-empty type are needed; for example, 2 and HOUR fire
        // every two hours. valueOf needs the exact upper-case enum name and otherwise throws
        // IllegalArgumentException, which is not caught below.
        if (sch.getInterval() > 0 && sch.getIntervalType() != null && sch.getIntervalType().length() > 0)
            schedule = CalendarIntervalScheduleBuilder.calendarIntervalSchedule()
                .withInterval(sch.getInterval(), IntervalUnit.valueOf(sch.getIntervalType()));
        Trigger trigger = TriggerBuilder.newTrigger().withIdentity(name, group).startAt(sch.getRemindBeginTime())
            .endAt(sch.getRemindEndTime()).withSchedule(schedule).build();
        try
        {
            // With replace set to true, an existing job and trigger with the same key are
            // overwritten rather than rejected. This is what lets updateExecuteJob simply call
            // startExecuteJob.
            scheduler.scheduleJob(job, Collections.singleton(trigger), true);
        }
        catch (SchedulerException e)
        {
            // Scheduling errors are only logged, so callers carry on without the reminder. One
            // example is Quartz refusing a trigger that will never fire because its end is already
            // past.
            log.warn("reminder of schedule " + name + " not started: " + e.getMessage());
        }
    }

    /**
     * Replaces the reminder of sch in group.
     */
    public void updateExecuteJob(String group, Schedular sch) throws SchedulerException
    {
        startExecuteJob(group, sch);
    }

    public void deleteJob(String name, String group) throws SchedulerException
    {
        // Quartz also removes the job's trigger. An absent key only makes deleteJob return false,
        // and that result is ignored.
        scheduler.deleteJob(JobKey.jobKey(name, group));
    }

    /**
     * Logs the reminder of the schedule whose ID is the job's name.
     */
    public static class RemindJob implements Job
    {
        public void execute(JobExecutionContext context) throws JobExecutionException
        {
            String name = context.getJobDetail().getKey().getName();
            try
            {
                // The schedule is read at firing time, so edits made after scheduling show in the
                // log line but do not change when the job fires.
                Schedular sch = new SchedularManagerImpl().getModifySchedular(Integer.parseInt(name));
                log.info("日程提醒: schedule " + name + ", executor " + sch.getExecutorID() + ", topic "
                    + sch.getTopic() + ", place " + sch.getPlace() + ", begins "
                    + StringUtil.getFormatDate(sch.getBeginTime(), "yyyy-MM-dd HH:mm:ss") + "; system "
                    + sch.getIsSys() + ", email " + sch.getIsEmail() + ", message " + sch.getIsMessage());
            }
            catch (SQLException e)
            {
                throw new JobExecutionException(e);
            }
        }
    }
}
