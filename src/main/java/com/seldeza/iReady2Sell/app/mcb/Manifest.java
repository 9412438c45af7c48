package com.seldeza.iReady2Sell.app.mcb;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * GCM requires the package name followed by ".permission.C2D_MESSAGE".
         */
        public static final String C2D_MESSAGE="com.seldeza.iReady2Sell.app.mcb.permission.C2D_MESSAGE";
    }
}
