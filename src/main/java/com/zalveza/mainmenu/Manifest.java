/*
 * Holds the package's C2D_MESSAGE permission name as one string constant.
 */
package com.zalveza.mainmenu;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.zalveza.mainmenu.permission.C2D_MESSAGE";
    }
}
