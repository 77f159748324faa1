package com.meltano.schedularmanage;

import java.util.Date;

/**
 * 便签 (table notepaper).
 */
public class Notepaper
{
    private int notepaparID;
    private int userID;
    private String content;
    private Date time;

    public int getNotepaparID()
    {
        return notepaparID;
    }

    public void setNotepaparID(int notepaparID)
    {
        this.notepaparID = notepaparID;
    }

    public int getUserID()
    {
        return userID;
    }

    public void setUserID(int userID)
    {
        this.userID = userID;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public Date getTime()
    {
        return time;
    }

    public void setTime(Date time)
    {
        this.time = time;
    }
}
