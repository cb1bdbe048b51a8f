/*
 * Finds resource ids by name at run time through Resources.getIdentifier in the app's own package,
 * so the YiHao screens can find their style, layouts and views without generated R fields.
 * getIdentifier returns 0 when no resource has that name and type.
 */
package sdk.yihao.util;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package.
 */
public class YiHaoResourcesManager {

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
