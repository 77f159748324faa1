/*
 * Turns HTTP form submissions into calls on SchedularManagerImpl for schedules, reminders,
 * approval advice, notices and notepapers. Most write handlers copy fields from a SchedularForm
 * into a Schedular, store it, and then register, update or delete a reminder job in the
 * TaskService group "dateschedule" under the schedule ID. Read handlers do the opposite: they load
 * a record by the "ID" request parameter, copy it into a form with dates formatted as yyyy-MM-dd
 * HH:mm:ss, and put that form in the request as "schedular" or "notic". Several handlers take the
 * current user from AccessControl, and always call checkAccess before getUserID. Every handler
 * ends by naming a Struts forward, and some pick it from a "path" parameter.
 */
package com.meltano.sysmgrcore.web.struts.action;

import com.meltano.schedularmanage.Notepaper;
import com.meltano.schedularmanage.Notic;
import com.meltano.schedularmanage.RatifyAdvice;
import com.meltano.schedularmanage.Schedular;
import com.meltano.security.AccessControl;
import com.meltano.sysmgrcore.entity.Organization;
import com.meltano.sysmgrcore.manager.OrgManager;
import com.meltano.sysmgrcore.manager.SecurityDatabase;
import com.meltano.sysmgrcore.manager.UserManager;
import com.meltano.sysmgrcore.manager.db.SchedularManagerImpl;
import com.meltano.sysmgrcore.web.struts.form.NoticForm;
import com.meltano.sysmgrcore.web.struts.form.SchedularForm;
import com.meltano.task.TaskService;
import com.frameworkset.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Declares no fields, and each handler creates its own SchedularManagerImpl, so no state is kept
 * between requests. Each handler has the standard Struts action signature and works only through
 * the form, the request and the manager it creates.
 */
public class SchedularAction extends BasicAction
{
    /**
     * 增加日程安排 
     */
    public ActionForward addSchedular(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        
        // Stores one schedule from the form exactly as submitted. The planner and executor IDs
        // come from the form, not from AccessControl. The ID returned by addSchedular is
        // discarded, so no reminder row or job is created for this record.
        Schedular sch = new Schedular();
        SchedularForm schedularForm = (SchedularForm)form;
        SchedularManagerImpl smi = new SchedularManagerImpl();
        
        
        sch.setPlannerID(schedularForm.getPlannerID());        
        sch.setExecutorID(schedularForm.getExecutorID());        
        sch.setRequestID(schedularForm.getRequestID());        
        sch.setTopic(schedularForm.getTopic());        
        sch.setPlace(schedularForm.getPlace());        
        // The text is parsed with StringUtil.stringToDate. The read handlers in this class format
        // dates with yyyy-MM-dd HH:mm:ss, so an edit page that sends the text back unchanged keeps
        // that form.
        sch.setBeginTime(StringUtil.stringToDate(schedularForm.getBeginTime()));        
        sch.setEndTime(StringUtil.stringToDate(schedularForm.getEndTime()));        
        sch.setType(schedularForm.getType());        
        sch.setEssentiality(schedularForm.getEssentiality());        
        sch.setContent(schedularForm.getContent());        
        sch.setIsLeisure(schedularForm.getIsLeisure());        
        sch.setIsPublicAffair(schedularForm.getIsPublicAffair());        
        sch.setStatus(schedularForm.getStatus());        
        sch.setIsHistory(schedularForm.getIsHistory());        
        sch.setIsOpen(schedularForm.getIsOpen());        
        
        smi.addSchedular(sch);
        
        return mapping.findForward("daySchedularList");
    }
    
    /**
     * 增加日程安排并提醒
     */
    public ActionForward addSchedularAndRemind(ActionMapping mapping, ActionForm form, 
            HttpServletRequest request, HttpServletResponse response) throws Exception
        {
    	
    	// Stores one schedule for the current user and then one copy for each other ID in the
    	// comma-separated executors field. Every stored copy gets a reminder row, and a job when
    	// the reminder start is set. executorID is the accumulator for the digit parser below.
    	Schedular sch = new Schedular();
    	SchedularForm schedularForm = (SchedularForm)form;
    	SchedularManagerImpl smi = new SchedularManagerImpl();
    	int executorID = 0;
    	String executors = schedularForm.getExecutors();
    	
    	// checkAccess must run before getUserID so that the user is resolved for this request. The
    	// ID is parsed as an int because it is compared with the parsed executor IDs below.
    	AccessControl accesscontroler = AccessControl.getInstance();
    	accesscontroler.checkAccess(request, response);
    	int userID = Integer.parseInt(accesscontroler.getUserID());
            
	    sch.setPlannerID(schedularForm.getPlannerID());        
	    // The first record always belongs to the current user, whatever executor ID the form
	    // holds.
	    sch.setExecutorID(userID);        
	    sch.setRequestID(schedularForm.getRequestID());        
	    sch.setTopic(schedularForm.getTopic());        
	    sch.setPlace(schedularForm.getPlace());        
	    sch.setBeginTime(StringUtil.stringToDate(schedularForm.getBeginTime()));        
	    sch.setEndTime(StringUtil.stringToDate(schedularForm.getEndTime()));        
	    sch.setType(schedularForm.getType());        
	    sch.setEssentiality(schedularForm.getEssentiality());        
	    sch.setContent(schedularForm.getContent());        
	    sch.setIsLeisure(schedularForm.getIsLeisure());        
	    sch.setIsPublicAffair(schedularForm.getIsPublicAffair());        
	    sch.setStatus(schedularForm.getStatus());        
	    sch.setIsHistory(schedularForm.getIsHistory());        
	    sch.setIsOpen(schedularForm.getIsOpen()); 
	    // A null partner leaves whatever value the new Schedular already carries instead of
	    // overwriting it.
	    if (schedularForm.getPartner() != null)
	        sch.setPartner(schedularForm.getPartner());
	    // The generated ID is written back onto sch before any reminder field is set. addRemind
	    // and the job started below then refer to this row, so addSchedular must stay ahead of
	    // them.
	    sch.setSchedularID(smi.addSchedular(sch));
	    sch.setRemindBeginTime(StringUtil.stringToDate(schedularForm.getRemindBeginTime()));        
	    sch.setRemindEndTime(StringUtil.stringToDate(schedularForm.getRemindEndTime()));        
	    sch.setIntervalType(schedularForm.getIntervalType());        
	    sch.setInterval(schedularForm.getInterval());        
	    sch.setIsSys(schedularForm.getIsSys());        
	    sch.setIsEmail(schedularForm.getIsEmail());        
	    sch.setIsMessage(schedularForm.getIsMessage());
	    
	    // Reminder settings are stored for every record. A job is only scheduled when the reminder
	    // start parsed to a non-null date.
	    smi.addRemind(sch);
	    
	    if(sch.getRemindBeginTime() != null )
        {
        	// sch is handed to the "dateschedule" group. deleteSchedular and history later remove
        	// jobs from that group by the schedule ID as a string.
        	TaskService.getTaskService().startExecuteJob("dateschedule", sch);
        }
	    
	    // The type is replaced only after the creator's own record is stored. Only the copies made
	    // for other executors carry this literal.
	    sch.setType("他人预约");
	    
	    // Digits accumulate into executorID and each comma closes an ID. For "12,34,5": 1 becomes
	    // 12, the comma stores 12 and resets; 34 is stored at the next comma; 5 is still pending
	    // when the loop ends and is stored by the block after it.
	    for(int i=0; i<executors.length();i++)
		{
		    if(executors.charAt(i) != ',')
		    {
		        // Each character is turned into its digit value by subtracting '0'. "012"
		        // therefore yields 0, then 1, then 12, so leading zeros drop out.
		        executorID = executorID*10 +(executors.charAt(i)-'0');
		    }
		    else
		    {
		        // A zero value comes from an empty segment such as in "12,,5" and is skipped. The
		        // current user is skipped because that record was already stored above. A repeated
		        // ID is not detected and gets another record.
		        if (executorID != 0 && executorID != userID)
		        {
	                sch.setExecutorID(executorID);        
		    	    // The same sch object is reused, so each call overwrites the previous schedule
		    	    // ID with the new one. Every other field, including the fixed type, carries
		    	    // over from the earlier copies.
		    	    sch.setSchedularID(smi.addSchedular(sch));
		    	    // The reminder fields are reloaded from the form on each pass, so every copy
		    	    // gets the same reminder window and interval.
		    	    sch.setRemindBeginTime(StringUtil.stringToDate(schedularForm.getRemindBeginTime()));        
		    	    sch.setRemindEndTime(StringUtil.stringToDate(schedularForm.getRemindEndTime()));        
		    	    sch.setIntervalType(schedularForm.getIntervalType());        
		    	    sch.setInterval(schedularForm.getInterval());        
		    	    sch.setIsSys(schedularForm.getIsSys());        
		    	    sch.setIsEmail(schedularForm.getIsEmail());        
		    	    sch.setIsMessage(schedularForm.getIsMessage());
		    	    
		    	    smi.addRemind(sch);
		    	    
		    	    if(sch.getRemindBeginTime() != null )
		            {
		    	    	TaskService.getTaskService().startExecuteJob("dateschedule", sch);
		            }
	    	    }
		    	// The reset happens after every comma, whether or not a record was made. Without
		    	// it the next ID would be built onto the old digits.
		    	executorID = 0;
		    }
		}
		
	    // Handles the last ID, which has no trailing comma. For "12,34" it stores 34. For "12,34,"
	    // executorID is already 0 here, so nothing extra is stored.
	    if (executorID != 0 && executorID != userID)
	    {
            sch.setExecutorID(executorID);        
            sch.setSchedularID(smi.addSchedular(sch));
	        sch.setRemindBeginTime(StringUtil.stringToDate(schedularForm.getRemindBeginTime()));        
	        sch.setRemindEndTime(StringUtil.stringToDate(schedularForm.getRemindEndTime()));        
	        sch.setIntervalType(schedularForm.getIntervalType());        
	        sch.setInterval(schedularForm.getInterval());        
	        sch.setIsSys(schedularForm.getIsSys());        
	        sch.setIsEmail(schedularForm.getIsEmail());        
	        sch.setIsMessage(schedularForm.getIsMessage());
	        
	        smi.addRemind(sch);
	        
	        if(sch.getRemindBeginTime() != null )
            {
	        	TaskService.getTaskService().startExecuteJob("dateschedule", sch);
            }
	    }
        
    	return mapping.findForward("daySchedularList");
    }    
    
