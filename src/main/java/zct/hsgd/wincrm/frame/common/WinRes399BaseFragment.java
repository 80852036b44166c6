package zct.hsgd.wincrm.frame.common;

import zct.hsgd.component.common.MainTab399BaseFragment;

/**
 * Base of the pages whose content is the protocol 399 data of their resource (brand walls, hot
 * products, prize records, scan pages): the same flow as the main tab pages.
 */
public abstract class WinRes399BaseFragment extends MainTab399BaseFragment {
}
