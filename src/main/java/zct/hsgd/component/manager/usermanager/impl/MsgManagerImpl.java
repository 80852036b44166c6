package zct.hsgd.component.manager.usermanager.impl;

public class MsgManagerImpl {
}