    /**
     * 增加日程安排 
     */
    public ActionForward addSchedular1(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Does the same as addSchedularAndRemind with two differences. It first echoes date, date1
        // and weekday into the request for the day view the forward leads to, and the first
        // record's executor comes from the form rather than from the current user.
        String curDate = request.getParameter("date");
	    request.setAttribute("curDate", curDate);		            
		SchedularForm schedularForm = (SchedularForm)form;
	    String curDate1 = schedularForm.getDate1();
	    request.setAttribute("curDate1", curDate1);		            
		String weekday = schedularForm.getWeekday();
	    request.setAttribute("weekday", weekday);		            
        
        
        
		Schedular sch = new Schedular();
    	SchedularManagerImpl smi = new SchedularManagerImpl();
    	int executorID = 0;
    	String executors = schedularForm.getExecutors();
    	
    	AccessControl accesscontroler = AccessControl.getInstance();
    	accesscontroler.checkAccess(request, response);
    	int userID = Integer.parseInt(accesscontroler.getUserID());
            
	    sch.setPlannerID(schedularForm.getPlannerID());        
	    // The executor comes from the form. The current user, read above, is used only to skip IDs
	    // in the executors list.
	    sch.setExecutorID(schedularForm.getExecutorID());        
	    sch.setRequestID(schedularForm.getRequestID());        
	    sch.setTopic(schedularForm.getTopic());        
	    sch.setPlace(schedularForm.getPlace());        
	    sch.setBeginTime(StringUtil.stringToDate(schedularForm.getBeginTime()));        
	    sch.setEndTime(StringUtil.stringToDate(schedularForm.getEndTime()));        
	    sch.setType(schedularForm.getType());        
	    sch.setEssentiality(schedularForm.getEssentiality());        
	    sch.setContent(schedularForm.getContent());        
	    sch.setIsLeisure(schedularForm.getIsLeisure());        
	    sch.setIsPublicAffair(schedularForm.getIsPublicAffair());        
	    sch.setStatus(schedularForm.getStatus());        
	    sch.setIsHistory(schedularForm.getIsHistory());        
	    sch.setIsOpen(schedularForm.getIsOpen()); 
	    if (schedularForm.getPartner() != null)
	        sch.setPartner(schedularForm.getPartner());
	    sch.setSchedularID(smi.addSchedular(sch));
	    sch.setRemindBeginTime(StringUtil.stringToDate(schedularForm.getRemindBeginTime()));        
	    sch.setRemindEndTime(StringUtil.stringToDate(schedularForm.getRemindEndTime()));        
	    sch.setIntervalType(schedularForm.getIntervalType());        
	    sch.setInterval(schedularForm.getInterval());        
	    sch.setIsSys(schedularForm.getIsSys());        
	    sch.setIsEmail(schedularForm.getIsEmail());        
	    sch.setIsMessage(schedularForm.getIsMessage());
	    
	    smi.addRemind(sch);
	    
	    // Here the type changes after addRemind but before startExecuteJob. The job for the first
	    // record therefore receives sch already carrying the literal, unlike in
	    // addSchedularAndRemind.
	    sch.setType("他人预约");
	    
	    if(sch.getRemindBeginTime() != null )
        {
        	TaskService.getTaskService().startExecuteJob("dateschedule", sch);
        }
	    
	    // Same comma parser as in addSchedularAndRemind. For example, "7,8" stores 7 inside the
	    // loop and 8 in the block after it.
	    for(int i=0; i<executors.length();i++)
		{
		    if(executors.charAt(i) != ',')
		    {
		        executorID = executorID*10 +(executors.charAt(i)-'0');
		    }
		    else
		    {
		        // IDs that are zero or equal to the current user are skipped. If the form's
		        // executor is some other user who also appears in the list, that user gets two
		        // records.
		        if (executorID != 0 && executorID != userID)
		        {
	                sch.setExecutorID(executorID);        
		    	    sch.setSchedularID(smi.addSchedular(sch));
		    	    sch.setRemindBeginTime(StringUtil.stringToDate(schedularForm.getRemindBeginTime()));        
		    	    sch.setRemindEndTime(StringUtil.stringToDate(schedularForm.getRemindEndTime()));        
		    	    sch.setIntervalType(schedularForm.getIntervalType());        
		    	    sch.setInterval(schedularForm.getInterval());        
		    	    sch.setIsSys(schedularForm.getIsSys());        
		    	    sch.setIsEmail(schedularForm.getIsEmail());        
		    	    sch.setIsMessage(schedularForm.getIsMessage());
		    	    
		    	    smi.addRemind(sch);
		    	    
		    	    if(sch.getRemindBeginTime() != null )
		            {
		    	    	TaskService.getTaskService().startExecuteJob("dateschedule", sch);
		            }
	    	    }
		    	executorID = 0;
		    }
		}
		
	    // Stores the final comma-free segment. The same skip rules apply.
	    if (executorID != 0 && executorID != userID)
	    {
            sch.setExecutorID(executorID);        
            sch.setSchedularID(smi.addSchedular(sch));
	        sch.setRemindBeginTime(StringUtil.stringToDate(schedularForm.getRemindBeginTime()));        
	        sch.setRemindEndTime(StringUtil.stringToDate(schedularForm.getRemindEndTime()));        
	        sch.setIntervalType(schedularForm.getIntervalType());        
	        sch.setInterval(schedularForm.getInterval());        
	        sch.setIsSys(schedularForm.getIsSys());        
	        sch.setIsEmail(schedularForm.getIsEmail());        
	        sch.setIsMessage(schedularForm.getIsMessage());
	        
	        smi.addRemind(sch);
	        
	        if(sch.getRemindBeginTime() != null )
            {
	        	TaskService.getTaskService().startExecuteJob("dateschedule", sch);
            }
	    }
	    return mapping.findForward("daySchedularList");
    }
    
