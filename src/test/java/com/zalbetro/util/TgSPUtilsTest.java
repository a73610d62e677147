/*
 * Checks the order of the saved-account list. putUserToList puts the newest login first and
 * replaces an entry with the same name instead of adding a second one. putUserList stores a list
 * sorted by login time, highest first.
 */
package com.zalbetro.util;

import static org.junit.Assert.assertEquals;

import com.lanvadex.msdk.api.UserInfomayi;

import org.junit.Test;

import java.util.List;

import support.AppTest;

public class TgSPUtilsTest extends AppTest {

    /**
     * Joins entries as "name:password" separated by spaces, so one assertEquals checks both order
     * and passwords.
     */
    private static String names(List<UserInfomayi> users) {
        StringBuilder sb = new StringBuilder();
        for (UserInfomayi user : users) {
            sb.append(user.getUname()).append(':').append(user.getUpwd()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void newestLoginComesFirstAndASavedNameIsReplaced() throws Exception {
        TgSPUtils.putUserToList(app, "first1", "p1", false);
        // The short sleeps keep the login times apart, so the order is decided by time and not by
        // a tie.
        Thread.sleep(2);
        TgSPUtils.putUserToList(app, "second", "p2", true);
        assertEquals("second:p2 first1:p1", names(TgSPUtils.getUserToList(app)));
        Thread.sleep(2);
        TgSPUtils.putUserToList(app, "first1", "p3", false);
        assertEquals("first1:p3 second:p2", names(TgSPUtils.getUserToList(app)));
    }

    @Test
    public void putUserListSortsByLoginTime() {
        List<UserInfomayi> users = TgSPUtils.getUserToList(app);
        // Login times 100, 300 and 200 are added out of order. The expected "new mid old" shows a
        // descending sort by time.
        for (String[] u : new String[][]{{"old", "100"}, {"new", "300"}, {"mid", "200"}}) {
            UserInfomayi user = new UserInfomayi();
            user.setUname(u[0]);
            user.setUpwd("x");
            user.setLoginTime(u[1]);
            users.add(user);
        }
        TgSPUtils.putUserList(app, users);
        assertEquals("new:x mid:x old:x", names(TgSPUtils.getUserToList(app)));
    }
}
