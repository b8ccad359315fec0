package com.blankj.utilcode.util;

/**
 * Stand-in for the shrunk name of utilcodex's ROM helper: hands on to RomUtils.
 */
public final class ii1IIIIi1iI {

    public static RomUtils.RomInfo IlILIii1I1Ii() {
        return RomUtils.getRomInfo();
    }

    public static boolean liillllI() {
        return RomUtils.isXiaomi();
    }
}