    /**
     * 删除日程安排 
     */
    public ActionForward deleteSchedular(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Deletes each schedule listed in the "ID" parameters that the current user planned or
        // executes. It also removes the schedule's reminder job. The day-view values date1 and
        // weekday are echoed into the request before any deletion.
        SchedularForm schedularForm = (SchedularForm)form;
    	String curDate1 = schedularForm.getDate1();
	    request.setAttribute("curDate1", curDate1);		            
		String weekday = schedularForm.getWeekday();
	    request.setAttribute("weekday", weekday);		    	    	
	    AccessControl accesscontroler = AccessControl.getInstance();
	    accesscontroler.checkAccess(request, response);
	    int userID = Integer.parseInt(accesscontroler.getUserID());
	    
        SchedularManagerImpl smi = new SchedularManagerImpl();
        // getParameterValues returns every "ID" value, so one request can delete several rows. A
        // missing parameter gives null and nothing is deleted.
        String[] schid=request.getParameterValues("ID");
        if(schid!=null)
        	for(int i=0;i<schid.length;i++)  
          	{
        		int j=Integer.parseInt(schid[i]);
        		// The row is loaded first so that ownership can be checked. IDs the user neither
        		// planned nor executes are skipped silently, and the rest of the list is still
        		// processed.
        		Schedular sch = smi.getSchedular(j);
        		if(sch.getPlannerID() != userID && sch.getExecutorID() != userID)
        			continue;
	
        		smi.deleteSchedular(j);
        		// The job is removed by the raw parameter text. This matches the schedule ID that
        		// startExecuteJob registered in the "dateschedule" group.
        		TaskService.getTaskService().deleteJob(schid[i],"dateschedule");
          	}
        // path selects the list page to return to, and each known value maps to a forward of the
        // same name. A null or unknown value falls back to daySchedularList.
        String path = request.getParameter("path");
        if(path == null)
        	return mapping.findForward("daySchedularList");
        else if(path.equals("allSchedular"))
            return mapping.findForward("allSchedular");
        else if(path.equals("arrangeSDList"))
            return mapping.findForward("arrangeSDList");
        else if(path.equals("refuseArrangeSDList"))
            return mapping.findForward("refuseArrangeSDList");
        else if(path.equals("auditingSDList"))
            return mapping.findForward("auditingSDList");
        else if(path.equals("noPassList"))
            return mapping.findForward("noPassList");
        else if(path.equals("history"))
            return mapping.findForward("history");
        else if(path.equals("query"))
            return mapping.findForward("query");
        else if(path.equals("latest"))
            return mapping.findForward("latest");
        else if(path.equals("success"))
            return mapping.findForward("success");
        else if(path.equals("overtime"))
            return mapping.findForward("overtime");
        else if(path.equals("bookingSchedularList"))
            return mapping.findForward("bookingSchedularList");
        else if(path.equals("departmentSchedularList"))
            return mapping.findForward("departmentSchedularList");
        else
            return mapping.findForward("daySchedularList");
    }
    
    /**
     * 根据ID号获取日程安排 
     */
    public ActionForward getSchedular(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Loads one schedule by the required "ID" parameter. A missing or non-numeric value makes
        // Integer.parseInt throw NumberFormatException. The submitted action form itself is filled
        // and exposed as the "schedular" attribute for the detail page.
        SchedularForm schedularForm = (SchedularForm)form;
        SchedularManagerImpl smi = new SchedularManagerImpl();
        String schid=request.getParameter("ID");
        int j=Integer.parseInt(schid);
        Schedular sch=smi.getSchedular(j);
        
        schedularForm.setSchedularID(j);
        schedularForm.setExecutorID(sch.getExecutorID());
        schedularForm.setTopic(sch.getTopic());
        schedularForm.setPlannerID(sch.getPlannerID());
        schedularForm.setPlace(sch.getPlace());
        schedularForm.setBeginTime(StringUtil.getFormatDate(sch.getBeginTime(),"yyyy-MM-dd HH:mm:ss"));
        schedularForm.setEndTime(StringUtil.getFormatDate(sch.getEndTime(),"yyyy-MM-dd HH:mm:ss"));
        schedularForm.setEssentiality(sch.getEssentiality());
        schedularForm.setContent(sch.getContent());
        schedularForm.setIsLeisure(sch.getIsLeisure());
        schedularForm.setIsPublicAffair(sch.getIsPublicAffair());
        // Planner display names come from the user fields that getSchedular fills on the returned
        // record, not from a separate user lookup.
        schedularForm.setPlannerName(sch.getUserName());
        schedularForm.setPlannerRealName(sch.getUserRealName());
        schedularForm.setType(sch.getType());
        schedularForm.setIsOpen(sch.getIsOpen());
        
        request.setAttribute("schedular",schedularForm);
        return mapping.findForward("schedularInfo");
    }
    
    /**
     * 根据ID号获取被拒绝安排请求的日程安排 
     */
    public ActionForward getRefuseSchedular(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Fills the same fields as getSchedular. The only difference is the forward, which leads
        // to the page that resubmits a refused arrangement through reRequestSchedular.
        SchedularForm schedularForm = (SchedularForm)form;
        SchedularManagerImpl smi = new SchedularManagerImpl();        
        String schid=request.getParameter("ID");
        int j=Integer.parseInt(schid);
        Schedular sch=smi.getSchedular(j);
        
        schedularForm.setSchedularID(j);
        schedularForm.setExecutorID(sch.getExecutorID());
        schedularForm.setTopic(sch.getTopic());
        schedularForm.setPlannerID(sch.getPlannerID());
        schedularForm.setPlace(sch.getPlace());
        schedularForm.setBeginTime(StringUtil.getFormatDate(sch.getBeginTime(),"yyyy-MM-dd HH:mm:ss"));
        schedularForm.setEndTime(StringUtil.getFormatDate(sch.getEndTime(),"yyyy-MM-dd HH:mm:ss"));
        schedularForm.setEssentiality(sch.getEssentiality());
        schedularForm.setContent(sch.getContent());
        schedularForm.setIsLeisure(sch.getIsLeisure());
        schedularForm.setIsPublicAffair(sch.getIsPublicAffair());
        schedularForm.setPlannerName(sch.getUserName());
        schedularForm.setPlannerRealName(sch.getUserRealName());
        schedularForm.setType(sch.getType());
        schedularForm.setIsOpen(sch.getIsOpen());
        
        request.setAttribute("schedular",schedularForm);
        return mapping.findForward("reRequestArr");
    }
    
