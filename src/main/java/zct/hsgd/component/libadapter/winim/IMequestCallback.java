package zct.hsgd.component.libadapter.winim;

public interface IMequestCallback {
}
