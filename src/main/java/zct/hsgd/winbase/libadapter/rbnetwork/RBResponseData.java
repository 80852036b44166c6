/*
 * Mutable envelope that the RB implementation fills and hands to IRBRequestCallback; unlike
 * ResponseData it has a single code and no business sub-code.
 */
package zct.hsgd.winbase.libadapter.rbnetwork;

/**
 * Envelope of every RB reply: code 0 or 200 = ok, message, data.
 */
public class RBResponseData<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints data through the payload's own toString.
        return "RBResponseData{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
