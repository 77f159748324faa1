/*
 * Holds one notepaper row for SchedularManagerImpl, which writes user ID, content and time. The ID
 * is filled only from the argument of a getNotepaper that found a row, so an ID of 0 marks a note
 * that was not found.
 */
package com.meltano.schedularmanage;

import java.util.Date;

/**
 * 便签 (table notepaper).
 */
public class Notepaper
{
    private int notepaperID;
    private int userID;
    private String content;
    private Date time;

    public int getNotepaperID()
    {
        return notepaperID;
    }

    public void setNotepaperID(int notepaperID)
    {
        this.notepaperID = notepaperID;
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
