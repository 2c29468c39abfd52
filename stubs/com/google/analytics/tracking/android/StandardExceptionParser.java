// Stand-in for Google Analytics v3's StandardExceptionParser: describes a throwable by its root cause, the frame it was thrown at and the thread.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {
    private final Collection<String> packages;

    /** A null or empty package list means the first stack frame is reported. */
    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
        this.packages = additionalPackages;
    }

    public String getDescription(String threadName, Throwable t) {
        Throwable cause = t;
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        StringBuilder description = new StringBuilder(cause.getClass().getSimpleName());
        StackTraceElement frame = pickFrame(cause.getStackTrace());
        if (frame != null) {
            description.append(" at ").append(frame.getClassName()).append('.').append(frame.getMethodName())
                    .append(':').append(frame.getLineNumber());
        }
        if (threadName != null) {
            description.append(" [").append(threadName).append(']');
        }
        return description.toString();
    }

    private StackTraceElement pickFrame(StackTraceElement[] frames) {
        if (frames == null || frames.length == 0) {
            return null;
        }
        if (packages != null) {
            for (StackTraceElement frame : frames) {
                for (String pkg : packages) {
                    if (frame.getClassName().startsWith(pkg)) {
                        return frame;
                    }
                }
            }
        }
        return frames[0];
    }
}
