/*
 * Walks the sign-in dialogs as a user would, typing into views and clicking them by resource name
 * through App. Login waits on a permission result, and registering may pass through phone binding
 * and real name. A later start logs in again with a stored account, and the register form rejects
 * bad input. Tests that start a server keep it in a field, and stopServer stops it after each
 * test.
 */
package com.tormevex.monster_bt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdk.yihao.view.YiHaoAccount;
import sdk.yihao.view.YiHaoBindPhone;
import sdk.yihao.view.YiHaoRealName;
import sdk.yihao.view.YiHaoRegister;
import yihao.server.YiHaoServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Only tests that need a server start one. The first test leaves this null, hence the check in
     * stopServer.
     */
    private YiHaoServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void loginOpensTheAccountDialogOnceAfterBothAuthorizationAndNotice() {
        // With false, login is expected to wait on a runtime permission request rather than show a
        // dialog at once.
        App app = new App(false);
        app.game("{\"msg\":\"login\"}");
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        // Answers that request with empty arrays, granting nothing. The account dialog is still
        // expected once the result arrives and the looper has run.
        int request = shadowOf(app.activity).getLastRequestedPermission().requestCode;
        app.activity.onRequestPermissionsResult(request, new String[0], new int[0]);
        // Runs posted work; the dialog is expected only after this.
        App.idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof YiHaoAccount);

        // With true, no request is pending, so login shows a second dialog at once.
        // getShownDialogs counts the dialogs of both apps.
        App granted = new App(true);
        granted.game("{\"msg\":\"login\"}");
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void registerGoesThroughPhoneBindingAndRealNameToLogin() throws Exception {
        // Both flags are on, so register is followed by phone binding and real name before login.
        server = App.server(true, true);
        App app = new App(true);
        app.register("alice", "secret");
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind instanceof YiHaoBindPhone);
        App.type(bind, "yh_et_phone", "13800000000");
        App.click(bind, "yh_tv_submit");
        // The real-name dialog follows only after the server answers the binding, so it has to be
        // awaited.
        App.await(() -> ShadowDialog.getLatestDialog() instanceof YiHaoRealName);
        Dialog realName = ShadowDialog.getLatestDialog();
        App.type(realName, "yh_et_name", "Alice");
        App.type(realName, "yh_et_idcard", "110101199001011234");
        App.click(realName, "yh_tv_submit");
        App.await(() -> !app.sentToGame().isEmpty());
        JSONObject login = new JSONObject(app.sentToGame().get(0));
        assertEquals("login", login.getString("msg"));
        // Each test starts its own server, and the first account registered on it is expected to
        // get id 10001.
        assertEquals("10001", login.getString("user_id"));
        // Finishing real name must close both earlier dialogs.
        assertFalse(bind.isShowing() || realName.isShowing());
    }

    @Test
    public void anAccountLogsInAgainOnALaterStartAndAWrongPasswordFails() throws Exception {
        server = App.server(false, false);
        App first = new App(true);
        first.register("bob", "secret");
        assertEquals("10001", first.lastSent("login").getString("user_id"));
        // Logout is expected to send onLogout to the game.
        first.game("{\"msg\":\"logout\"}");
        assertNotNull(first.lastSent("onLogout"));

        // A second App stands for a later start of the game. The account that first registered is
        // still on the server.
        App later = new App(true);
        later.game("{\"msg\":\"login\"}");
        Dialog account = ShadowDialog.getLatestDialog();
        App.type(account, "yh_et_phone", "bob");
        App.type(account, "yh_et_password", "wrong");
        App.click(account, "yh_tv_submit");
        // The failed login is itself a message to the game, a login without user_id. Waiting for
        // any message therefore waits for the server's answer.
        App.await(() -> !later.sentToGame().isEmpty());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(later.lastSent("login").has("user_id"));
        // After a failure, the dialog stays open for another try.
        assertTrue(account.isShowing());

        App.type(account, "yh_et_password", "secret");
        App.click(account, "yh_tv_submit");
        App.await(() -> later.lastSent("login").has("user_id"));
        assertEquals("10001", later.lastSent("login").getString("user_id"));
        assertFalse(account.isShowing());
    }

    @Test
    public void registerRefusesEmptyFieldsAndTakenAccountsShowsThePasswordAndGoesBack() throws Exception {
        server = App.server(false, false);
        // A throwaway app takes the name, so the register attempt below finds it in use.
        new App(true).register("carol", "secret");
        App app = new App(true);
        app.game("{\"msg\":\"login\"}");
        App.click(ShadowDialog.getLatestDialog(), "yh_tv_register");
        Dialog register = ShadowDialog.getLatestDialog();
        App.type(register, "yh_et_phone", "carol");
        App.click(register, "yh_tv_submit");
        // The empty-field toast comes without any wait, so that check happens before anything goes
        // to the server.
        assertEquals("账号密码不能为空", ShadowToast.getTextOfLatestToast());
        App.type(register, "yh_et_password", "other");
        App.click(register, "yh_tv_submit");
        // The taken-account answer comes from the server, so it is awaited, and the form stays
        // open.
        App.await(() -> "账号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账号已被注册", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isShowing());

        EditText password = (EditText) App.view(register, "yh_et_password");
        // yh_cb_eye toggles the password between shown and hidden, and two clicks bring it back to
        // hidden.
        App.click(register, "yh_cb_eye");
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        App.click(register, "yh_cb_eye");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Back closes the register dialog and returns to the account dialog.
        App.click(register, "yh_iv_back");
        assertFalse(register.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof YiHaoAccount);
    }
}
