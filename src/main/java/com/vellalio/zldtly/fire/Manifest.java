/*
 * Holds the push-receive permission name as a string constant.
 */
package com.vellalio.zldtly.fire;

public final class Manifest {
    public static final class permission {
        /**
         * 小米推送权限
         */
        public static final String MIPUSH_RECEIVE = "com.vellalio.zldt.fire.permission.MIPUSH_RECEIVE";
    }

}