    /**
     * 根据ID号获取日程安排及提醒
     */
    public ActionForward getSchedularAndRemind(ActionMapping mapping, ActionForm form, 
            HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Uses getModifySchedular instead of getSchedular because the form also needs the reminder
        // window, interval, channel flags, status and partner. The executor ID is not copied into
        // the form.
        SchedularForm schedularForm = (SchedularForm)form;
        SchedularManagerImpl smi = new SchedularManagerImpl();        
        String schid=request.getParameter("ID");
        Schedular sch = new Schedular();
        int j=Integer.parseInt(schid);
        sch = smi.getModifySchedular(j);
        
        schedularForm.setSchedularID(j);
        schedularForm.setPlannerID(sch.getPlannerID());
        schedularForm.setTopic(sch.getTopic());
        schedularForm.setPlace(sch.getPlace());
        schedularForm.setBeginTime(StringUtil.getFormatDate(sch.getBeginTime(),"yyyy-MM-dd HH:mm:ss"));
        schedularForm.setEndTime(StringUtil.getFormatDate(sch.getEndTime(),"yyyy-MM-dd HH:mm:ss"));
        schedularForm.setEssentiality(sch.getEssentiality());
        schedularForm.setContent(sch.getContent());
        schedularForm.setIsLeisure(sch.getIsLeisure());
        schedularForm.setIsOpen(sch.getIsOpen());
        schedularForm.setIsPublicAffair(sch.getIsPublicAffair());
        schedularForm.setType(sch.getType());
        schedularForm.setStatus(sch.getStatus());     
        // Reminder times use the same yyyy-MM-dd HH:mm:ss text as the schedule times, so
        // modifySchedular can parse them back with stringToDate.
        schedularForm.setRemindBeginTime(StringUtil.getFormatDate(sch.getRemindBeginTime(),"yyyy-MM-dd HH:mm:ss"));
        schedularForm.setRemindEndTime(StringUtil.getFormatDate(sch.getRemindEndTime(),"yyyy-MM-dd HH:mm:ss"));
        schedularForm.setInterval(sch.getInterval());
        schedularForm.setIntervalType(sch.getIntervalType());
        schedularForm.setIsSys(sch.getIsSys());
        schedularForm.setIsEmail(sch.getIsEmail());
        schedularForm.setIsMessage(sch.getIsMessage());
        schedularForm.setPlannerName(sch.getUserName());
        schedularForm.setPlannerRealName(sch.getUserRealName());
        schedularForm.setPartner(sch.getPartner());        
        
        request.setAttribute("schedular",schedularForm);
        return mapping.findForward("schedularRemindInfo");
    }
    
    /**
     * 根据ID号获得日程安排以供修改
     */
    public ActionForward getModifySchedular(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Fills the same fields as getSchedularAndRemind but forwards to the edit page. The hidden
        // schedule ID set here is what modifySchedular later updates.
        Schedular sch = new Schedular();
        SchedularForm schedularForm = (SchedularForm)form;
        SchedularManagerImpl smi = new SchedularManagerImpl();        
        String schid=request.getParameter("ID");
        int j=Integer.parseInt(schid);
        sch = smi.getModifySchedular(j);
        
        schedularForm.setSchedularID(j);
        schedularForm.setPlannerID(sch.getPlannerID());
        schedularForm.setTopic(sch.getTopic());
        schedularForm.setPlace(sch.getPlace());
        schedularForm.setBeginTime(StringUtil.getFormatDate(sch.getBeginTime(),"yyyy-MM-dd HH:mm:ss"));
        schedularForm.setEndTime(StringUtil.getFormatDate(sch.getEndTime(),"yyyy-MM-dd HH:mm:ss"));
        schedularForm.setEssentiality(sch.getEssentiality());
        schedularForm.setContent(sch.getContent());
        schedularForm.setIsLeisure(sch.getIsLeisure());
        schedularForm.setIsOpen(sch.getIsOpen());
        schedularForm.setIsPublicAffair(sch.getIsPublicAffair());
        schedularForm.setStatus(sch.getStatus());     
        schedularForm.setRemindBeginTime(StringUtil.getFormatDate(sch.getRemindBeginTime(),"yyyy-MM-dd HH:mm:ss"));
        schedularForm.setRemindEndTime(StringUtil.getFormatDate(sch.getRemindEndTime(),"yyyy-MM-dd HH:mm:ss"));
        schedularForm.setInterval(sch.getInterval());
        schedularForm.setIntervalType(sch.getIntervalType());
        schedularForm.setIsSys(sch.getIsSys());
        schedularForm.setIsEmail(sch.getIsEmail());
        schedularForm.setIsMessage(sch.getIsMessage());
        schedularForm.setPlannerName(sch.getUserName());
        schedularForm.setPlannerRealName(sch.getUserRealName());
        schedularForm.setPartner(sch.getPartner());        
        
        request.setAttribute("schedular",schedularForm);
        return mapping.findForward("modifySchedular");
    }
    
    /**
     * 根据ID号获得日程安排以供恢复
     */
    public ActionForward getResumeSchedular(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Same as getModifySchedular, except that planner names and partner are not copied. The
        // form is used by resumeSchedular, which does not store those fields.
        Schedular sch = new Schedular();
        SchedularForm schedularForm = (SchedularForm)form;
        SchedularManagerImpl smi = new SchedularManagerImpl();        
        String schid=request.getParameter("ID");
        int j=Integer.parseInt(schid);
        sch = smi.getModifySchedular(j);
        
        schedularForm.setSchedularID(j);
        schedularForm.setPlannerID(sch.getPlannerID());
        schedularForm.setTopic(sch.getTopic());
        schedularForm.setPlace(sch.getPlace());
        schedularForm.setBeginTime(StringUtil.getFormatDate(sch.getBeginTime(),"yyyy-MM-dd HH:mm:ss"));
        schedularForm.setEndTime(StringUtil.getFormatDate(sch.getEndTime(),"yyyy-MM-dd HH:mm:ss"));
        schedularForm.setEssentiality(sch.getEssentiality());
        schedularForm.setContent(sch.getContent());
        schedularForm.setIsLeisure(sch.getIsLeisure());
        schedularForm.setIsOpen(sch.getIsOpen());
        schedularForm.setIsPublicAffair(sch.getIsPublicAffair());
        schedularForm.setStatus(sch.getStatus());     
        schedularForm.setRemindBeginTime(StringUtil.getFormatDate(sch.getRemindBeginTime(),"yyyy-MM-dd HH:mm:ss"));
        schedularForm.setRemindEndTime(StringUtil.getFormatDate(sch.getRemindEndTime(),"yyyy-MM-dd HH:mm:ss"));
        schedularForm.setInterval(sch.getInterval());
        schedularForm.setIntervalType(sch.getIntervalType());
        schedularForm.setIsSys(sch.getIsSys());
        schedularForm.setIsEmail(sch.getIsEmail());
        schedularForm.setIsMessage(sch.getIsMessage());
        
        request.setAttribute("schedular",schedularForm);
        return mapping.findForward("resumeSchedular");
    }
    
    /**
     * 根据ID号获得待审批的日程安排
     */
    public ActionForward getAuditingSchedular(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Loads a schedule for approval. Status is included, but executor and reminder fields are
        // not. The schedule ID set here is what agreeSchedular and refuseSchedular read back.
        Schedular sch = new Schedular();
        SchedularForm schedularForm = (SchedularForm)form;
        SchedularManagerImpl smi = new SchedularManagerImpl();        
        String schid=request.getParameter("ID");
        int j=Integer.parseInt(schid);
        sch = smi.getSchedular(j);
        
        schedularForm.setSchedularID(j);
        schedularForm.setTopic(sch.getTopic());
        schedularForm.setPlannerID(sch.getPlannerID());
        schedularForm.setPlace(sch.getPlace());
        schedularForm.setBeginTime(StringUtil.getFormatDate(sch.getBeginTime(),"yyyy-MM-dd HH:mm:ss"));
        schedularForm.setEndTime(StringUtil.getFormatDate(sch.getEndTime(),"yyyy-MM-dd HH:mm:ss"));
        schedularForm.setEssentiality(sch.getEssentiality());
        schedularForm.setContent(sch.getContent());
        schedularForm.setIsLeisure(sch.getIsLeisure());
        schedularForm.setIsPublicAffair(sch.getIsPublicAffair());
        schedularForm.setIsOpen(sch.getIsOpen());
        schedularForm.setStatus(sch.getStatus());
        
        request.setAttribute("schedular",schedularForm);
        return mapping.findForward("auditingSchedular");
    }
    
