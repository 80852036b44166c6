/*
 * Declares an empty public class with no fields or methods.
 */
package solridor.zct.hsgd.wincrm.frame.fragment;

public class TabArgumentImpl {
}
