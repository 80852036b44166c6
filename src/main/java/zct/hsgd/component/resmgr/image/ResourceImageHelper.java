package zct.hsgd.component.resmgr.image;

public class ResourceImageHelper {
}
