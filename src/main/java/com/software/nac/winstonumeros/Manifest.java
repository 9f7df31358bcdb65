/*
 * Exposes the package's C2D message permission name as a constant under a nested permission class.
 */
package com.software.nac.winstonumeros;

public final class Manifest {

    public static final class permission {

        /**
         * Permission for receiving C2D messages.
         */
        public static final String C2D_MESSAGE = "com.software.nac.winstonumeros.permission.C2D_MESSAGE";
    }
}
