package sdk.yihao.common;

import java.io.InputStream;
import java.util.Properties;

/**
 * Addresses of the YiHao account and pay server, under the host that the YIHAO_HOST setting of
 * META-INF/yihao.properties gives.
 */
public class YiHaoUrl {

    public static final String HOST = readHost();
    public static final String YIHAO_REGISTER = HOST + "/register";
    public static final String YIHAO_LOGIN = HOST + "/login";
    public static final String YIHAO_BIND_PHONE = HOST + "/bindphone";
    public static final String YIHAO_REAL_NAME = HOST + "/realname";
    public static final String YIHAO_PAY = HOST + "/pay";

    private static String readHost() {
        Properties properties = new Properties();
        try (InputStream in = YiHaoUrl.class.getResourceAsStream("/META-INF/yihao.properties")) {
            properties.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties.getProperty("YIHAO_HOST");
    }
}
