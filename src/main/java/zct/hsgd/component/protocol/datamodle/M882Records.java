/*
 * Carries one store entry of an 882 reply: code, name, address, coordinates and type, all kept as
 * text.
 */
package zct.hsgd.component.protocol.datamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class M882Records implements Serializable {
    @Expose
    @SerializedName("poiCode")
    public String poiCode;
    @Expose
    @SerializedName("poiName")
    public String poiName;
    @Expose
    @SerializedName("address")
    public String address;
    /**
     * The coordinates stay strings, so callers parse them. A key missing from the reply leaves its
     * field null.
     */
    @Expose
    @SerializedName("latitude")
    public String latitude;
    @Expose
    @SerializedName("longitude")
    public String longitude;
    @Expose
    @SerializedName("type")
    public String type;
}
