/*
 * Holds one constant string, the name of a custom permission, inside a nested permission class.
 */
package tortazo.sdk.module;

public final class Manifest {
    public static final class permission {
        /**
         * 自定义权限
         */
        public static final String RECEIVE = "{$package_name}.permission.xenv.RECEIVE";
    }
}
