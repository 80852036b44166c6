package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class JobsLayer implements Serializable {
    public String treecode;
    public String name;
}
