/*
 * Holds a permission name as a string constant for code needing it.
 */
package com.prirovio.thirdparty;

public final class Manifest {

    public static final class permission {
        /*
         * 권한 설정 값
         * */
        public static final String C2D_MESSAGE = "com.example.windrunner.permission.C2D_MESSAGE";
    }
}
