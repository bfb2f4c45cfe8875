/*
 * Measures wall-clock time from start() to stop() through one shared static field, printing
 * seconds as milliseconds/1000, e.g. 1500 ms prints 1.5.
 */
package jp.privira.framework.tester;

import java.util.Date;

public class OKStopWatch {
    static long startTime;
    public static void start() {
        startTime = new Date().getTime();
    }
    public static void stop() {
        long stopTime = new Date().getTime();
        double period = (stopTime - startTime) / 1000.0;
        System.out.println("経過時間は " + period + " 秒でした。");
    }
}
