/*
 * Checked exception that can carry an optional message; callers must catch or declare it.
 */
package org.miroria.util;

public class Base64DecoderException extends Exception {

    public static final long serialVersionUID = 1L;

    public Base64DecoderException() {
        super();
    }

    public Base64DecoderException(String s) {
        super(s);
    }

}
