/*
 * Unchecked exception carrying only a message, so throwing it needs no throws clause.
 */
package cn.obritia.qcconsole.Module.Common.exception;

public class QCConsoleException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public QCConsoleException(String message) {
		super(message);
	}

}
