/*
 * Holds one ratify_advice row without its advice ID. getAdvice fills it from the newest row and
 * leaves schedularID at 0 when the schedule has no advice.
 */
package com.meltano.schedularmanage;

/**
 * 审批意见 on a schedule (table ratify_advice).
 */
public class RatifyAdvice
{
    private int schedularID;
    private int ratifierID;
    private String advice;

    public int getSchedularID()
    {
        return schedularID;
    }

    public void setSchedularID(int schedularID)
    {
        this.schedularID = schedularID;
    }

    public int getRatifierID()
    {
        return ratifierID;
    }

    public void setRatifierID(int ratifierID)
    {
        this.ratifierID = ratifierID;
    }

    public String getAdvice()
    {
        return advice;
    }

    public void setAdvice(String advice)
    {
        this.advice = advice;
    }
}
