package zct.hsgd.wincrm.frame.mall;

import zct.hsgd.component.common.WinResBaseFragment;

/**
 * Base of the shop screens (order detail, address pickers).
 */
public class MallBaseFragment extends WinResBaseFragment {
}
