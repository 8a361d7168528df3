// Stand-in for libGDX's Application: logging, preferences, runnables posted to the render loop.
package com.badlogic.gdx;

public interface Application {
    int LOG_NONE = 0, LOG_ERROR = 1, LOG_INFO = 2, LOG_DEBUG = 3;

    ApplicationListener a(); // getApplicationListener
    void a(String tag, String message); // log
    void b(String tag, String message); // error
    void b(String tag, String message, Throwable exception);
    void c(String tag, String message); // debug
    void setLogLevel(int logLevel);
    Preferences getPreferences(String name);
    void postRunnable(Runnable runnable);

    /**
     * These defaults only forward between long and short names; in libGDX every Application method
     * is abstract.
     */
    default ApplicationListener getApplicationListener() { return a(); }
    default void log(String tag, String message) { a(tag, message); }
    default void error(String tag, String message) { b(tag, message); }
    default void a_(int logLevel) { setLogLevel(logLevel); }
    default l a_(String name) { return (l) getPreferences(name); }
    default void a(Runnable runnable) { postRunnable(runnable); }
}
