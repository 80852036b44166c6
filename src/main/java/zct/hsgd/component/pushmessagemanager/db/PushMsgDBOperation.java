package zct.hsgd.component.pushmessagemanager.db;

public class PushMsgDBOperation {
}
