package zct.hsgd.wincrm.frame.common.task;

/**
 * One order photo waiting for upload: the order, the slot on the page, when and where it was
 * taken, and the local file.
 */
public class WinPhotoInfoEntity {

    public String photoName;
    public String orderId;
    public String photoPosition;
    public String photoTime;
    public String latitude;
    public String longitude;
    public String photoUri;
}
