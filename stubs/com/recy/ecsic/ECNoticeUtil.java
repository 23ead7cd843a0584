/*
 * Stand-in for the notice jar's main class. The ecdialog plug-in only checks that this class can
 * be loaded, so it is empty.
 */
package com.recy.ecsic;

public class ECNoticeUtil {
}