    /**
     * 根据ID号获得待安排的日程安排
     */
    public ActionForward getArrangeSchedular(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Loads a requested schedule for arranging. The executor ID is filled instead of the
        // planner, and status is left out because arrangeSchedular always writes status 2.
        Schedular sch = new Schedular();
        SchedularForm schedularForm = (SchedularForm)form;
        SchedularManagerImpl smi = new SchedularManagerImpl();        
        String schid=request.getParameter("ID");
        int j=Integer.parseInt(schid);
        sch = smi.getSchedular(j);
        
        schedularForm.setSchedularID(j);
        schedularForm.setTopic(sch.getTopic());
        schedularForm.setExecutorID(sch.getExecutorID());
        schedularForm.setPlace(sch.getPlace());
        schedularForm.setBeginTime(StringUtil.getFormatDate(sch.getBeginTime(),"yyyy-MM-dd HH:mm:ss"));
        schedularForm.setEndTime(StringUtil.getFormatDate(sch.getEndTime(),"yyyy-MM-dd HH:mm:ss"));
        schedularForm.setEssentiality(sch.getEssentiality());
        schedularForm.setContent(sch.getContent());
        schedularForm.setIsLeisure(sch.getIsLeisure());
        schedularForm.setIsOpen(sch.getIsOpen());
        schedularForm.setIsPublicAffair(sch.getIsPublicAffair());
        
        request.setAttribute("schedular",schedularForm);
        return mapping.findForward("arrangeSchedular");
    }
    
    /**
     * 修改日程安排 
     */
    public ActionForward modifySchedular(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Saves an edited schedule and its reminder, then brings the reminder job in line with the
        // new reminder start. The executor is always set to the current user. Date, date1 and
        // weekday are echoed into the request for the day view.
        SchedularForm schedularForm = (SchedularForm)form;
        SchedularManagerImpl smi = new SchedularManagerImpl();
        Schedular sch = new Schedular();
        AccessControl accesscontroler = AccessControl.getInstance();
        accesscontroler.checkAccess(request, response);
        String userId=accesscontroler.getUserID();
        int j=Integer.parseInt(userId);
        
        String path = request.getParameter("path");
        
    	String curDate = request.getParameter("date");
	    request.setAttribute("curDate", curDate);		            
		String curDate1 = schedularForm.getDate1();
	    request.setAttribute("curDate1", curDate1);		            
		String weekday = schedularForm.getWeekday();
	    request.setAttribute("weekday", weekday);		            
        
        
        
        sch.setSchedularID(schedularForm.getSchedularID());
        sch.setPlannerID(schedularForm.getPlannerID());
        // The stored executor is replaced by the current user. The form's executor ID is never
        // read here.
        sch.setExecutorID(j);
        sch.setTopic(schedularForm.getTopic());
        sch.setPlace(schedularForm.getPlace());
        sch.setBeginTime(StringUtil.stringToDate(schedularForm.getBeginTime()));
        sch.setEndTime(StringUtil.stringToDate(schedularForm.getEndTime()));
        sch.setEssentiality(schedularForm.getEssentiality());
        sch.setContent(schedularForm.getContent());
        sch.setIsLeisure(schedularForm.getIsLeisure());
        sch.setIsOpen(schedularForm.getIsOpen());
        sch.setIsPublicAffair(schedularForm.getIsPublicAffair());
        sch.setStatus(schedularForm.getStatus());
        sch.setRemindBeginTime(StringUtil.stringToDate(schedularForm.getRemindBeginTime()));
        sch.setRemindEndTime(StringUtil.stringToDate(schedularForm.getRemindEndTime()));
        sch.setInterval(schedularForm.getInterval());
        sch.setIntervalType(schedularForm.getIntervalType());
        sch.setIsSys(schedularForm.getIsSys());
        sch.setIsEmail(schedularForm.getIsEmail());
        sch.setIsMessage(schedularForm.getIsMessage());
        
        // The schedule row and then the reminder row are updated before the job decision below,
        // which asks isRemind about this schedule ID.
        smi.modifySchedular(sch);
        
        smi.modifyRemind(sch);
        
        // If isRemind is true, a null reminder start deletes the job and any other start updates
        // it. If isRemind is false, a job is started only when a start was given.
        if(smi.isRemind(sch.getSchedularID()))
        {
        	// For example, clearing the reminder start on the edit page makes stringToDate yield
        	// null here. The job keyed by the schedule ID is then deleted rather than updated.
        	if(sch.getRemindBeginTime() == null)
        	{
        		TaskService.getTaskService().deleteJob(sch.getSchedularID()+"","dateschedule");
        	}
        	else
        	{
        		TaskService.getTaskService().updateExecuteJob("dateschedule", sch);
        	}
        }
        else
        {
        	if(sch.getRemindBeginTime() != null )
	        {
	        	TaskService.getTaskService().startExecuteJob("dateschedule", sch);
	        }
        }
        
        // Same path-to-forward mapping as deleteSchedular. A null or unmatched value goes to
        // daySchedularList.
        if(path == null)
        { 
            return mapping.findForward("daySchedularList");
        }
        else if(path.equals("allSchedular"))
            return mapping.findForward("allSchedular");
        else if(path.equals("arrangeSDList"))
            return mapping.findForward("arrangeSDList");
        else if(path.equals("refuseArrangeSDList"))
            return mapping.findForward("refuseArrangeSDList");
        else if(path.equals("auditingSDList"))
            return mapping.findForward("auditingSDList");
        else if(path.equals("noPassList"))
            return mapping.findForward("noPassList");
        else if(path.equals("history"))
            return mapping.findForward("history");
        else if(path.equals("query"))
            return mapping.findForward("query");
        else if(path.equals("latest"))
            return mapping.findForward("latest");
        else if(path.equals("success"))
            return mapping.findForward("success");
        else if(path.equals("overtime"))
            return mapping.findForward("overtime");
        else if(path.equals("bookingSchedularList"))
            return mapping.findForward("bookingSchedularList");
        else if(path.equals("departmentSchedularList"))
            return mapping.findForward("departmentSchedularList");
        else        
            return mapping.findForward("daySchedularList");
    }
   
    /**
     * 重新申请被拒绝的安排 
     */
    public ActionForward reRequestSchedular(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Resubmits a refused request. It sends the edited text fields and the status from the
        // form to requestSchedular under the existing schedule ID. No executor, type or reminder
        // data is set.
        SchedularForm schedularForm = (SchedularForm)form;
        SchedularManagerImpl smi = new SchedularManagerImpl();
        Schedular sch = new Schedular();
        
        sch.setSchedularID(schedularForm.getSchedularID());
        sch.setPlannerID(schedularForm.getPlannerID());
        sch.setTopic(schedularForm.getTopic());
        sch.setPlace(schedularForm.getPlace());
        sch.setBeginTime(StringUtil.stringToDate(schedularForm.getBeginTime()));
        sch.setEndTime(StringUtil.stringToDate(schedularForm.getEndTime()));
        sch.setEssentiality(schedularForm.getEssentiality());
        sch.setContent(schedularForm.getContent());
        sch.setIsOpen(schedularForm.getIsOpen());
        sch.setIsLeisure(schedularForm.getIsLeisure());
        sch.setIsPublicAffair(schedularForm.getIsPublicAffair());
        sch.setStatus(schedularForm.getStatus());
        
        smi.requestSchedular(sch);
        
        return mapping.findForward("refuseArrangeSDList");
    }
    
