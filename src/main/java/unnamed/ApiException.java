/*
 * Checked throwable that carries an integer code and a detail string beside its message.
 */
package unnamed;

public final class ApiException extends Throwable {
    private int code;
    private String detail;

    public ApiException(String message, int code, String detail) {
        super(message);
        this.code = code;
        this.detail = detail;
    }
}
