package zct.hsgd.component.resmgr.object;

public class ResourceObjAction {
}
