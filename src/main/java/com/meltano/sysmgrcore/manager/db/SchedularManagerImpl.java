/*
 * Reads and writes schedules, their reminders, ratify advice, notices and notepapers through
 * DBUtil, with one statement and one connection per call, so a method that runs two statements is
 * not atomic. Reads copy the first result row into a bean by upper-case column name, with missing
 * ints read as 0. Inserts bind bean fields in the column order of their SQL, so a new column needs
 * the column list and the array changed together.
 */
package com.meltano.sysmgrcore.manager.db;

import com.meltano.schedularmanage.Notepaper;
import com.meltano.schedularmanage.Notic;
import com.meltano.schedularmanage.RatifyAdvice;
import com.meltano.schedularmanage.Schedular;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 日程安排、提醒、审批意见、通知和便签 over the H2 tables of schema.sql. A get of an ID that has no
 * row gives an empty bean.
 */
public class SchedularManagerImpl
{
    /**
     * The left join keeps a schedule whose planner_id matches no user; its USER_NAME and
     * USER_REALNAME then come back null.
     */
    private static final String SCHEDULAR_SQL = "select s.*, u.user_name, u.user_realname from schedular s"
        + " left join users u on u.user_id = s.planner_id";

    /**
     * 增加日程安排, returning its new ID.
     */
    public int addSchedular(Schedular sch) throws SQLException
    {
        // The sixteen values follow the column list one for one. The database assigns schedular_id
        // and this method returns it, but sch is not updated with it.
        return DBUtil.insert("insert into schedular (planner_id, executor_id, request_id, topic, place, begin_time,"
            + " end_time, type, essentiality, content, is_leisure, is_public_affair, status, is_history, is_open,"
            + " partner) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            new Object[] {sch.getPlannerID(), sch.getExecutorID(), sch.getRequestID(), sch.getTopic(),
                sch.getPlace(), sch.getBeginTime(), sch.getEndTime(), sch.getType(), sch.getEssentiality(),
                sch.getContent(), sch.getIsLeisure(), sch.getIsPublicAffair(), sch.getStatus(),
                sch.getIsHistory(), sch.getIsOpen(), sch.getPartner()});
    }

    /**
     * 增加日程安排的提醒.
     */
    public void addRemind(Schedular sch) throws SQLException
    {
        // sch.getSchedularID() must name an existing schedule, so set the key returned by
        // addSchedular on the bean first.
        DBUtil.insert("insert into schedular_remind (remind_begin_time, remind_end_time, interval_type,"
            + " remind_interval, is_sys, is_email, is_message, schedular_id) values (?, ?, ?, ?, ?, ?, ?, ?)",
            remindParams(sch));
    }

    /**
     * 修改日程安排的提醒.
     */
    public void modifyRemind(Schedular sch) throws SQLException
    {
        // Updates nothing and reports no error when the schedule has no remind row; isRemind tells
        // whether to call this or addRemind.
        DBUtil.update("update schedular_remind set remind_begin_time = ?, remind_end_time = ?, interval_type = ?,"
            + " remind_interval = ?, is_sys = ?, is_email = ?, is_message = ? where schedular_id = ?",
            remindParams(sch));
    }

    /**
     * Shared by the insert and the update, so the order must suit both: the seven reminder values
     * first and schedular_id last, which is the final column of the insert and the where parameter
     * of the update.
     */
    private Object[] remindParams(Schedular sch)
    {
        return new Object[] {sch.getRemindBeginTime(), sch.getRemindEndTime(), sch.getIntervalType(),
            sch.getInterval(), sch.getIsSys(), sch.getIsEmail(), sch.getIsMessage(), sch.getSchedularID()};
    }

    /**
     * Whether the schedule has a remind row.
     */
    public boolean isRemind(int schedularID) throws SQLException
    {
        // True for one or more remind rows; the IDs themselves are ignored.
        return !DBUtil.query("select remind_id from schedular_remind where schedular_id = ?",
            new Object[] {schedularID}).isEmpty();
    }

    /**
     * 日程安排 with its planner's name and real name.
     */
    public Schedular getSchedular(int schedularID) throws SQLException
    {
        // No remind columns are selected, so toSchedular leaves the reminder dates null and the
        // reminder ints 0.
        return toSchedular(DBUtil.query(SCHEDULAR_SQL + " where s.schedular_id = ?", new Object[] {schedularID}));
    }

    /**
     * 日程安排 with its planner's names and its reminder.
     */
    public Schedular getModifySchedular(int schedularID) throws SQLException
    {
        // With several remind rows the join yields one row for each, and ordering by remind_id
        // means toSchedular uses the lowest.
        return toSchedular(DBUtil.query("select s.*, u.user_name, u.user_realname, r.* from schedular s"
            + " left join users u on u.user_id = s.planner_id left join schedular_remind r"
            + " on r.schedular_id = s.schedular_id where s.schedular_id = ? order by r.remind_id",
            new Object[] {schedularID}));
    }

    /**
     * Reads only the first row; with no rows, schedularID 0 is the sign that nothing was found.
     * The Date casts need date columns to come back as java.util.Date or a subclass such as
     * Timestamp.
     */
    private Schedular toSchedular(List rows)
    {
        Schedular sch = new Schedular();
        if (rows.isEmpty())
            return sch;
        Map row = (Map) rows.get(0);
        sch.setSchedularID(DBUtil.intOf(row.get("SCHEDULAR_ID")));
        sch.setPlannerID(DBUtil.intOf(row.get("PLANNER_ID")));
        sch.setExecutorID(DBUtil.intOf(row.get("EXECUTOR_ID")));
        sch.setRequestID(DBUtil.intOf(row.get("REQUEST_ID")));
        sch.setTopic((String) row.get("TOPIC"));
        sch.setPlace((String) row.get("PLACE"));
        sch.setBeginTime((Date) row.get("BEGIN_TIME"));
        sch.setEndTime((Date) row.get("END_TIME"));
        sch.setType((String) row.get("TYPE"));
        sch.setEssentiality((String) row.get("ESSENTIALITY"));
        sch.setContent((String) row.get("CONTENT"));
        sch.setIsLeisure(DBUtil.intOf(row.get("IS_LEISURE")));
        sch.setIsPublicAffair(DBUtil.intOf(row.get("IS_PUBLIC_AFFAIR")));
        sch.setStatus(DBUtil.intOf(row.get("STATUS")));
        sch.setIsHistory(DBUtil.intOf(row.get("IS_HISTORY")));
        sch.setIsOpen(DBUtil.intOf(row.get("IS_OPEN")));
        sch.setPartner((String) row.get("PARTNER"));
        sch.setUserName((String) row.get("USER_NAME"));
        sch.setUserRealName((String) row.get("USER_REALNAME"));
        sch.setRemindBeginTime((Date) row.get("REMIND_BEGIN_TIME"));
        sch.setRemindEndTime((Date) row.get("REMIND_END_TIME"));
        sch.setIntervalType((String) row.get("INTERVAL_TYPE"));
        sch.setInterval(DBUtil.intOf(row.get("REMIND_INTERVAL")));
        sch.setIsSys(DBUtil.intOf(row.get("IS_SYS")));
        sch.setIsEmail(DBUtil.intOf(row.get("IS_EMAIL")));
        sch.setIsMessage(DBUtil.intOf(row.get("IS_MESSAGE")));
        return sch;
    }

    /**
     * 修改日程安排: its content, times, flags and status; planner, executor and type stay.
     */
    public void modifySchedular(Schedular sch) throws SQLException
    {
        // Eleven values: ten new column values, then the ID for the where clause. request_id,
        // partner and is_history are also left as stored, and an unknown ID updates nothing.
        DBUtil.update("update schedular set topic = ?, place = ?, begin_time = ?, end_time = ?, essentiality = ?,"
            + " content = ?, is_leisure = ?, is_public_affair = ?, is_open = ?, status = ? where schedular_id = ?",
            new Object[] {sch.getTopic(), sch.getPlace(), sch.getBeginTime(), sch.getEndTime(),
                sch.getEssentiality(), sch.getContent(), sch.getIsLeisure(), sch.getIsPublicAffair(),
                sch.getIsOpen(), sch.getStatus(), sch.getSchedularID()});
    }

    /**
     * 重新申请: as modifySchedular, and the planner of the request.
     */
    public void requestSchedular(Schedular sch) throws SQLException
    {
        // Runs as two statements on two connections, so if the second fails the first has already
        // taken effect.
        modifySchedular(sch);
        DBUtil.update("update schedular set planner_id = ? where schedular_id = ?",
            new Object[] {sch.getPlannerID(), sch.getSchedularID()});
    }

    public void modifyStatus(Schedular sch) throws SQLException
    {
        // Writes only status and leaves every other column as stored.
        DBUtil.update("update schedular set status = ? where schedular_id = ?",
            new Object[] {sch.getStatus(), sch.getSchedularID()});
    }

    /**
     * 删除日程安排, with its reminder and advice.
     */
    public void deleteSchedular(int schedularID) throws SQLException
    {
        DBUtil.update("delete from schedular where schedular_id = ?", new Object[] {schedularID});
    }

    /**
     * 转入历史.
     */
    public void history(int schedularID) throws SQLException
    {
        DBUtil.update("update schedular set is_history = 1 where schedular_id = ?", new Object[] {schedularID});
    }

    /**
     * 从历史恢复.
     */
    public void resumeHistory(int schedularID) throws SQLException
    {
        DBUtil.update("update schedular set is_history = 0 where schedular_id = ?", new Object[] {schedularID});
    }

    public void addRatifyAdvice(RatifyAdvice ratifyAdvice) throws SQLException
    {
        // Each call adds a row, so a schedule can collect several advices; the generated key is
        // discarded.
        DBUtil.insert("insert into ratify_advice (schedular_id, ratifier_id, advice) values (?, ?, ?)",
            new Object[] {ratifyAdvice.getSchedularID(), ratifyAdvice.getRatifierID(), ratifyAdvice.getAdvice()});
    }

    /**
     * The latest 审批意见 on the schedule.
     */
    public RatifyAdvice getAdvice(int schedularID) throws SQLException
    {
        // Newest first by advice_id, so with advice IDs 3 and 5 the row with 5 is read.
        List rows = DBUtil.query("select * from ratify_advice where schedular_id = ? order by advice_id desc",
            new Object[] {schedularID});
        RatifyAdvice ratifyAdvice = new RatifyAdvice();
        if (!rows.isEmpty())
        {
            Map row = (Map) rows.get(0);
            // Set only when a row exists, so schedularID 0 on the result means there was no
            // advice.
            ratifyAdvice.setSchedularID(schedularID);
            ratifyAdvice.setRatifierID(DBUtil.intOf(row.get("RATIFIER_ID")));
            ratifyAdvice.setAdvice((String) row.get("ADVICE"));
        }
        return ratifyAdvice;
    }

    /**
     * 通知, with its planner's real name.
     */
    public Notic getNotic(int noticID) throws SQLException
    {
        // The left join keeps a notice whose planner is not in users, with a null planner name.
        List rows = DBUtil.query("select n.*, u.user_realname from notic n left join users u"
            + " on u.user_id = n.notic_planner_id where n.notic_id = ?", new Object[] {noticID});
        Notic notic = new Notic();
        if (!rows.isEmpty())
        {
            Map row = (Map) rows.get(0);
            notic.setNoticPlannerID(DBUtil.intOf(row.get("NOTIC_PLANNER_ID")));
            notic.setNoticPlannerName((String) row.get("USER_REALNAME"));
            notic.setExecutorID(DBUtil.intOf(row.get("EXECUTOR_ID")));
            notic.setTopic((String) row.get("TOPIC"));
            notic.setPlace((String) row.get("PLACE"));
            notic.setBeginTime((Date) row.get("BEGIN_TIME"));
            notic.setEndTime((Date) row.get("END_TIME"));
            notic.setSource((String) row.get("SOURCE"));
            notic.setContent((String) row.get("CONTENT"));
            notic.setStatus(DBUtil.intOf(row.get("STATUS")));
        }
        return notic;
    }

    /**
     * 通知已安排.
     */
    public void arrNotic(int noticID) throws SQLException
    {
        DBUtil.update("update notic set status = 1 where notic_id = ?", new Object[] {noticID});
    }

    public void deleteNotic(int noticID) throws SQLException
    {
        DBUtil.update("delete from notic where notic_id = ?", new Object[] {noticID});
    }

    public void addNotepaper(Notepaper notepaper) throws SQLException
    {
        // The time is bound through DBUtil, which turns the Date into a Timestamp; the new ID is
        // not returned.
        DBUtil.insert("insert into notepaper (user_id, content, time) values (?, ?, ?)",
            new Object[] {notepaper.getUserID(), notepaper.getContent(), notepaper.getTime()});
    }

    public void modifyNotepaper(Notepaper notepaper) throws SQLException
    {
        // user_id is not written, so a note keeps its owner; an unknown ID updates nothing.
        DBUtil.update("update notepaper set content = ?, time = ? where notepaper_id = ?",
            new Object[] {notepaper.getContent(), notepaper.getTime(), notepaper.getNotepaperID()});
    }

    public Notepaper getNotepaper(int notepaperID) throws SQLException
    {
        List rows = DBUtil.query("select * from notepaper where notepaper_id = ?", new Object[] {notepaperID});
        Notepaper notepaper = new Notepaper();
        if (!rows.isEmpty())
        {
            Map row = (Map) rows.get(0);
            // The ID comes from the argument and is set only when a row exists, so 0 marks a
            // missing note.
            notepaper.setNotepaperID(notepaperID);
            notepaper.setUserID(DBUtil.intOf(row.get("USER_ID")));
            notepaper.setContent((String) row.get("CONTENT"));
            notepaper.setTime((Date) row.get("TIME"));
        }
        return notepaper;
    }

    public void deleteNotepaper(int notepaperID) throws SQLException
    {
        // Deleting an ID with no row changes nothing and raises no error.
        DBUtil.update("delete from notepaper where notepaper_id = ?", new Object[] {notepaperID});
    }
}