    /**
     * 安排被申请的日程安排 
     */
    public ActionForward arrangeSchedular(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Accepts a requested schedule with the edited times and text and always writes status 2.
        // Planner, executor, type and reminder fields are not set on sch, so they reach
        // modifySchedular unset.
        SchedularForm schedularForm = (SchedularForm)form;
        SchedularManagerImpl smi = new SchedularManagerImpl();
        Schedular sch = new Schedular();
        
        sch.setSchedularID(schedularForm.getSchedularID());    
        sch.setTopic(schedularForm.getTopic());
        sch.setPlace(schedularForm.getPlace());
        sch.setBeginTime(StringUtil.stringToDate(schedularForm.getBeginTime()));
        sch.setEndTime(StringUtil.stringToDate(schedularForm.getEndTime()));
        sch.setEssentiality(schedularForm.getEssentiality());
        sch.setContent(schedularForm.getContent());
        sch.setIsLeisure(schedularForm.getIsLeisure());
        sch.setIsPublicAffair(schedularForm.getIsPublicAffair());
        // The status is fixed here rather than taken from the form.
        sch.setStatus(2);
                
        smi.modifySchedular(sch);
        
        return mapping.findForward("arrangeSDList");
    }
    
    /**
     * 安排没有被申请的日程安排 
     */
    public ActionForward arrangeOtherSchedular(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Creates one schedule per ID in the executors field, with no reminders or jobs. The
        // executor ID from the form is always overwritten before storing. If the list holds no
        // non-zero ID, nothing is stored at all.
        SchedularForm schedularForm = (SchedularForm)form;
        SchedularManagerImpl smi = new SchedularManagerImpl();
        Schedular sch = new Schedular();
        int executorID = 0;
    	String executors = schedularForm.getExecutors();
        
        sch.setPlannerID(schedularForm.getPlannerID());        
        sch.setExecutorID(schedularForm.getExecutorID());        
        sch.setRequestID(schedularForm.getRequestID());        
        sch.setTopic(schedularForm.getTopic());        
        sch.setPlace(schedularForm.getPlace());        
        sch.setBeginTime(StringUtil.stringToDate(schedularForm.getBeginTime()));        
        sch.setEndTime(StringUtil.stringToDate(schedularForm.getEndTime()));        
        sch.setType(schedularForm.getType());        
        sch.setEssentiality(schedularForm.getEssentiality());        
        sch.setContent(schedularForm.getContent());        
        sch.setIsLeisure(schedularForm.getIsLeisure());        
        sch.setIsPublicAffair(schedularForm.getIsPublicAffair());        
        sch.setIsOpen(schedularForm.getIsOpen());
        sch.setStatus(schedularForm.getStatus());        
        sch.setIsHistory(schedularForm.getIsHistory());        
    	
    	// Same comma parser as the add handlers, except that the current user is not skipped. The
    	// IDs returned by addSchedular are ignored, and sch keeps no schedule ID between copies.
    	for(int i=0; i<executors.length();i++)
		{
		    if(executors.charAt(i) != ',')
		    {
		        executorID = executorID*10 +(executors.charAt(i)-'0');
		    }
		    else
		    {
		        if (executorID != 0)
		        {
                    sch.setExecutorID(executorID);        
		    	    smi.addSchedular(sch);
		        }
		    	executorID = 0;
		    }
		}
		// Stores the last ID, which has no trailing comma. For "3,4", 3 is stored in the loop and
		// 4 here.
		if (executorID != 0)
		{
		    sch.setExecutorID(executorID);
		    smi.addSchedular(sch);
		}
        
       return mapping.findForward("daySchedularList");
        
    }
    
    /**
     * 同意日程安排
     */
    public ActionForward agreeSchedular(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
    	// Approves a schedule. It sets status 0, records the advice text with the current user as
    	// ratifier, stores the reminder settings from the form, and starts a job when a reminder
    	// start is given.
    	SchedularForm schedularForm = (SchedularForm)form;
        SchedularManagerImpl smi = new SchedularManagerImpl();
        Schedular sch = new Schedular();
        RatifyAdvice ratifyAdvice = new RatifyAdvice();
        AccessControl accesscontroler = AccessControl.getInstance();
        accesscontroler.checkAccess(request, response);
        String userId=accesscontroler.getUserID();
        int j=Integer.parseInt(userId);
        
        // The advice is keyed by the schedule ID from the form. viewAdvice later reads it back
        // with getAdvice on that same ID.
        ratifyAdvice.setSchedularID(schedularForm.getSchedularID());
        ratifyAdvice.setRatifierID(j);
        ratifyAdvice.setAdvice(schedularForm.getAdvice());
        
        sch.setSchedularID(schedularForm.getSchedularID());
        // Only the ID, the status and the reminder fields are set on sch. modifyStatus and
        // addRemind therefore work from a partial record.
        sch.setStatus(0);
        sch.setRemindBeginTime(StringUtil.stringToDate(schedularForm.getRemindBeginTime()));
        sch.setRemindEndTime(StringUtil.stringToDate(schedularForm.getRemindEndTime()));
        sch.setInterval(schedularForm.getInterval());
        sch.setIntervalType(schedularForm.getIntervalType());
        sch.setIsSys(schedularForm.getIsSys());
        sch.setIsEmail(schedularForm.getIsEmail());
        sch.setIsMessage(schedularForm.getIsMessage());
        
        // Order of writes: status, then advice, then reminder row, then job. Each step is a
        // separate manager call, and no rollback is shown if a later one throws.
        smi.modifyStatus(sch);
        
        smi.addRatifyAdvice(ratifyAdvice);
        
        smi.addRemind(sch);
        
        if(sch.getRemindBeginTime() != null )
        {
        	TaskService.getTaskService().startExecuteJob("dateschedule", sch);
        }
        
        return mapping.findForward("auditingSDList");
    }

    /**
     * 拒绝请求安排的日程安排 
     */
    public ActionForward refuseArr(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
    	// Marks every schedule named by an "ID" parameter with status 4. One sch object carries
    	// only the ID and status and is updated in place on each pass. A missing parameter changes
    	// nothing.
    	SchedularManagerImpl smi = new SchedularManagerImpl();
        Schedular sch = new Schedular();
        String[] schid=request.getParameterValues("ID");
        if(schid!=null)
        	for(int i=0;i<schid.length;i++)  
        	{
        		int j=Integer.parseInt(schid[i]);
        		sch.setSchedularID(j);
        		sch.setStatus(4);
        		smi.modifyStatus(sch);
        	}
    	       
        return mapping.findForward("arrangeSDList");
    }
    
    
    /**
     * 拒绝日程安排 
     */
    public ActionForward refuseSchedular(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Rejects a schedule. It writes status 3 and stores the advice with the current user as
        // ratifier. Unlike agreeSchedular, no reminder row or job is created.
        SchedularForm schedularForm = (SchedularForm)form;
        SchedularManagerImpl smi = new SchedularManagerImpl();
        Schedular sch = new Schedular();
        RatifyAdvice ratifyAdvice = new RatifyAdvice();
        AccessControl accesscontroler = AccessControl.getInstance();
        accesscontroler.checkAccess(request, response);
        String userId=accesscontroler.getUserID();
        int j=Integer.parseInt(userId);
        
        ratifyAdvice.setSchedularID(schedularForm.getSchedularID());
        ratifyAdvice.setRatifierID(j);
        sch.setSchedularID(schedularForm.getSchedularID());
        sch.setStatus(3);
        ratifyAdvice.setAdvice(schedularForm.getAdvice());
        
        smi.modifyStatus(sch);
        
        smi.addRatifyAdvice(ratifyAdvice);
        
        return mapping.findForward("auditingSDList");
    }
    
