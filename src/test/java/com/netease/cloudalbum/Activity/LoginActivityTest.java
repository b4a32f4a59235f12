/*
 * Drives the login screen. LoginActivity.startLogin opens it, the account and password fields are
 * filled in, and the login button is pressed. The tests then check the account store, the toasts
 * shown, which screen starts next and whether login finishes. They also follow the register and
 * forgot-password buttons into their web pages, checking the URL each loads and how back moves
 * through the register page's history.
 */
package com.netease.cloudalbum.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.db.AccountDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Logging in with account and password, and the pages the login screen opens. */
public class LoginActivityTest extends StartTestBase {
    private LoginActivity open() throws InterruptedException {
        // The 4 is passed to startLogin as given. next is then handed the expected class to fetch
        // the screen that call launched.
        LoginActivity.startLogin(app, 4);
        return next(LoginActivity.class);
    }

    private static void logIn(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.UserName)).setText(account);
        ((EditText) login.findViewById(R.id.PassWord)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    @Test
    public void logsInAndOpensTheAlbumList() throws Exception {
        LoginActivity login = open();
        logIn(login, ACCOUNT, PASSWORD);
        started(AlbumListActivity.class);
        // A successful login closes the login screen as well as starting the album list.
        assertTrue(login.isFinishing());
        assertTrue(AccountDao.getInstance(app).isLoggedIn());
        assertEquals(ACCOUNT, AccountDao.getInstance(app).getLastLoginAccount().account);
    }

    @Test
    public void refusesAnEmptyFieldAndAWrongPassword() throws Exception {
        LoginActivity login = open();
        logIn(login, ACCOUNT, "");
        // The empty password is checked straight after the click with no wait, so this refusal
        // needs no server reply.
        assertEquals(login.getString(R.string.input_user_name_pwd), ShadowToast.getTextOfLatestToast());

        logIn(login, ACCOUNT, "wrong");
        // A wrong password does need a server round trip, so the toast is awaited. Afterwards no
        // one is logged in, the screen stays open and no activity was started.
        waitFor(() -> login.getString(R.string.login_password_err).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountDao.getInstance(app).isLoggedIn());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void opensTheRegisterAndPasswordPagesAndStepsBackThroughThem() throws Exception {
        LoginActivity login = open();
        login.findViewById(R.id.regist).performClick();
        RegistWebActivity register = next(RegistWebActivity.class);
        ShadowWebView page = shadowOf((WebView) register.findViewById(R.id.regist_page));
        assertEquals("https://reg.photoservice.example/reg/regClient.jsp?product=cloudalbum&url=", page.getLastLoadedUrl());
        // Two history entries are pushed so the first back press has a page to return to. It calls
        // goBack once and leaves the screen open, while the second press finishes it.
        page.pushEntryToHistory(page.getLastLoadedUrl());
        page.pushEntryToHistory("https://reg.photoservice.example/reg/next.jsp");
        register.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(register.isFinishing());
        register.onBackPressed();
        assertTrue(register.isFinishing());

        login.findViewById(R.id.forget_password).performClick();
        ForgetPasswordWebActivity forgot = next(ForgetPasswordWebActivity.class);
        page = shadowOf((WebView) forgot.findViewById(R.id.forget_password_page));
        assertEquals("https://account.example/reg/reg_mob2_retake_pw.jsp", page.getLastLoadedUrl());
    }
}
