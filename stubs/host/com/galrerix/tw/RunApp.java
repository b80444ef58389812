package com.galrerix.tw;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** The start command's entry: runs AppConsole under Robolectric with this process's stdin. */
public class RunApp {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppConsole.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