    /**
     * 查看审批意见
     */
    public ActionForward viewAdvice(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
    	// Shows a schedule together with its approval advice. Both are looked up by the same "ID"
    	// parameter, and only the advice text is copied from the RatifyAdvice.
    	SchedularForm schedularForm = (SchedularForm)form;
        SchedularManagerImpl smi = new SchedularManagerImpl();    
        Schedular sch = new Schedular();
        RatifyAdvice ratifyAdvice = new RatifyAdvice();
        String schid=request.getParameter("ID");
        int j=Integer.parseInt(schid);
    
        sch = smi.getSchedular(j);
        // getAdvice is keyed by schedule ID, the key agreeSchedular and refuseSchedular store
        // under.
        ratifyAdvice = smi.getAdvice(j);
        
        schedularForm.setSchedularID(j);
        schedularForm.setTopic(sch.getTopic());
        schedularForm.setPlannerID(sch.getPlannerID());
        schedularForm.setPlace(sch.getPlace());
        schedularForm.setBeginTime(StringUtil.getFormatDate(sch.getBeginTime(),"yyyy-MM-dd HH:mm:ss"));
        schedularForm.setEndTime(StringUtil.getFormatDate(sch.getEndTime(),"yyyy-MM-dd HH:mm:ss"));
        schedularForm.setEssentiality(sch.getEssentiality());
        schedularForm.setContent(sch.getContent());
        schedularForm.setIsLeisure(sch.getIsLeisure());
        schedularForm.setIsPublicAffair(sch.getIsPublicAffair());
        schedularForm.setStatus(sch.getStatus());        
        schedularForm.setAdvice(ratifyAdvice.getAdvice());
       
        request.setAttribute("schedular",schedularForm);
        return mapping.findForward("viewAdvice");
    }
    
    /**
     * 恢复一条安排 
     */
    public ActionForward resumeSchedular(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Restores a schedule from history with the edited fields. The reminder job is started
        // again when a reminder start is given, and the history flag is cleared last through
        // resumeHistory.
        SchedularForm schedularForm = (SchedularForm)form;
        SchedularManagerImpl smi = new SchedularManagerImpl();
        Schedular sch = new Schedular();
        
        sch.setSchedularID(schedularForm.getSchedularID());
        sch.setTopic(schedularForm.getTopic());
        sch.setPlace(schedularForm.getPlace());
        sch.setBeginTime(StringUtil.stringToDate(schedularForm.getBeginTime()));
        sch.setEndTime(StringUtil.stringToDate(schedularForm.getEndTime()));
        sch.setEssentiality(schedularForm.getEssentiality());
        sch.setContent(schedularForm.getContent());
        sch.setIsLeisure(schedularForm.getIsLeisure());
        sch.setIsOpen(schedularForm.getIsOpen());
        sch.setIsPublicAffair(schedularForm.getIsPublicAffair());
        sch.setStatus(schedularForm.getStatus());
        sch.setRemindBeginTime(StringUtil.stringToDate(schedularForm.getRemindBeginTime()));
        sch.setRemindEndTime(StringUtil.stringToDate(schedularForm.getRemindEndTime()));
        sch.setInterval(schedularForm.getInterval());
        sch.setIntervalType(schedularForm.getIntervalType());
        sch.setIsSys(schedularForm.getIsSys());
        sch.setIsEmail(schedularForm.getIsEmail());
        sch.setIsMessage(schedularForm.getIsMessage());
        
        // The schedule and reminder rows are updated before the job starts. Unlike
        // modifySchedular, isRemind is not consulted, so a non-null start always leads to
        // startExecuteJob.
        smi.modifySchedular(sch);
        
        smi.modifyRemind(sch);
        
        if(sch.getRemindBeginTime() != null )
        {
        	TaskService.getTaskService().startExecuteJob("dateschedule", sch);
        }
        
        // Runs after the row and reminder updates, under the same schedule ID.
        smi.resumeHistory(sch.getSchedularID());
       
        return mapping.findForward("history");
    }
    
    /**
     * 将多条安排转入历史并删除其提醒任务
     */
    public ActionForward history(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Moves every schedule named by an "ID" parameter into history and removes its reminder
        // job. This is done without the ownership check that deleteSchedular makes.
        SchedularManagerImpl smi = new SchedularManagerImpl();
        String[] schid=request.getParameterValues("ID");
        if(schid!=null)
        	for(int i=0;i<schid.length;i++)  
        	{
        		int j=Integer.parseInt(schid[i]);
        		smi.history(j);
        		
        		// Deletes the job by the raw ID text, the same key under which startExecuteJob
        		// registered it.
        		TaskService.getTaskService().deleteJob(schid[i],"dateschedule");
        	}   
        // Uses the same path mapping as deleteSchedular, except that refuseArrangeSDList is not
        // listed. That value therefore falls through to daySchedularList.
        String path = request.getParameter("path");
        if(path == null)
        	return mapping.findForward("daySchedularList");
        else if(path.equals("allSchedular"))
            return mapping.findForward("allSchedular");
        else if(path.equals("arrangeSDList"))
            return mapping.findForward("arrangeSDList");
        else if(path.equals("auditingSDList"))
            return mapping.findForward("auditingSDList");
        else if(path.equals("noPassList"))
            return mapping.findForward("noPassList");
        else if(path.equals("history"))
            return mapping.findForward("history");
        else if(path.equals("query"))
            return mapping.findForward("query");
        else if(path.equals("latest"))
            return mapping.findForward("latest");
        else if(path.equals("success"))
            return mapping.findForward("success");
        else if(path.equals("overtime"))
            return mapping.findForward("overtime");
        else if(path.equals("bookingSchedularList"))
            return mapping.findForward("bookingSchedularList");
        else if(path.equals("departmentSchedularList"))
            return mapping.findForward("departmentSchedularList");
        else
            return mapping.findForward("daySchedularList");
    }
    
    /**
     * 通知详情
     */
    public ActionForward getNotic(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
    	// Shows one notice. A new NoticForm is filled rather than the submitted action form, and
    	// it is exposed as the "notic" attribute. A missing or non-numeric "ID" makes
    	// Integer.parseInt throw.
    	SchedularManagerImpl smi = new SchedularManagerImpl();
    	NoticForm noticForm = new NoticForm();
    	Notic notic = new Notic();
    	String noticID=request.getParameter("ID");
        int j=Integer.parseInt(noticID);
    
        notic = smi.getNotic(j);
              
        noticForm.setNoticID(j);
        noticForm.setTopic(notic.getTopic());
        noticForm.setPlace(notic.getPlace());
        noticForm.setBeginTime(StringUtil.getFormatDate(notic.getBeginTime(),"yyyy-MM-dd HH:mm:ss"));
        noticForm.setEndTime(StringUtil.getFormatDate(notic.getEndTime(),"yyyy-MM-dd HH:mm:ss"));
        noticForm.setSource(notic.getSource());
        noticForm.setStatus(notic.getStatus());
        noticForm.setNoticPlannerName(notic.getNoticPlannerName());
        noticForm.setContent(notic.getContent());
        noticForm.setExecutorID(notic.getExecutorID());
        
        request.setAttribute("notic",noticForm);
        return mapping.findForward("notic_info");
    }
    
    /**
     * 获取待安排的通知
     */    
    public ActionForward getArrangeNotic(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
    	// Loads a notice so it can be turned into a schedule. Unlike getNotic, it copies the
    	// planner ID instead of planner name, source and executor, because arrangeNotic needs the
    	// planner ID.
    	SchedularManagerImpl smi = new SchedularManagerImpl();
    	NoticForm noticForm = new NoticForm();
    	Notic notic = new Notic();
    	String noticID=request.getParameter("ID");
        int j=Integer.parseInt(noticID);
    
        notic = smi.getNotic(j);
              
        noticForm.setBeginTime(StringUtil.getFormatDate(notic.getBeginTime(),"yyyy-MM-dd HH:mm:ss"));
        noticForm.setEndTime(StringUtil.getFormatDate(notic.getEndTime(),"yyyy-MM-dd HH:mm:ss"));
        noticForm.setTopic(notic.getTopic());
        noticForm.setContent(notic.getContent());
        noticForm.setNoticPlannerID(notic.getNoticPlannerID());
        noticForm.setNoticID(j);
        noticForm.setPlace(notic.getPlace());
        noticForm.setStatus(notic.getStatus());
        
        request.setAttribute("notic",noticForm);
        return mapping.findForward("arrange_notic");
    }
    
