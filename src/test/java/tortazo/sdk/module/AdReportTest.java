/*
 * Checks what the app reports to the ad networks, whose stubs log each call under the AdStub tag.
 * The first test drives the whole app. The others load TortaZoModule or CabbageTortaZo through a
 * new class loader that serves resources from a temporary folder, so each instance reads its
 * settings from files the test writes there. Their methods are then called by reflection.
 */
package tortazo.sdk.module;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.tormevex.monster_bt.App;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import yihao.server.YiHaoServer;

@RunWith(RobolectricTestRunner.class)
public class AdReportTest {

    /**
     * JUnit creates a new empty folder for each test. setting writes property files into it, and
     * the loader in fresh serves resources from it.
     */
    @Rule
    public TemporaryFolder settings = new TemporaryFolder();

    /**
     * Returns the AdStub entries in order and clears the whole log, so the next call sees only
     * newer entries. Checks on other tags must come before the next call.
     */
    private static List<String> reports() {
        List<String> reports = ShadowLog.getLogsForTag("AdStub").stream().map(l -> l.msg).collect(Collectors.toList());
        ShadowLog.clear();
        return reports;
    }

    @Test
    public void theAppsEventsReachEveryEnabledNetwork() throws Exception {
        YiHaoServer server = App.server(false, false);
        try {
            App app = new App(true);
            // Starting the app is expected to initialize all four networks. containsAll allows
            // other entries and any order.
            assertTrue(reports().containsAll(List.of("BaiduAction.init 12345 placeholder-baidu-key",
                    "GDTAction.init 1110000001 placeholder-gdt-key default", "AppLog.init 100001 xjzz",
                    "TurboAgent.init 200001 xjzz default true")));

            app.register("erin", "secret");
            // Login is expected to be logged under xcc_tthio with the new user id.
            assertTrue(ShadowLog.getLogsForTag("xcc_tthio").stream().anyMatch(l -> l.msg.equals("onLoginEvent_userid =10001")));
            assertTrue(reports().containsAll(List.of("GDTAction.setUserUniqueId 10001", "GDTAction.logAction REGISTER {\"user_id\":\"10001\"}",
                    "GameReportHelper.onEventRegister mobile true", "BaiduAction.logAction REGISTER null", "TurboAgent.onRegister")));

            server.paid = true;
            // Money "6" is expected as 600 for Baidu and GDT, 6 for GameReportHelper and 6.0 for
            // TurboAgent.
            app.game("{\"msg\":\"pay\",\"roleLevel\":\"3\",\"productId\":\"p6\",\"productName\":\"Gems\",\"orderID\":\"o1\",\"money\":\"6\"}");
            App.await(() -> app.lastSent("paySuccess") != null);
            assertTrue(reports().containsAll(List.of("GameReportHelper.onEventPurchase default Gems p6 1 neigou rmb true 6",
                    "BaiduAction.logAction PURCHASE {\"purchase_money\":600}", "GDTAction.logAction PURCHASE {\"value\":600,\"name\":\"Gems\"}",
                    "TurboAgent.onPay 6.0")));

            app.game("{\"msg\":\"sdkEvent\",\"dataType\":\"1\",\"level\":\"3\",\"vip\":\"0\",\"yuanbao\":\"0\"}");
            assertTrue(ShadowLog.getLogsForTag("xcc_tthio").stream().anyMatch(l -> l.msg.equals("onSubmitData")));

            // Pause and resume must give exactly these reports in this order, since assertEquals
            // is used here rather than containsAll.
            app.controller.pause();
            assertEquals(List.of("AppLog.onPause", "TurboAgent.onPagePause com.tormevex.monster_bt.MainActivity"), reports());
            app.controller.resume();
            assertEquals(List.of("AppLog.onResume", "BaiduAction.setPrivacyStatus 1", "GDTAction.logAction START_APP",
                    "TurboAgent.onPageResume com.tormevex.monster_bt.MainActivity"), reports());
        } finally {
            server.stop();
        }
    }

