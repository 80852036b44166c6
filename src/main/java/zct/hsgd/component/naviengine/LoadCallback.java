package zct.hsgd.component.naviengine;

public interface LoadCallback {
}
