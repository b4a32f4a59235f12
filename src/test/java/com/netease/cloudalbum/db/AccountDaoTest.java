/*
 * Checks how AccountDao stores accounts and the last login. Each account keeps its own app-lock
 * state, which AppPreferences shows for whichever account is the last login. Account names are
 * stored lower-cased, so mixed-case logins collapse into one row.
 */
package com.netease.cloudalbum.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.netease.cloudalbum.app.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account store: the accounts that log in, and the app lock that each of them sets. */
@RunWith(RobolectricTestRunner.class)
public class AccountDaoTest {

  @Test
  public void lastLoginIsReadBackWithItsOwnLockState() {
    Context context = RuntimeEnvironment.getApplication();
    AccountDao dao = AccountDao.getInstance(context);
    // The third argument is savePassword and the fourth autoLogin, as Bob's read-back below shows:
    // false, true gives savePassword false and autoLogin true.
    dao.saveAccount("Anne@163.com", "secret", true, false);
    // The lock is set while Anne is the last login, so it belongs to her.
    AppPreferences.setAppEncryptState(context, true);
    dao.saveAccount("bob@163.com", "other", false, true);

    AccountInfo last = dao.getLastLoginAccount();
    assertEquals("bob@163.com", last.account);
    assertEquals("other", last.password);
    assertTrue(last.autoLogin);
    assertFalse(last.savePassword);
    // Saving Bob makes him the last login, and the lock state reported is his, not Anne's.
    assertFalse("bob has not locked the app", AppPreferences.isAppEncrypted(context));

    dao.setLastLogin("anne@163.com", true);
    assertEquals("anne@163.com", dao.getLastLoginAccount().account);
    assertTrue(AppPreferences.isAppEncrypted(context));
  }

  @Test
  public void aMixedCaseLoginIsRememberedAsOneAccount() {
    Context context = RuntimeEnvironment.getApplication();
    AccountDao dao = AccountDao.getInstance(context);
    dao.saveAccount("Anne@163.com", "secret", true, false);
    dao.saveAccount("Anne@163.com", "secret", true, false);
    // Two saves of the same mixed-case name, queried in lower case, give one row.
    Cursor rows = AccountDao.queryAccount(context, "anne@163.com");
    assertEquals(1, rows.getCount());
    rows.close();

    dao.setLastLogin("Anne@163.com", true);
    // Even when set with capitals, the account is read back lower-cased.
    assertEquals("anne@163.com", dao.getLastLoginAccount().account);
  }
}
