/*
 * Stand-in for the app packer's helper. The real helper unpacks a packed app at start; this build is
 * not packed, so there is nothing to unpack and install does nothing.
 */
package com.secneo.mmb;

import android.content.Context;

public class Helper {

    public static void install(Context context) {
    }
}
