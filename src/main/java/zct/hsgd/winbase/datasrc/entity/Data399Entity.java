package zct.hsgd.winbase.datasrc.entity;

import java.util.List;

/**
 * A protocol 399 answer: its item list, filled by Json.from.
 */
public class Data399Entity {
    public List<Data399Item> list;
}
