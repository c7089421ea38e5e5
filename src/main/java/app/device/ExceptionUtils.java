/*
 * Turns a throwable's printed stack trace into a String by printing it into a StringWriter.
 */
package app.device;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ExceptionUtils {
    public static String stackTraceToString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
