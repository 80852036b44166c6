package zct.hsgd.component.pushmessagemanager;

public class PushMsgClickTraceManager {
}