    /** TortaZoModule and CabbageTortaZo as a new process loads them, with the settings of the folder. */
    private Object fresh(String name) throws Exception {
        File dir = settings.getRoot();
        // This loader defines classes under tortazo. and cabbage. again, so their static fields
        // start fresh on each call. All other classes come from the parent as usual.
        ClassLoader loader = new ClassLoader(getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
                if (!className.startsWith("tortazo.") && !className.startsWith("cabbage.")) {
                    return super.loadClass(className, resolve);
                }
                // Asking again for a class this loader already defined returns that class, since
                // defining the same name twice would throw LinkageError.
                Class<?> loaded = findLoadedClass(className);
                if (loaded != null) {
                    return loaded;
                }
                // The bytes come from the parent's class file. If the file is missing, in is null,
                // and the exception from reading it becomes a ClassNotFoundException.
                try (InputStream in = getParent().getResourceAsStream(className.replace('.', '/') + ".class")) {
                    byte[] bytes = in.readAllBytes();
                    return defineClass(className, bytes, 0, bytes.length);
                } catch (Exception e) {
                    throw new ClassNotFoundException(className, e);
                }
            }

            // Resources are looked up only in the temporary folder, with no fallback to the
            // parent, so a file the test has not written, or has deleted, is not found.
            @Override
            public URL getResource(String resource) {
                File file = new File(dir, resource);
                try {
                    return file.exists() ? file.toURI().toURL() : null;
                } catch (MalformedURLException e) {
                    throw new AssertionError(e);
                }
            }
        };
        // The instance is returned as Object because its class comes from another loader. A cast
        // to the test's own class would throw ClassCastException, so its methods are reached by
        // reflection.
        return loader.loadClass(name).getDeclaredConstructor().newInstance();
    }

    private void setting(String file, String text) throws Exception {
        new File(settings.getRoot(), "META-INF").mkdirs();
        Files.writeString(new File(settings.getRoot(), "META-INF/" + file).toPath(), text);
    }

    /**
     * Calls onCreat on a cleared log and tells whether the module logged onCreat under xcc_tthio,
     * which these tests take as the report being made.
     */
    private static boolean reported(Object module) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowLog.clear();
        module.getClass().getMethod("onCreat", Context.class).invoke(module, context);
        return ShadowLog.getLogsForTag("xcc_tthio").stream().anyMatch(l -> l.msg.equals("onCreat"));
    }

    @Test
    public void theDrawReportsAllAtTenThousandAndKeepsItsValueOnANonNumber() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Object module = fresh("tortazo.sdk.module.TortaZoModule");
        // REPORT_PER is read on each onApplicationCreat. A non-number on a fresh module is
        // expected to give no report.
        setting("channel.properties", "REPORT_PER=many\n");
        module.getClass().getMethod("onApplicationCreat", Context.class).invoke(module, context);
        assertFalse(reported(module));
        // A value of 10000 is expected to make the report happen.
        setting("channel.properties", "REPORT_PER=10000\n");
        module.getClass().getMethod("onApplicationCreat", Context.class).invoke(module, context);
        assertTrue(reported(module));
        // A non-number now keeps the earlier 10000, so the report still happens.
        setting("channel.properties", "REPORT_PER=many\n");
        module.getClass().getMethod("onApplicationCreat", Context.class).invoke(module, context);
        assertTrue(reported(module));

        // A fresh module with no channel.properties at all is expected to report.
        Object withoutSettings = fresh("tortazo.sdk.module.TortaZoModule");
        new File(settings.getRoot(), "META-INF/channel.properties").delete();
        withoutSettings.getClass().getMethod("onApplicationCreat", Context.class).invoke(withoutSettings, context);
        assertTrue(reported(withoutSettings));
    }

    @Test
    public void missingMetaDataLeavesTTAndKuaishouOff() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is the package info Robolectric keeps for the app, so the meta-data edits below are
        // seen by the module.
        ApplicationInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        info.metaData.remove("TT_APP_ID");
        info.metaData.remove("KS_APP_ID");
        Object cabbage = fresh("cabbage.tortazo.sdk.CabbageTortaZo");
        cabbage.getClass().getMethod("onApplicationCreat", Context.class).invoke(cabbage, context);
        // reported clears the log first, so the check below covers only what onCreat sends. With
        // both ids gone and no property files in this test's folder, no stub may be called.
        reported(cabbage);
        assertEquals(List.of(), reports());

        // With no meta-data at all, the module is only expected to reach the end of
        // onApplicationCreat.
        info.metaData = null;
        cabbage = fresh("cabbage.tortazo.sdk.CabbageTortaZo");
        cabbage.getClass().getMethod("onApplicationCreat", Context.class).invoke(cabbage, context);
        assertTrue(ShadowLog.getLogsForTag("xcc_tthio").stream().anyMatch(l -> l.msg.equals("onApplicationCreat   END")));
    }

    @Test
    public void aNullGdtIdLeavesGdtOffAndPurchaseAmountsConvertPerNetwork() throws Exception {
        // An ACTION_SET_ID of null leaves GDT off, so no GDTAction line appears below, while Baidu
        // gets its settings.
        setting("yyb.properties", "ACTION_SET_ID=null\nAPP_SECRET_KEY=key\n");
        setting("baidu.properties", "BAIDU_ACTION_SET_ID=7\nBAIDU_SECRET_KEY=key\n");
        Object cabbage = fresh("cabbage.tortazo.sdk.CabbageTortaZo");
        cabbage.getClass().getMethod("onApplicationCreat", Context.class).invoke(cabbage, RuntimeEnvironment.getApplication());
        // Drops the start-up reports, so only the purchase is compared.
        reports();
        Bundle purchase = new Bundle();
        purchase.putString("goods_name", "Gems");
        purchase.putString("goods_id", "p6");
        purchase.putString("amount", "6.5");
        cabbage.getClass().getMethod("onPurchaseEvent", Bundle.class).invoke(cabbage, purchase);
        // Amount "6.5" becomes 6 for GameReportHelper, 650 for Baidu and 6.5 for TurboAgent.
        assertEquals(List.of("GameReportHelper.onEventPurchase default Gems p6 1 neigou rmb true 6",
                "BaiduAction.logAction PURCHASE {\"purchase_money\":650}", "TurboAgent.onPay 6.5"), reports());
    }
}
