package zct.hsgd.component.libadapter.qcloud;

public interface IVideoPublishListener {
}
