package zct.hsgd.component.libadapter.winshare;

public class WinWeChatSDKHelper {
}
