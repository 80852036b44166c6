package zct.hsgd.component.resmgr.object;

public class ResourceObjData {
}
