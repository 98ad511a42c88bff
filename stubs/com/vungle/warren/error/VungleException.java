/*
 * Stand-in for the Vungle SDK's error (com.vungle.warren.error.VungleException).
 */
package com.vungle.warren.error;

/**
 * An exception that carries an integer SDK error code, which getExceptionCode returns.
 */
public class VungleException extends Exception {
    public static final int NO_SERVE = 1;

    private final int exceptionCode;

    public VungleException(int code) {
        super("Vungle error " + code);
        exceptionCode = code;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
