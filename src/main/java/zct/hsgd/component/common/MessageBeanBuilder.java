package zct.hsgd.component.common;

public class MessageBeanBuilder {
}
