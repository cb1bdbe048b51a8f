/*
 * Forwards an app's lifecycle, registration and purchase events to up to four ad-attribution SDKs:
 * Baidu action, GDT action, AppLog with HumeSDK, and TurboAgent. onApplicationCreat must run
 * first. It reads each SDK's IDs from a META-INF properties resource or from manifest meta-data,
 * and sets one static enabled flag per SDK. onCreat then initializes AppLog and TurboAgent and
 * stores the context. Every later event method calls an SDK only while that SDK's flag is true.
 * Because the flags and IDs are static, every caller of the singleton shares them.
 */
package cabbage.tortazo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.GDTAction;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class CabbageTortaZo {
    /**
     * Set only by onCreat. getTTChannel reads it, so calling that method before onCreat hands null
     * to HumeSDK.
     */
    private Context mContext;
    private String oaid;
    /**
     * Each flag starts false and is changed only by onApplicationCreat. Every other method checks
     * these flags before it touches the matching SDK.
     */
    private static boolean isBaiduOk = false;
    private static boolean isGdtOk = false;
    private static boolean isTTOk = false;
    /**
     * IDs read in onApplicationCreat and later used by onCreat to build the AppLog and TurboAgent
     * configs.
     */
    static String tt_appid;
    static String channel;
    static String ksAppid;
    static String ksAppname;
    static boolean isKSOk = false;
    static String ksAppChannel;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile CabbageTortaZo sInst = null;
    /**
     * Filled from HumeSDK only when TT is enabled, and stays "" otherwise.
     */
    private static String ttChannel = "";

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static CabbageTortaZo getInstance() {
        if (sInst == null) {
            synchronized (CabbageTortaZo.class) {
                if (sInst == null) {
                    sInst = new CabbageTortaZo();
                }
            }
        }
        return sInst;
    }

    public void onApplicationCreat(Context context) {
        Log.d("xcc_tthio", "onApplicationCreat");
        //BaiduAction
        try {
            String baiduFile = "/META-INF/baidu.properties";
            URL baiduFileUrl = this.getClass().getResource(baiduFile);
            if (baiduFileUrl != null) {
                Properties props = new Properties();
                InputStream in = this.getClass().getResourceAsStream(baiduFile);
                props.load(in);
                in.close();

                String baiduActionSetId = props.getProperty("BAIDU_ACTION_SET_ID");
                String baiduSecretKey = props.getProperty("BAIDU_SECRET_KEY");

                BaiduAction.init(context,Long.parseLong(baiduActionSetId),baiduSecretKey);
                BaiduAction.setPrintLog(true);
                isBaiduOk = true;
            } else {
                isBaiduOk = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //GDTAction
        String file = "/META-INF/yyb.properties";
        // Unlike the Baidu block, if the resource exists but its keys fail the check, isGdtOk is
        // left unchanged rather than set false. CHANNEL_ID is passed even when it is absent.
        URL fileURL = this.getClass().getResource(file);
        if (fileURL != null) {
            try {
                Properties props = new Properties();
                InputStream in = this.getClass().getResourceAsStream(file);
                props.load(in);
                in.close();

                String actionId = props.getProperty("ACTION_SET_ID");
                String secretKey = props.getProperty("APP_SECRET_KEY");
                String channelId = props.getProperty("CHANNEL_ID");
                // getProperty returns null for a missing key, and TextUtils.isEmpty treats null as
                // empty, so the equals calls that follow never run on null.
                if (!TextUtils.isEmpty(actionId) && !TextUtils.isEmpty(secretKey) && !actionId.equals("null") && !secretKey.equals("null")) {
                    GDTAction.init(context, actionId, secretKey, channelId);
                    isGdtOk = true;
                    Log.d("XCC", "GDTAction.init");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            isGdtOk = false;
        }
        //TTAction
        try {
            // The TT IDs come from tt.properties when that file exists, and from manifest
            // meta-data otherwise. If the manifest has no meta-data at all, metaData is null and
            // the get throws NullPointerException. The catch absorbs it and leaves the IDs null.
            String file_tt = "/META-INF/tt.properties";
            URL tt = this.getClass().getResource(file_tt);
            if (tt != null) {
                Properties ttProps = new Properties();
                InputStream in = this.getClass().getResourceAsStream(file_tt);
                ttProps.load(in);
                in.close();
                tt_appid = ttProps.getProperty("TT_APP_ID");
                channel = ttProps.getProperty("TT_APP_NAME");
            } else {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // Meta-data values are converted with String.valueOf, so non-string values are
                // stored as text, and a missing key as the text "null".
                tt_appid = String.valueOf(appInfo.metaData.get("TT_APP_ID"));
                channel = String.valueOf(appInfo.metaData.get("TT_APP_NAME"));
                Log.d("xcc_tthio", "tt_appid =" + tt_appid);
                Log.d("xcc_tthio", "channel =" + channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        //判断tt各个参数
        if (!TextUtils.isEmpty(tt_appid) && !TextUtils.isEmpty(channel) && !tt_appid.equals("null") && !channel.equals("null")) {
            // Both sources reach this point. Properties give null for a missing key and meta-data
            // gives the text "null", and the check rejects both. The HumeSDK channel is fetched
            // only once TT is enabled.
            isTTOk = true;
            ttChannel = HumeSDK.getChannel(context);
            Log.d("xcc_tthio", "ttChannel=" + ttChannel);

        } else {
            isTTOk = false;
        }

        //KSAction
        try {
            // Kuaishou is configured from manifest meta-data only. For example, with KS_APP_ID set
            // and KS_APP_CHANNEL missing, ksAppChannel becomes "null" and isKSOk ends false.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            ksAppid = String.valueOf(appInfo.metaData.get("KS_APP_ID"));
            ksAppname = String.valueOf(appInfo.metaData.get("KS_APP_NAME"));
            ksAppChannel =  String.valueOf(appInfo.metaData.get("KS_APP_CHANNEL"));

            Log.d("xcc_tthio", "ksAppid =" + ksAppid);
            Log.d("xcc_tthio", "ksAppname =" + ksAppname);
            Log.d("xcc_tthio", "ksAppChannel =" + ksAppChannel);


            // All three Kuaishou values must be non-empty and not the text "null" of a missing key
            // to enable Kuaishou.
            if (!TextUtils.isEmpty(ksAppid) && !TextUtils.isEmpty(ksAppname)&& !TextUtils.isEmpty(ksAppChannel)
                    && !ksAppid.equals("null") && !ksAppname.equals("null") && !ksAppChannel.equals("null")) {
                isKSOk = true;
            } else {
                isKSOk = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("xcc_tthio", "onApplicationCreat   END");
    }

    /**
     * 获取TT SDK的渠道
     */
    public String getTTChannel() {
        Log.d("xcc_tthio", "getTTChannel");
        // Queries HumeSDK again on each call instead of returning ttChannel. It needs mContext, so
        // it depends on onCreat having run.
        return HumeSDK.getChannel(mContext);
    }

    /**
     * Must follow onApplicationCreat, because the flags it reads are set only there.
     */
    public void onCreat(final Context context) {
        mContext = context;
        Log.d("xcc_tthio", "onCreat");
        if (isTTOk) {
            InitConfig config = new InitConfig(tt_appid, channel);
            config.setUriConfig(0);
            config.setEnablePlay(true);
            config.setAbEnable(true);
            config.setAutoStart(true);
            // Routes AppLog's messages to Logcat. The throwable argument is not logged.
            config.setLogger(new ILogger() {
                @Override
                public void log(String s, Throwable throwable) {
                    Log.d("xcc_tthio", "s" + s);
                }
            });
            AppLog.init(context, config);
            Log.d("xcc_tthio", "TT  onCreat  END");
        }
        if (isBaiduOk) {
            // Passes a fixed result to Baidu's permission callback: request code 1011, with
            // READ_PHONE_STATE marked PERMISSION_GRANTED. The system's actual grant state is not
            // read.
            BaiduAction.onRequestPermissionsResult(1011, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{PackageManager.PERMISSION_GRANTED});
            Log.d("xcc_tthio", "baidu  onCreat  END");
        }

        if (isKSOk){

            // Built from the three meta-data values that onApplicationCreat validated, with debug
            // mode on.
            TurboAgent.init(
                    TurboConfig.TurboConfigBuilder.create(context)
                            .setAppId(ksAppid)
                            .setAppName(ksAppname)
                            .setAppChannel(ksAppChannel)      // app渠道
                            .setEnableDebug(true)          // 是否开启debug模式
                            .build()
            );

            Log.d("xcc_tthio", "kaishou  onCreat  END");

        }
    }

    /**
     * Only logs the user_id. No SDK is notified of the login.
     */
    public void onLoginEvent(Bundle bundle) {
        Log.d("xcc_tthio", "onLoginEvent_userid =" + bundle.getString("user_id"));
    }

    /**
     * Calls the SDKs in the order GDT, AppLog, Baidu, TurboAgent. Only GDT receives the user_id.
     * AppLog records the method "mobile", Baidu gets REGISTER with no parameters, and TurboAgent
     * gets a bare register call.
     */
    public void onRegistEvent(Bundle bundle) {
        Log.d("xcc_tthio", "onRegistEvent_userid =" + bundle.getString("user_id"));
        Log.d("xcc_tthio", "onRegistEvent");
        if (isGdtOk) {
            GDTAction.setUserUniqueId(bundle.getString("user_id"));
            try {
                JSONObject actionParam = new JSONObject();
                actionParam.put("user_id", bundle.getString("user_id"));
                GDTAction.logAction("REGISTER", actionParam);
                Log.d("xcc_tthio", "GDT   onRegistEvent   END");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (isTTOk) {
            GameReportHelper.onEventRegister("mobile", true);
            Log.d("xcc_tthio", "TT   onRegistEvent   END");
        }
        if (isBaiduOk) {
            BaiduAction.logAction("REGISTER", null);
            Log.d("xcc_tthio", "baidu   onRegistEvent   END");
        }
        if (isKSOk) {
            TurboAgent.onRegister();
            Log.d("xcc_tthio", "kuaishou   onRegistEvent   END");
        }

    }

    /**
     * Reads "amount" as a decimal string and scales it per SDK. For example, "6.5" gives AppLog 6
     * (truncated by intValue), Baidu purchase_money 650.0, GDT value 650.0, and TurboAgent 6.5. A
     * missing or non-numeric amount makes Double.valueOf throw. The JSONException catches do not
     * handle that, so it reaches the caller and the remaining SDKs are skipped.
     */
    public void onPurchaseEvent(Bundle bundle) {
        Log.d("xcc_tthio", "onPurchaseEvent");
        if (isTTOk) {
            // Fixed arguments: type "default", count 1, payment channel "neigou", currency "rmb"
            // and success true, plus goods name and id from the bundle.
            GameReportHelper.onEventPurchase("default", bundle.getString("goods_name"), bundle.getString("goods_id"), 1, "neigou", "rmb", true, Double.valueOf(bundle.getString("amount")).intValue());
            Log.d("xcc_tthio", "TT    onPurchaseEvent    END");
        }
        if (isBaiduOk) {
            try {
                double bdAmount = Double.valueOf(bundle.getString("amount"));
                Log.d("xcc_tthio", "bdAmount =" + (100.0D * bdAmount));
                JSONObject baiduActionParam = new JSONObject();
                baiduActionParam.put("purchase_money", 100.0D * bdAmount);
                BaiduAction.logAction("PURCHASE", baiduActionParam);
                Log.d("xcc_tthio", "baidu    onPurchaseEvent    END");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (isGdtOk) {
            try {
                double amount = Double.valueOf(bundle.getString("amount"));
                JSONObject actionParam = new JSONObject();
                actionParam.put("value", 100.0D * amount);
                actionParam.put("name", bundle.getString("goods_name"));
                GDTAction.logAction("PURCHASE", actionParam);
                Log.d("xcc_tthio", "GDT    onPurchaseEvent    END");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (isKSOk){
            double amount = Double.valueOf(bundle.getString("amount"));
            TurboAgent.onPay(amount);
            Log.d("xcc_tthio", "onPurchaseEvent__TurboAgent.onPay__"+bundle.getString("amount"));

        }
    }

    /**
     * Only logs. The bundle is not read.
     */
    public void onSubmitData(Bundle bundle) {
        Log.d("xcc_tthio", "onSubmitData");
    }

    /**
     * Runs on each resume, so GDT logs START_APP on every return to the foreground, and Baidu's
     * privacy status is set to 1 each time. When Kuaishou is enabled, the context must be an
     * Activity for the cast to succeed.
     */
    public void onResume(Context context) {
        Log.d("xcc_tthio", "onResume");
        if (isTTOk) {
            AppLog.onResume(context);
            Log.d("xcc_tthio", "TT    onResume   END");
        }
        if (isBaiduOk) {
            BaiduAction.setPrivacyStatus(1);
            Log.d("xcc_tthio", "baidu    onResume   END");
        }
        if (isGdtOk) {
            GDTAction.logAction("START_APP");
            Log.d("xcc_tthio", "GDT    onResume   END");
        }
        if (isKSOk) {
            TurboAgent.onPageResume((Activity) context);
            Log.d("xcc_tthio", "kuaishou    onResume   END");

        }
    }

    /**
     * Only AppLog and TurboAgent have pause hooks here. Baidu and GDT get nothing on pause.
     */
    public void onPause(Context context) {
        Log.d("xcc_tthio", "onPause");
        if (isTTOk) {
            AppLog.onPause(context);
            Log.d("xcc_tthio", "TT      onPause    END");
        }
        if (isKSOk) {
            // When Kuaishou is enabled, the context passed here must be an Activity, or the cast
            // throws ClassCastException. The pause is reported to Kuaishou as a page pause.
            TurboAgent.onPagePause((Activity) context);
            Log.d("xcc_tthio", "kuaishou      onPause    END");

        }
    }

    /**
     * Only logs. No SDK is shut down or released.
     */
    public void onDestory(Context context) {
        Log.d("xcc_tthio", "onDestory");
    }
}
