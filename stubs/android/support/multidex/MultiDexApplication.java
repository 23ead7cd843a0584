/*
 * Stand-in for the support library's MultiDexApplication, which no registry here serves: on a JVM
 * there are no dex files to install, so it is a plain Application.
 */
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
