/*
 * Helpers for action tests. They point the app's database at an in-memory H2 database, fake a
 * signed-in request with Mockito, run SchedularAction through Struts dispatch, and read schedule
 * rows back through DBUtil.
 */
package com.meltano.sysmgrcore.web.struts.action;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.meltano.sysmgrcore.manager.db.DBUtil;
import com.meltano.sysmgrcore.web.struts.form.SchedularForm;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Runs SchedularAction as Struts does, over in-memory H2 with the app's schema.
 */
public abstract class ActionTestSupport
{
    static
    {
        // Set in a static block so the URL is in place before DBUtil is first used.
        // DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections, so all
        // tests share its data.
        System.setProperty("jdbcUrl", "jdbc:h2:mem:oa;DB_CLOSE_DELAY=-1");
    }

    /**
     * A request of the signed-in admin (user 1) with parameters given as name, value, ...
     */
    protected static HttpServletRequest request(String[] params)
    {
        HttpServletRequest request = mock(HttpServletRequest.class);
        when(request.getRemoteUser()).thenReturn("admin");
        for (int i = 0; i < params.length; i += 2)
        {
            // Parameters come in pairs, so an odd-length array throws. Each value is also split at
            // commas for getParameterValues; for example, "2,3" gives ["2","3"].
            when(request.getParameter(params[i])).thenReturn(params[i + 1]);
            when(request.getParameterValues(params[i])).thenReturn(params[i + 1].split(","));
        }
        return request;
    }

    /**
     * Dispatches to method through execute, with a mapping whose parameter is "method", and
     * returns the name of the forward.
     */
    protected static String execute(String method, ActionForm form, HttpServletRequest request) throws Exception
    {
        // findForward answers any name with a forward of that name. No forwards need configuring,
        // and the test simply reads back the name the action chose.
        ActionMapping mapping = new ActionMapping()
        {
            public ActionForward findForward(String name)
            {
                return new ActionForward(name, "/" + name, false);
            }
        };
        mapping.setParameter("method");
        // DispatchAction reads the parameter name from the mapping and the method name from this
        // request parameter. Stubbing it here overrides any "method" value passed to request.
        when(request.getParameter("method")).thenReturn(method);
        return new SchedularAction().execute(mapping, form, request, null).getName();
    }

    protected static SchedularForm form(String topic)
    {
        SchedularForm form = new SchedularForm();
        form.setTopic(topic);
        form.setPlace("会议室");
        form.setBeginTime("2026-12-20 09:00:00");
        form.setEndTime("2026-12-20 10:00:00");
        form.setPlannerID(1);
        form.setType("个人");
        form.setExecutors("");
        return form;
    }

    protected static Map row(String sql, Object param) throws Exception
    {
        // Returns the first row. With no match, get(0) throws IndexOutOfBoundsException.
        return (Map) DBUtil.query(sql, new Object[] {param}).get(0);
    }

    /**
     * The schedule of that topic with the highest ID.
     */
    protected static Map schedule(String topic) throws Exception
    {
        return row("select * from schedular where topic = ? order by schedular_id desc", topic);
    }

    protected static int id(Map row)
    {
        // The key is upper case, matching how the row maps from DBUtil are read elsewhere.
        return ((Integer) row.get("SCHEDULAR_ID")).intValue();
    }
}
