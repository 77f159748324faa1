/*
 * Carries one schedule and its reminder settings between the schedule pages and the action as a
 * Struts form bean, plus fields the pages post only for lookup or display. Every member is a plain
 * getter and setter pair with no checking, parsing or reset. Times, lists and flags therefore
 * arrive exactly as posted, and any conversion or validation happens in the code that reads the
 * form.
 */
package com.meltano.sysmgrcore.web.struts.form;

import org.apache.struts.action.ActionForm;

/**
 * The schedular form: a schedule, its reminder and what the pages post with it. Times are "yyyy-MM-dd HH:mm:ss"; executors is a list of user IDs such as "2,3".
 */
public class SchedularForm extends ActionForm
{
    /**
     * Schedule and user IDs are ints. IDs that are not posted stay 0, which the form does not
     * distinguish from a real 0.
     */
    private int schedularID;
    private int plannerID;
    /**
     * executorID holds one user, while executors holds the comma-separated list. The form keeps
     * both and does not derive one from the other.
     */
    private int executorID;
    private int requestID;
    private String topic;
    private String place;
    private String beginTime;
    private String endTime;
    private String type;
    private String essentiality;
    private String content;
    /**
     * The is* fields are int flags. They are kept as posted and are not limited to 0 and 1 here.
     */
    private int isLeisure;
    private int isPublicAffair;
    private int status;
    private int isHistory;
    private int isOpen;
    private String partner;
    /**
     * The reminder window is kept as strings in the same time format as beginTime and endTime. An
     * empty remindEndTime is stored as the empty string, not turned into null.
     */
    private String remindBeginTime;
    private String remindEndTime;
    /**
     * intervalType and interval together say how often the reminder repeats. Once copied to a
     * Schedular for TaskService, the type must be an exact IntervalUnit name such as HOUR. An
     * interval of 0 or less there gives a single reminder.
     */
    private String intervalType;
    private int interval;
    /**
     * isSys, isEmail and isMessage are the reminder channel flags that TaskService's reminder job
     * writes into its log line once they reach a Schedular.
     */
    private int isSys;
    private int isEmail;
    private int isMessage;
    /**
     * Posted as one string such as "2,3". The test helper builds forms with an empty string,
     * meaning no executors; splitting the string is left to whatever reads it.
     */
    private String executors;
    private String date1;
    private String weekday;
    private String advice;
    /**
     * plannerName and plannerRealName are display copies for the planner behind plannerID. Nothing
     * here keeps them in step with it.
     */
    private String plannerName;
    private String plannerRealName;

    public int getSchedularID()
    {
        return schedularID;
    }

    public void setSchedularID(int schedularID)
    {
        this.schedularID = schedularID;
    }

    public int getPlannerID()
    {
        return plannerID;
    }

    public void setPlannerID(int plannerID)
    {
        this.plannerID = plannerID;
    }

    public int getExecutorID()
    {
        return executorID;
    }

    public void setExecutorID(int executorID)
    {
        this.executorID = executorID;
    }

    public int getRequestID()
    {
        return requestID;
    }

    public void setRequestID(int requestID)
    {
        this.requestID = requestID;
    }

    public String getTopic()
    {
        return topic;
    }

    public void setTopic(String topic)
    {
        this.topic = topic;
    }

    public String getPlace()
    {
        return place;
    }

    public void setPlace(String place)
    {
        this.place = place;
    }

    public String getBeginTime()
    {
        return beginTime;
    }

    public void setBeginTime(String beginTime)
    {
        this.beginTime = beginTime;
    }

    public String getEndTime()
    {
        return endTime;
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getEssentiality()
    {
        return essentiality;
    }

    public void setEssentiality(String essentiality)
    {
        this.essentiality = essentiality;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public int getIsLeisure()
    {
        return isLeisure;
    }

    public void setIsLeisure(int isLeisure)
    {
        this.isLeisure = isLeisure;
    }

    public int getIsPublicAffair()
    {
        return isPublicAffair;
    }

    public void setIsPublicAffair(int isPublicAffair)
    {
        this.isPublicAffair = isPublicAffair;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getIsHistory()
    {
        return isHistory;
    }

    public void setIsHistory(int isHistory)
    {
        this.isHistory = isHistory;
    }

    public int getIsOpen()
    {
        return isOpen;
    }

    public void setIsOpen(int isOpen)
    {
        this.isOpen = isOpen;
    }

    public String getPartner()
    {
        return partner;
    }

    public void setPartner(String partner)
    {
        this.partner = partner;
    }

    public String getRemindBeginTime()
    {
        return remindBeginTime;
    }

    public void setRemindBeginTime(String remindBeginTime)
    {
        this.remindBeginTime = remindBeginTime;
    }

    public String getRemindEndTime()
    {
        return remindEndTime;
    }

    public void setRemindEndTime(String remindEndTime)
    {
        this.remindEndTime = remindEndTime;
    }

    public String getIntervalType()
    {
        return intervalType;
    }

    public void setIntervalType(String intervalType)
    {
        this.intervalType = intervalType;
    }

    public int getInterval()
    {
        return interval;
    }

    public void setInterval(int interval)
    {
        this.interval = interval;
    }

    public int getIsSys()
    {
        return isSys;
    }

    public void setIsSys(int isSys)
    {
        this.isSys = isSys;
    }

    public int getIsEmail()
    {
        return isEmail;
    }

    public void setIsEmail(int isEmail)
    {
        this.isEmail = isEmail;
    }

    public int getIsMessage()
    {
        return isMessage;
    }

    public void setIsMessage(int isMessage)
    {
        this.isMessage = isMessage;
    }

    public String getExecutors()
    {
        return executors;
    }

    /**
     * Stores the string unchanged, so duplicates or blanks between commas are passed on as posted.
     */
    public void setExecutors(String executors)
    {
        this.executors = executors;
    }

    public String getDate1()
    {
        return date1;
    }

    public void setDate1(String date1)
    {
        this.date1 = date1;
    }

    public String getWeekday()
    {
        return weekday;
    }

    public void setWeekday(String weekday)
    {
        this.weekday = weekday;
    }

    public String getAdvice()
    {
        return advice;
    }

    public void setAdvice(String advice)
    {
        this.advice = advice;
    }

    public String getPlannerName()
    {
        return plannerName;
    }

    public void setPlannerName(String plannerName)
    {
        this.plannerName = plannerName;
    }

    public String getPlannerRealName()
    {
        return plannerRealName;
    }

    public void setPlannerRealName(String plannerRealName)
    {
        this.plannerRealName = plannerRealName;
    }
}
