package zct.hsgd.component.manager.ordermanager.impl;

public class OrderInfoManagerImpl {
}
