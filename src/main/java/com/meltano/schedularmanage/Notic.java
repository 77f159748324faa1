/*
 * Holds one notic row as read by SchedularManagerImpl.getNotic, plus a name joined from users. The
 * bean keeps no notic ID of its own, so callers must hold on to the ID they queried with. For a
 * notic that does not exist, every field comes back null or 0.
 */
package com.meltano.schedularmanage;

import java.util.Date;

/**
 * 通知 (table notic); noticPlannerName is the planner's real name.
 */
public class Notic
{
    private int noticPlannerID;
    /**
     * Not a column of notic: it comes through a left join on users, so it is null when the planner
     * ID matches no user.
     */
    private String noticPlannerName;
    private int executorID;
    private String topic;
    private String place;
    private Date beginTime;
    private Date endTime;
    private String source;
    private String content;
    /**
     * arrNotic sets this column to 1, and intOf turns a null column into 0.
     */
    private int status;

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

    public Date getBeginTime()
    {
        return beginTime;
    }

    public void setBeginTime(Date beginTime)
    {
        this.beginTime = beginTime;
    }

    public Date getEndTime()
    {
        return endTime;
    }

    public void setEndTime(Date endTime)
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
