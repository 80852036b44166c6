package zct.hsgd.winarouter.interfaces;

/**
 * 路由服务提供者：方法用 {@code @RouterPath("/path")} 标注，由 AndroidRouter 按 host 找到
 */
public interface IRouter {
}
