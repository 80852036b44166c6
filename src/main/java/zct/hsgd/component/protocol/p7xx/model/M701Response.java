package zct.hsgd.component.protocol.p7xx.model;

import org.json.JSONObject;

/**
 * Reply of 701 (a dealer's products): the common product-page fields of MProductBaseResponse.
 */
public class M701Response extends MProductBaseResponse {

    public M701Response(JSONObject jsonObject) {
        super(jsonObject);
    }
}