    /**
     * 删除通知
     */
    public ActionForward deleteNotic(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
    	// Every "ID" value is parsed and passed to deleteNotic in order. A missing parameter
    	// deletes nothing.
    	SchedularManagerImpl smi = new SchedularManagerImpl();
    	String[] schid=request.getParameterValues("ID");
        if(schid!=null)
        	for(int i=0;i<schid.length;i++)  
        	{
        		int j=Integer.parseInt(schid[i]);
        		smi.deleteNotic(j);
        	}   	
        return mapping.findForward("noticlist");        
    }
    
    /**
     * 通知已安排
     */
    public ActionForward arrangeNotic(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
    	// Turns a notice into a schedule for the current user. The notice ID arrives in the form's
    	// schedularID field, so it is read before the new schedule is built.
    	SchedularManagerImpl smi = new SchedularManagerImpl();
        Schedular sch = new Schedular();
        SchedularForm schedularForm = (SchedularForm)form;
        AccessControl accesscontroler = AccessControl.getInstance();
    	accesscontroler.checkAccess(request, response);
        String userId= accesscontroler.getUserID();
        int noticID=schedularForm.getSchedularID();
        int j=Integer.parseInt(userId);
        int schID = 0;
        
        
        sch.setPlannerID(schedularForm.getPlannerID());        
        sch.setExecutorID(j);        
        // Request ID, type, status and history flag are fixed rather than taken from the form, so
        // every schedule made from a notice starts with the same values.
        sch.setRequestID(0);        
        sch.setTopic(schedularForm.getTopic());        
        sch.setPlace(schedularForm.getPlace());        
        sch.setBeginTime(StringUtil.stringToDate(schedularForm.getBeginTime()));        
        sch.setEndTime(StringUtil.stringToDate(schedularForm.getEndTime()));        
        sch.setType("会议任务通知");        
        sch.setEssentiality(schedularForm.getEssentiality());        
        sch.setContent(schedularForm.getContent());        
        sch.setIsLeisure(schedularForm.getIsLeisure());        
        sch.setIsPublicAffair(schedularForm.getIsPublicAffair());        
        sch.setIsOpen(schedularForm.getIsOpen());        
        sch.setStatus(0);        
        sch.setIsHistory(0);        
        
        // The notice is marked as arranged only when addSchedular returns a non-zero ID.
        schID = smi.addSchedular(sch);
        
        if(schID!=0)
          smi.arrNotic(noticID);
        
        // The new schedule ID is attached before addRemind, so the reminder row and job refer to
        // the row just created.
        sch.setSchedularID(schID);
        sch.setRemindBeginTime(StringUtil.stringToDate(schedularForm.getRemindBeginTime()));        
        sch.setRemindEndTime(StringUtil.stringToDate(schedularForm.getRemindEndTime()));        
        sch.setInterval(schedularForm.getInterval());
        sch.setIntervalType(schedularForm.getIntervalType());
        sch.setIsSys(schedularForm.getIsSys());
        sch.setIsEmail(schedularForm.getIsEmail());
        sch.setIsMessage(schedularForm.getIsMessage());        
        
        smi.addRemind(sch);
        
        if(sch.getRemindBeginTime() != null )
        {
        	TaskService.getTaskService().startExecuteJob("dateschedule", sch);
        }
        
     	
        return mapping.findForward("noticlist");
    }
    
    /**
     * 增加便签
     */
    public ActionForward addNotepaper(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
    	// Stores a notepaper with the form's content, the current server time and the current user
    	// as owner.
    	Notepaper notepaper = new Notepaper();
    	SchedularManagerImpl smi = new SchedularManagerImpl();
    	
    	SchedularForm schedularForm = (SchedularForm)form;
    	
        notepaper.setContent(schedularForm.getContent());
        
        Date time = new Date();
        
        notepaper.setTime(time);
        
        AccessControl accesscontroler = AccessControl.getInstance();
        accesscontroler.checkAccess(request, response);
        String userId=accesscontroler.getUserID();
        notepaper.setUserID(Integer.parseInt(userId));
        
        smi.addNotepaper(notepaper);
                
        return mapping.findForward("notepaperList");
    }
    
    /** 
     * 删除便签
     */
    public ActionForward deleteNotepaper(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Deletes each notepaper named by an "ID" parameter, but only when it belongs to the
        // current user. Others are skipped silently.
        SchedularManagerImpl smi = new SchedularManagerImpl();
        AccessControl accesscontroler = AccessControl.getInstance();
        accesscontroler.checkAccess(request, response);
        int userID = Integer.parseInt(accesscontroler.getUserID());
        String[] schid=request.getParameterValues("ID");
        if(schid!=null)
        	for(int i=0;i<schid.length;i++)  
        	{
        		// The record is loaded only to compare its owner with the current user. The ID
        		// text is parsed again for the delete call.
        		if(smi.getNotepaper(Integer.parseInt(schid[i])).getUserID() == userID)
        		    smi.deleteNotepaper(Integer.parseInt(schid[i]));
        	}   	
        return mapping.findForward("notepaperList");        
    }
    
    /**
     * 修改便签
     */
    public ActionForward modifyNotepaper(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
    	// The notepaper ID arrives in the form's schedularID field, which getNotepaper fills. The
    	// content is replaced and the time is reset to now. The update is made only when the
    	// stored owner is the current user.
    	Notepaper notepaper = new Notepaper();
    	SchedularManagerImpl smi = new SchedularManagerImpl();
    	
    	SchedularForm schedularForm = (SchedularForm)form;
        notepaper.setNotepaperID(schedularForm.getSchedularID());    	
        notepaper.setContent(schedularForm.getContent());
        
        Date time = new Date();
        
        notepaper.setTime(time);
        
        AccessControl accesscontroler = AccessControl.getInstance();
        accesscontroler.checkAccess(request, response);
        if(smi.getNotepaper(notepaper.getNotepaperID()).getUserID() == Integer.parseInt(accesscontroler.getUserID()))
            smi.modifyNotepaper(notepaper);
        
        return mapping.findForward("notepaperList");
    }
    
    /**
     * 便签详情
     */
    public ActionForward getNotepaper(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Fills a new SchedularForm with just the content and the notepaper ID, reusing the
        // schedularID slot. modifyNotepaper later reads the ID back from that slot.
        Notepaper notepaper = new Notepaper();
        SchedularForm schedularForm = new SchedularForm();
        SchedularManagerImpl smi = new SchedularManagerImpl();
        
        notepaper = smi.getNotepaper(Integer.parseInt(request.getParameter("ID")));
        
        schedularForm.setContent(notepaper.getContent());
        schedularForm.setSchedularID(notepaper.getNotepaperID());
        
        request.setAttribute("schedular",schedularForm);
        return mapping.findForward("modifyNotepaper");
    }
    
    /**
     * 显示本部门人员
     */
    public ActionForward getUserList(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Lists the users of the organisation given by orgId. The two input-name parameters are
        // echoed back unchanged as request attributes.
        String orgId=request.getParameter("orgId");
        String displayNameInput=request.getParameter("displayNameInput");
        String displayValueInput=request.getParameter("displayValueInput");
        request.setAttribute("displayNameInput",displayNameInput);
        request.setAttribute("displayValueInput",displayValueInput);
		UserManager userManager = SecurityDatabase.getUserManager();
        OrgManager orgManager=SecurityDatabase.getOrgManager();
        // When no organisation matches orgId, no allUser attribute is set, and the page is still
        // forwarded to.
        Organization org=orgManager.getOrgById(orgId);
        List allUser=null;
        if(org!=null)
        {
            allUser=userManager.getUserList(org);
            // A null user list is replaced by an empty ArrayList, so a found organisation always
            // yields a non-null allUser attribute.
            if (allUser==null){
            	allUser=new ArrayList();
            }
            request.setAttribute("allUser",allUser);
        }
    	return mapping.findForward("userlist1");
    }
}
