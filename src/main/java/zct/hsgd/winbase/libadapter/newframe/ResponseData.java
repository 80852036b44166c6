/*
 * Mutable envelope that the REST implementation fills and hands to IRequestCallback, and on
 * failure to IManagerCallback; it holds no logic beyond getters and setters.
 */
package zct.hsgd.winbase.libadapter.newframe;

/**
 * Envelope of every REST reply: code is the transport status (200 = handled), subCode the
 * business result (1 = ok, 100006 = token expired), data the payload.
 */
public class ResponseData<T> {

    private int code;
    private String message;
    /**
     * A reply with code 200 still reaches onSuccessful when this value shows a business failure,
     * so callers must check it themselves.
     */
    private int subCode;
    private String subMessage;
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

    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public String getSubMessage() {
        return subMessage;
    }

    public void setSubMessage(String subMessage) {
        this.subMessage = subMessage;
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
        return "ResponseData{code=" + code + ", message=" + message + ", subCode=" + subCode
                + ", subMessage=" + subMessage + ", data=" + data + "}";
    }
}
