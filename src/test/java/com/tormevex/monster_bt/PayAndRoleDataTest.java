/*
 * Drives the app with JSON messages from the game side through App and checks the results in
 * Robolectric's captured log and in the messages App records as sent back to the game. The pay
 * test uses a local YiHaoServer whose public paid flag decides whether orders count as paid. It
 * stops the server in finally, so a failing assertion does not leave it running.
 */
package com.tormevex.monster_bt;

import static org.junit.Assert.*;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import yihao.server.YiHaoServer;

@RunWith(RobolectricTestRunner.class)
public class PayAndRoleDataTest {

    /**
     * Builds a pay message with fixed role, server and product fields. Only the order id and money
     * vary, and both are inserted unescaped, so they must not contain quotes.
     */
    private static String pay(String orderId, String money) {
        return "{\"msg\":\"pay\",\"openId\":\"10001\",\"roleID\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"12\","
                + "\"serverId\":\"s1\",\"serverName\":\"One\",\"productId\":\"p6\",\"productName\":\"Gems\","
                + "\"orderID\":\"" + orderId + "\",\"money\":\"" + money + "\"}";
    }

    @Test
    public void anUnpaidOrderSendsNothingAPaidOneSendsPaySuccess() throws Exception {
        // Both flags are false, as RunApp sets them when its bindphone and realname properties are
        // unset, so register below goes straight to login.
        YiHaoServer server = App.server(false, false);
        try {
            App app = new App(true);
            app.register("dave", "secret");
            app.game(pay("o1", "6"));
            // Waits for the SDK's onPayResult log. Without the wait, the unpaid-order message
            // could be checked before the server answers.
            App.await(() -> !ShadowLog.getLogsForTag("YiHaoSDKCallback").stream().filter(l -> l.msg.startsWith("onPayResult")).collect(Collectors.toList()).isEmpty());
            assertTrue(ShadowLog.getLogsForTag("YiHaoSDKCallback").stream().anyMatch(l -> l.msg.startsWith("onPayResult") && l.msg.contains("订单未支付")));
            // An unpaid order must send nothing to the game.
            assertNull(app.lastSent("paySuccess"));

            // From here on the server treats orders as paid.
            server.paid = true;
            app.game(pay("o2", "6.00"));
            app.game(pay("o3", "06"));
            App.await(() -> app.lastSent("paySuccess") != null);
            // The condition never holds, so this waits as long as await allows. That gives a late
            // reply to the other order time to arrive before the count below.
            App.await(() -> false);
            List<String> paid = app.sentToGame().stream().filter(m -> m.contains("paySuccess")).collect(Collectors.toList());
            // Of the two orders, only one is expected to succeed. o3, with money "06", is reported
            // with amount "6" and result "0", while o2, with "6.00", gives no paySuccess.
            assertEquals(1, paid.size());
            JSONObject success = new JSONObject(paid.get(0));
            assertEquals("0", success.getString("result"));
            assertEquals("o3", success.getString("game_trade_no"));
            assertEquals("6", success.getString("amount"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void roleDataOfEachTypeIsHandedOnAndABadLevelSubmitsNothing() {
        App app = new App(true);
        // Fields shared by every role event. The openid value is expected back as openUID in the
        // submitted data.
        String common = "\"msg\":\"sdkEvent\",\"openid\":\"10001\",\"token\":\"t\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
                + "\"serverID\":\"s1\",\"serverName\":\"One\",\"vip\":\"2\",\"yuanbao\":\"50\",\"roleCTime\":\"1700000000\"";
        // extras[type - 1] adds the fields of each data type: 1 none, 2 login time, 3 level
        // change, 4 yuanbao change, 5 logout and online time. expected holds one field that must
        // appear for the same type.
        String[] extras = {"", ",\"loginTime\":\"1700000100\"", ",\"levelOld\":\"11\",\"levelNew\":\"12\",\"roleLevelMTime\":\"1700000200\"",
                ",\"yuanbaoTime\":\"1700000300\",\"yuanbaoOld\":\"50\",\"yuanbaoChange\":\"-20\",\"yuanbaoType\":\"1\",\"yuanbaoChangeMsg\":\"shop\"",
                ",\"logoutTime\":\"1700000400\",\"onlineTime\":\"300\""};
        String[] expected = {"roleName => Hero;", "loginTime => 1700000100;", "levelNew => 12;", "yuanbaoChange => -20;", "onlineTime => 300;"};
        for (int type = 1; type <= 5; type++) {
            app.game("{" + common + ",\"dataType\":\"" + type + "\",\"level\":\"12\"" + extras[type - 1] + "}");
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("xcc_tortazo");
            // Only the newest xcc_tortazo entry is read, so each message must add its submission
            // as the last entry.
            String submitted = logs.get(logs.size() - 1).msg;
            assertTrue(submitted, submitted.startsWith("onSubmitData") && submitted.contains("dataType => " + type + ";")
                    && submitted.contains(expected[type - 1]) && submitted.contains("openUID => 10001;"));
        }
        int submitted = ShadowLog.getLogsForTag("xcc_tortazo").size();
        // A level that is not a number must add no log entry at all, so the count stays the same.
        app.game("{" + common + ",\"dataType\":\"1\",\"level\":\"twelve\"}");
        assertEquals(submitted, ShadowLog.getLogsForTag("xcc_tortazo").size());
    }
}
