package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 714 reply; Json.from fills the public fields by name.
 */
public class M714Result implements Serializable {
    public ArrayList<M714ResultItem> coupons;
}
