// Stand-in for BluetoothKit's StringUtils (BluetoothKit is not served by any registry here):
// only the member the app calls.
package com.inuker.bluetooth.library.utils;

public class StringUtils {

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
