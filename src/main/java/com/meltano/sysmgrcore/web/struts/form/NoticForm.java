/*
 * Holds one notice for the notice pages as a Struts form bean: Struts fills it from request
 * parameters through the setters, and the pages read it through the getters. It overrides neither
 * validate nor reset, so nothing here checks the time format or clears old values. Times stay
 * plain strings until other code parses them.
 */
package com.meltano.sysmgrcore.web.struts.form;

import org.apache.struts.action.ActionForm;

/**
 * A notice as the notice pages show it. Times are "yyyy-MM-dd HH:mm:ss".
 */
public class NoticForm extends ActionForm
{
    /**
     * The int IDs and status keep Java's default of 0 until a value is set, so a real 0 cannot be
     * told apart from an unset value here.
     */
    private int noticID;
    /**
     * The planner is kept both as an ID and as a name for display. The two are set independently,
     * and nothing here keeps them in step.
     */
    private int noticPlannerID;
    private String noticPlannerName;
    private int executorID;
    private String topic;
    private String place;
    private String beginTime;
    private String endTime;
    private String source;
    private String content;
    private int status;

    public int getNoticID()
    {
        return noticID;
    }

    public void setNoticID(int noticID)
    {
        this.noticID = noticID;
    }

    public int getNoticPlannerID()
    {
        return noticPlannerID;
    }

    public void setNoticPlannerID(int noticPlannerID)
    {
        this.noticPlannerID = noticPlannerID;
    }

    public String getNoticPlannerName()
    {
        return noticPlannerName;
    }

    public void setNoticPlannerName(String noticPlannerName)
    {
        this.noticPlannerName = noticPlannerName;
    }

    public int getExecutorID()
    {
        return executorID;
    }

    public void setExecutorID(int executorID)
    {
        this.executorID = executorID;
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

    public String getSource()
    {
        return source;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }
}
