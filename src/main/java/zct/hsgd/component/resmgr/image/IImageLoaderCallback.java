package zct.hsgd.component.resmgr.image;

public interface IImageLoaderCallback {
}
