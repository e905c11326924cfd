package com.bradalix.nativetools.camera;

/**
 * Checked exception carrying a message and an optional cause.
 */
public class UserException extends Exception
{
	/**
	 * Constructs a new {@code Exception} that includes the current stack trace.
	 */
	public UserException() {
	}

	/**
	 * Constructs a new {@code Exception} with the current stack trace, the
	 * specified detail message and the specified cause.
	 *
	 * @param detailMessage
	 *            the detail message for this exception.
	 * @param throwable
	 *            the cause of this exception.
	 */
	public UserException(String detailMessage, Throwable throwable) {
        // Passes both message and cause up so the cause appears in the stack trace.
        super(detailMessage, throwable);
   }
}
