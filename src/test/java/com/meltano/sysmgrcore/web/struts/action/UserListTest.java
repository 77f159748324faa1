/*
 * Tests the department user picker: getUserList loads the users of the orgId organization into
 * "allUser". It passes the two display input names back to the page, and it forwards to
 * "userlist1" whether or not the organization exists.
 */
package com.meltano.sysmgrcore.web.struts.action;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.meltano.sysmgrcore.entity.User;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * The department user picker.
 */
public class UserListTest extends ActionTestSupport
{
    @Test
    public void listsTheUsersOfTheOrganizationOnly() throws Exception
    {
        HttpServletRequest request = request(new String[] {"orgId", "1", "displayNameInput", "name",
            "displayValueInput", "id"});
        assertEquals("userlist1", execute("getUserList", null, request));
        ArgumentCaptor users = ArgumentCaptor.forClass(List.class);
        verify(request).setAttribute(eq("allUser"), users.capture());
        List allUser = (List) users.getValue();
        String text = "";
        for (int i = 0; i < allUser.size(); i++)
            text += ((User) allUser.get(i)).getUserId() + ((User) allUser.get(i)).getUserRealname() + " ";
        // Only users 1 to 3 belong to organization 1, and they come back in ID order.
        assertEquals("1管理员 2张三 3李四 ", text);
        verify(request).setAttribute("displayNameInput", "name");
        verify(request).setAttribute("displayValueInput", "id");
    }

    @Test
    public void unknownOrganizationGivesNoList() throws Exception
    {
        HttpServletRequest request = request(new String[] {"orgId", "99"});
        assertEquals("userlist1", execute("getUserList", null, request));
        // An unknown organization still forwards to the picker but never sets "allUser", so the
        // page gets no list at all, not even an empty one.
        verify(request, never()).setAttribute(eq("allUser"), any());
    }
}
